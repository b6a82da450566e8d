/*
 * Wraps a workload-sharing command with its capability path. Like the balancing variant, it
 * answers getInterpreter with a new sharing interpreter and routes arrival to
 * ExecutorAnchor.workloadSharingCommandArrived. It holds no interpreter, so prepareBeforeSending
 * has nothing to clear.
 */
package org.quametia.janet.ade.commands;

import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.ade.executor.interpreters.ExecuteWorkloadSharingInterpreter;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.ICommandHolder;
import org.quametia.janet.cas.scheduling.IInterpreter;
import org.quametia.janet.cas.scheduling.IWorkLoadSharingCommand;

public class ExecuteWorkloadSharingCommand extends ExecuteWorkloadCommand implements ICommand,
        ICommandHolder
{
    public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.ExecuteWorkloadSharingCommand";

    /**
     * Exposed both as IWorkLoadSharingCommand and as ICommand.
     */
    protected IWorkLoadSharingCommand command = null;
    
    /**
     * The only constructor, so every instance is built with a sharing command and a path, though
     * either may still be null.
     */
    public ExecuteWorkloadSharingCommand(IWorkLoadSharingCommand workLoadSharingCommand, String capabilityPath)
    {
        super(capabilityPath);
        
        this.command = workLoadSharingCommand;
    }

    public String getQualifiedName()
    {
        return QualifiedName;
    }

    public int getPriority()
    {
        // Same priority as the balancing variant.
        return 2;
    }

    public String toLogString()
    {
        // Unlike the balancing variant, the wrapped command is not included.
        return "ExecuteWorkloadSharingCommand";
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        // Shallow copy: the clone shares the wrapped sharing command.
        ExecuteWorkloadSharingCommand cmd = (ExecuteWorkloadSharingCommand) super.clone();
        
        return cmd;
    }

    public IWorkLoadSharingCommand getSharingCommand()
    {
        return command;
    }

    /* (non-Javadoc)
     * @see org.quametia.janet.cas.scheduling.ICommandHolder#getCommand()
     */
    public ICommand getCommand()
    {
        return this.command; 
    }

    /* (non-Javadoc)
     * @see org.quametia.janet.ade.commands.ExecuteWorkloadCommand#getCapabilityPath()
     */
    public String getCapabilityPath()
    {
        // Overrides the base getter with the same result.
        return this.capabilityPath; 
    }
    
    /* (non-Javadoc)
     * @see org.quametia.janet.ade.commands.ExecuteWorkloadCommand#getLogEventName()
     */
    public String getLogEventName()
    {
        return "SHARING_COMMAND_DISTRIBUTED";
    }

    /* (non-Javadoc)
     * @see org.quametia.janet.ade.commands.ExecuteWorkloadCommand#getLogTypeName()
     */
    public String getLogTypeName()
    {
        return "IWorkLoadSharingCommand";
    }

    /* (non-Javadoc)
     * @see org.quametia.janet.ade.commands.ExecuteWorkloadCommand#getInterpreter()
     */
    public IInterpreter getInterpreter()
    {
        // Returns a new interpreter on each call; nothing is cached on the command.
        return new ExecuteWorkloadSharingInterpreter();
    }

    /* (non-Javadoc)
     * @see org.quametia.janet.ade.commands.ExecuteWorkloadCommand#workloadCommandArrived(org.quametia.janet.ade.executor.ExecutorAnchor, org.quametia.janet.cas.scheduling.CommandEnvelope, java.lang.String)
     */
    public void workloadCommandArrived(ExecutorAnchor anchor, CommandEnvelope env, String capabilityPath)
    {
        // Dispatches by command kind: the anchor's sharing handler gets the envelope and the path.
        anchor.workloadSharingCommandArrived(env, capabilityPath);
    }

    /**
     * No interpreter or other local state is held, so there is nothing to clear before sending.
     */
    public void prepareBeforeSending() {}
}
