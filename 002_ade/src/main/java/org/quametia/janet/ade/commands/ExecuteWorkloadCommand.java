/*
 * Common base for commands that carry a workload command to an executor. It keeps the target
 * capability path, a must-accept flag and the envelope the command arrived in. Subclasses supply
 * the wrapped command, the log names, the interpreter, arrival dispatch and cleanup before
 * sending.
 */
package org.quametia.janet.ade.commands;

import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.ICommandHolder;
import org.quametia.janet.cas.scheduling.IInterpreter;

public abstract class ExecuteWorkloadCommand extends ExecutorAnchorCommand implements ICommandHolder
{
    /**
     * Transient, so a deserialized command has a null envelope until setCurrentEnvelope is called.
     */
    protected transient CommandEnvelope currentEnvelope = null;
    protected String capabilityPath = null;
    /**
     * False unless setMustAccept(true) is called; no constructor sets it.
     */
    protected boolean isMustAccept = false;
    
    public ExecuteWorkloadCommand()
    {
    }

    public ExecuteWorkloadCommand(ExecutorAnchor anchor)
    {
        super(anchor);
    }

    public ExecuteWorkloadCommand(String capabilityPath)
    {
        this.capabilityPath = capabilityPath;
    }

    public CommandEnvelope getCurrentEnvelope()
    {
        return currentEnvelope;
    }

    public void setCurrentEnvelope(CommandEnvelope currentEnvelope)
    {
        this.currentEnvelope = currentEnvelope;
    }
    
    /* (non-Javadoc)
     * @see org.quametia.janet.cas.scheduling.ICommandHolder#getCommand()
     */
    abstract public ICommand getCommand();
    
    abstract public String getLogEventName();
    
    abstract public String getLogTypeName();
    
    abstract public IInterpreter getInterpreter();
    
    public String getCapabilityPath()
    {
        return this.capabilityPath; 
    }
    
    /**
     * Each subclass here passes the call to the anchor method for its own kind of workload.
     */
    abstract public void workloadCommandArrived(ExecutorAnchor anchor, CommandEnvelope env, String capabilityPath);
    
    /**
     * The balancing subclass clears its interpreter here; the sharing one does nothing.
     */
    abstract public void prepareBeforeSending();

    /**
     * @return Returns the isMustAccept.
     */
    public boolean isMustAccept()
    {
        return isMustAccept;
    }

    /**
     * @param isMustAccept The isMustAccept to set.
     */
    public void setMustAccept(boolean isMustAccept)
    {
        this.isMustAccept = isMustAccept;
    }

}
