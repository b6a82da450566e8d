/*
 * Shared base for commands aimed at a single agent path; subclasses inherit the stored path,
 * priority 1 and a clone that copies the path.
 */
package org.quametia.janet.cas.commands;

import java.io.Serializable;

import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.scheduling.ICommand;

public abstract class AbstractAgentCommand implements ICommand, Serializable
{
    AgentPath agentPath = null;

    protected AbstractAgentCommand()
    {
    }

    public AbstractAgentCommand(AgentPath agentPath)
    {
	this.agentPath=agentPath;
    }

    public AgentPath getAgentPath()
    {
	return agentPath;
    }
    public int getPriority()
    {
	return 1;
    }

    public Object clone() throws CloneNotSupportedException 
    {
	AbstractAgentCommand cmd = (AbstractAgentCommand)super.clone();
	// The copy gets its own AgentPath built from this one, so the original and the clone hold
	// separate path objects.
	cmd.agentPath = new AgentPath(agentPath);
	return cmd;
    }
}
