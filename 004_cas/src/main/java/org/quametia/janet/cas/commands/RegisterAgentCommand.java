/*
 * Agent-path command that adds only its qualified name and log text to AbstractAgentCommand.
 * Priority 1 and the path-copying clone come from the base class.
 */
package org.quametia.janet.cas.commands;

import java.io.Serializable;

import org.quametia.janet.cas.node.AgentPath;

/**
 * Registers an agent given its path.
 **/
public class RegisterAgentCommand extends AbstractAgentCommand implements Serializable
{
    public static final String QualifiedName = "org.quametia.commons.cas.node.commands.RegisterAgentCommand";
    

    protected RegisterAgentCommand()
    {
    }

    public RegisterAgentCommand(AgentPath agentPath)
    {
	super(agentPath);
    }

    public String getQualifiedName()
    {
	return QualifiedName;
    }
    public String toLogString()
    {
	return "RegisterAgentCommand";
    }

    public Object clone() throws CloneNotSupportedException 
    {
	// Cast only; AbstractAgentCommand.clone already gave the copy its own AgentPath.
	RegisterAgentCommand cmd = (RegisterAgentCommand)super.clone();
	return cmd;
    }
}
