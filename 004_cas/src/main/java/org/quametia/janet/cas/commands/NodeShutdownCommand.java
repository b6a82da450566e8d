/*
 * Serializable command with no state, at priority 1. Its qualified name, log string and clone
 * carry nothing beyond the type itself.
 */
package org.quametia.janet.cas.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

public class NodeShutdownCommand implements ICommand, Serializable
{
    public static final String QualifiedName = "org.quametia.commons.cas.node.commands.NodeShutdownCommand";

    public String getQualifiedName()
    {
	return QualifiedName;
    }

    public int getPriority()
    {
	return 1;
    }

    public String toLogString()
    {
	return "NodeShutdownCommand";
    }

    public Object clone() throws CloneNotSupportedException 
    {
	// With no fields to copy, the clone is just a new instance of the same class.
	NodeShutdownCommand cmd = (NodeShutdownCommand)super.clone();
	return cmd;
    }
}
