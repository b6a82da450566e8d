package org.quametia.janet.cas.monitor;

/**
 *
 * Defines constants shared between Producer and Consumer anchors.
 *
 */
public abstract class MonitorAnchor {
    /**
     * The Name used to identify the agent.
     */
    public static final String AGENT_NAME="AGENT";
    /**
     * The label used to reference the inner node.
     */
    public static final String NODE_LABEL="MONITOR";
}
