/*
 * Wraps a workload-balancing command with the capability path it targets, so the executor side can
 * route it. workloadCommandArrived hands the envelope to
 * ExecutorAnchor.workloadBalancingCommandArrived, and getInterpreter builds the matching
 * interpreter. Once an interpreter is attached through setSuspendableInterpreter, suspend and
 * resume forward to it. prepareBeforeSending detaches it again, so the command is sent without an
 * interpreter.
 */
package org.quametia.janet.ade.commands;

import org.quametia.commons.reflect.ReflectionUtility;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.ade.executor.interpreters.ExecuteWorkloadBalancingInterpreter;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.ICommandHolder;
import org.quametia.janet.cas.scheduling.IInterpreter;
import org.quametia.janet.cas.scheduling.IWorkLoadBalancingCommand;
import org.quametia.janet.cas.scheduling.IWorkLoadBalancingInterpreter;

public class ExecuteWorkloadBalancingCommand extends ExecuteWorkloadCommand implements ICommand,
        ICommandHolder
{
    public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.ExecuteWorkloadBalancingCommand";

    /**
     * Returned both as the typed balancing command and, through ICommandHolder, as a plain
     * ICommand.
     */
    protected IWorkLoadBalancingCommand command = null;
    /**
     * Null until setSuspendableInterpreter is called; while it is null, suspend and resume do
     * nothing.
     */
    protected IWorkLoadBalancingInterpreter suspendableInterpreter = null;

    public ExecuteWorkloadBalancingCommand()
    {
    }

    /**
     * The capability path goes to ExecuteWorkloadCommand, where getQualifiedCapabilityPath and
     * getCapabilityPath read it.
     */
    public ExecuteWorkloadBalancingCommand(IWorkLoadBalancingCommand command, String capabilityPath)
    {
        super(capabilityPath);
        
        this.command = command;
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
        // Nests the wrapped command's own log text: a wrapped command logging as X gives
        // ExecuteWorkloadBalancingCommand(X). This needs command to be non-null.
        return new StringBuffer().append("ExecuteWorkloadBalancingCommand(").append(
                command.toLogString()).append(")").toString();
    }

    public IWorkLoadBalancingCommand getBalancingCommand()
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
     * @see org.quametia.janet.cas.scheduling.ICommandHolder#getQualifiedCapabilityPath()
     */
    public String getQualifiedCapabilityPath()
    {
        return this.capabilityPath; 
    }

    public IWorkLoadBalancingInterpreter getSuspendableInterpreter()
    {
        return suspendableInterpreter;
    }

    public void setSuspendableInterpreter(IWorkLoadBalancingInterpreter suspendableInterpreter)
    {
        this.suspendableInterpreter = suspendableInterpreter;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        // Shallow copy: the clone shares the wrapped command and any attached interpreter.
        ExecuteWorkloadBalancingCommand cmd = (ExecuteWorkloadBalancingCommand) super.clone();
        
        return cmd;
    }

    public void suspend()
    {
        if(null != suspendableInterpreter)
        {
            // The method is looked up by its name through ReflectionUtility rather than called
            // through the IWorkLoadBalancingInterpreter type.
            ReflectionUtility.invoke(suspendableInterpreter,"suspend");
        }
    }

    public void resume()
    {
        if(null != suspendableInterpreter)
        {
            ReflectionUtility.invoke(suspendableInterpreter,"resume");
        }
    }

    /* (non-Javadoc)
     * @see org.quametia.janet.ade.commands.ExecuteWorkloadCommand#getLogEventName()
     */
    public String getLogEventName()
    {
        return "BALANCING_COMMAND_DISTRIBUTED";
    }

    /* (non-Javadoc)
     * @see org.quametia.janet.ade.commands.ExecuteWorkloadCommand#getLogTypeName()
     */
    public String getLogTypeName()
    {
        return "IWorkLoadBalancingCommand";
    }

    /* (non-Javadoc)
     * @see org.quametia.janet.ade.commands.ExecuteWorkloadCommand#getInterpreter()
     */
    public IInterpreter getInterpreter()
    {
        // Returns a fresh interpreter on every call, so a caller that needs the same instance
        // later must keep it.
        return new ExecuteWorkloadBalancingInterpreter();
    }

    /* (non-Javadoc)
     * @see org.quametia.janet.ade.commands.ExecuteWorkloadCommand#workloadCommandArrived(org.quametia.janet.ade.executor.ExecutorAnchor, org.quametia.janet.cas.scheduling.CommandEnvelope, java.lang.String)
     */
    public void workloadCommandArrived(ExecutorAnchor anchor, CommandEnvelope env, String capabilityPath)
    {
        // Lets the anchor pick its balancing handler without checking the command's type.
        anchor.workloadBalancingCommandArrived(env, capabilityPath);
    }

    /* (non-Javadoc)
     * @see org.quametia.janet.ade.commands.ExecuteWorkloadCommand#prepareBeforeSending()
     */
    public void prepareBeforeSending()
    {
        // The interpreter field is not transient, so clearing it here means the command is sent
        // without it. It is cleared on this instance too, so suspend and resume do nothing here
        // afterwards.
        this.setSuspendableInterpreter(null);
    }

}
