/*
 * Asks for a CPU-load change on a named workstation to be processed, with a flag saying whether
 * that processing should also consider full eviction. Both values are fixed at construction.
 */
package org.quametia.janet.ade.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

public class ProcessCPULoadChangedCommand implements ICommand, Serializable
{
    public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.ProcessCPULoadChangedCommand";

    /**
     * False, along with a null name, remains only with the protected no-arg constructor.
     */
    protected boolean checkFullEviction = false;    
    protected String workstationName = null;
    
    protected ProcessCPULoadChangedCommand()
    {
    }

    public ProcessCPULoadChangedCommand(String workstationName, boolean checkFullEviction)
    {
        this.workstationName = workstationName;
        this.checkFullEviction = checkFullEviction;
    }

    public String getQualifiedName()
    {
        return QualifiedName;
    }

    public int getPriority()
    {
        // Numerically higher than the 0 of EvictCommand and CancelReduceLoadCommand.
        return 2;
    }

    public String toLogString()
    {
        return "ProcessCPULoadChangedCommand";
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        // Copies only a string and a boolean, so the clone holds the same values as the original.
        ProcessCPULoadChangedCommand cmd = (ProcessCPULoadChangedCommand) super.clone();
        
        return cmd;
    }

    /**
     * If true, the CPU load check should also decide about full eviction.
     */
    public boolean isCheckFullEviction()
    {
        return checkFullEviction;
    }

    /**
     * @return String
     */
    public String getWorkstationName()
    {
        return workstationName;
    }

}
