/*
 * Mutable holder for seven name strings describing where a log item comes from: agent,
 * application, capability, node, object, scheduler and workstation. It has only getters and
 * setters. Every field starts null except applicationName, which starts as "SYSTEM", so an item
 * never given an application reports "SYSTEM".
 */
package org.quametia.commons.util.logging;

public class LogItem {
    public String getAgentName() {
        return agentName;
    }


    public String getApplicationName() {
        return applicationName;
    }


    public String getCapabilityName() {
        return capabilityName;
    }


    public String getNodeName() {
        return nodeName;
    }


    public String getObjectName() {
        return objectName;
    }


    public String getSchedulerName() {
        return schedulerName;
    }


    public String getWorkstationName() {
        return workstationName;
    }


    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }


    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }


    public void setCapabilityName(String capabilityName) {
        this.capabilityName = capabilityName;
    }


    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }


    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }


    public void setSchedulerName(String schedulerName) {
        this.schedulerName = schedulerName;
    }


    public void setWorkstationName(String workstationName) {
        this.workstationName = workstationName;
    }


    protected String agentName = null;
    /**
     * The setter stores whatever it is given, so setApplicationName(null) replaces the default
     * with null.
     */
    protected String applicationName = "SYSTEM";
    protected String capabilityName = null;
    protected String nodeName = null;
    protected String objectName = null;
    protected String schedulerName = null;
    protected String workstationName = null;
}
