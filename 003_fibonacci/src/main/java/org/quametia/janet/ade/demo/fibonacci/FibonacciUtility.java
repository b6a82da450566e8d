/*
 * Shared name constants for the demo. CAP_NAME fills the third part of each AgentPath the
 * controller builds, and APP_NAME_1 is the application a node must host to be listed.
 */
package org.quametia.janet.ade.demo.fibonacci;

public class FibonacciUtility {
    public static final String NODE_NAME = "AD\u00c9.FIBONACCI NODE";
    public static final String APP_NAME = "ADE_FIBONACCI";
    public static final String APP_NAME_1 = "ADE_FIBONACCI1";
    public static final String CAP_NAME = "CORE";
    public static final String AGENT_NAME = "CALCULATOR";
}
