/*
 * Holds the monitor view controller for the consuming side, either given at construction or left
 * null by the protected no-argument constructor.
 */
package org.quametia.janet.cas.monitor;

import org.quametia.janet.cas.monitor.gui.MonitorViewController;

public class MonitorConsumerAnchor extends MonitorAnchor {
    public static final String LABEL="MONITOR_CONSUMER_ANCHOR";
    public static final String CAPABILITY_NAME="MONITOR";
    /**
     * Hides the inherited AGENT_NAME, so reading it through this class gives CONSUMER rather than
     * AGENT.
     */
    public static final String AGENT_NAME = "CONSUMER";

    protected MonitorConsumerAnchor(){
    }

    protected MonitorViewController controller=null;
    public MonitorConsumerAnchor(MonitorViewController controller){
        this.controller=controller;
    }

    public MonitorViewController getController() {
        return controller;
    }

}
