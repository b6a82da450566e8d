/*
 * Command that names one agent path to deregister. The path, priority 1 and the path-copying clone
 * all come from AbstractAgentCommand.
 */
package org.quametia.janet.cas.commands;

import org.quametia.janet.cas.node.AgentPath;

public class DeregisterAgentCommand extends AbstractAgentCommand
{
    public static final String QualifiedName = "org.quametia.commons.cas.node.commands.DeregisterAgentCommand";
    

    protected DeregisterAgentCommand()
    {
    }

    public DeregisterAgentCommand(AgentPath agentPath)
    {
		super(agentPath);
    }

    public String getQualifiedName()
    {
		return QualifiedName;
    }
    public String toLogString()
    {
		return "DeregisterAgentCommand";
    }

    public Object clone() throws CloneNotSupportedException 
    {
		// Only the cast is added here; the path copy already happened in the superclass clone.
		DeregisterAgentCommand cmd = (DeregisterAgentCommand)super.clone();
		return cmd;
    }
}
