/*
 * Carries a change in a workstation's non-janet CPU load: the previous and current load values,
 * plus which kind of change occurred as one of three constants. All fields are fixed at
 * construction and read back through getters.
 */
package org.quametia.janet.ade.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

public class NotifyCPULoadChangedCommand implements ICommand, Serializable
{
    public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.NotifyCPULoadChangedCommand";

    /**
     * Allowed values of change, returned by getChange.
     */
    public static final int CPULoadAboveThreshold = 1;
    public static final int CPULoadBelowThreshold = 2;
    public static final int CPULoadSignificantChange = 3;

    /**
     * A value of -1 marks an unset load and remains only when the protected no-arg constructor is
     * used.
     */
    protected int previousNonJanetCPULoad = -1;
    protected int currentNonJanetCPULoad = -1;
    
    protected String workstationName = null;
    
    protected int change = -1; // one of the CPULoad* constants
    
    /**
     * Protected, so callers outside the package and subclasses must use the four-argument
     * constructor.
     */
    protected NotifyCPULoadChangedCommand()
    {
    }

    /**
     * The last argument is stored as change and is not checked against the CPULoad constants; for
     * example, passing CPULoadSignificantChange makes getChange return 3.
     */
    public NotifyCPULoadChangedCommand(String workstationName, int previousNonJanetCPULoad, int currentNonJanetCPULoad, int cpuLoadAboveOrBelow)
    {
        this.workstationName = workstationName;
        this.previousNonJanetCPULoad = previousNonJanetCPULoad;
        this.currentNonJanetCPULoad = currentNonJanetCPULoad;
        this.change = cpuLoadAboveOrBelow;
    }

    public String getQualifiedName()
    {
        return QualifiedName;
    }

    public int getPriority()
    {
        return 2;
    }

    public String toLogString()
    {
        return "NotifyCPULoadChangedCommand";
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        NotifyCPULoadChangedCommand cmd = (NotifyCPULoadChangedCommand) super.clone();
        
        return cmd;
    }

    /**
     * @return String
     */
    public String getWorkstationName()
    {
        return workstationName;
    }

    public int getCurrentNonJanetCPULoad()
    {
        return currentNonJanetCPULoad;
    }

    public int getPreviousNonJanetCPULoad()
    {
        return previousNonJanetCPULoad;
    }

    public int getChange()
    {
        return change;
    }

}
