/*
 * Serializable priority-1 command that names one node. Its clone shares that name instead of
 * copying it.
 */
package org.quametia.janet.cas.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

public class NodeShutdownRequestCommand implements ICommand, Serializable
{
    public static final String QualifiedName = "org.quametia.commons.cas.node.commands.NodeShutdownRequestCommand";
    protected String nodeName=null;

    /**
     * Leaves nodeName null, and getNodeName then returns null.
     */
    protected NodeShutdownRequestCommand()
    {
    }

    public NodeShutdownRequestCommand(String nodeName)
    {
	this.nodeName=nodeName;
    }

    public Object clone() throws CloneNotSupportedException 
    {
	// Shallow copy: unlike DeregisterNodeCommand, nodeName is not copied into a new String.
	NodeShutdownRequestCommand cmd = (NodeShutdownRequestCommand)super.clone();
	return cmd;
    }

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
	return "NodeShutdownRequestCommand";
    }

    public String getNodeName()
    {
	return nodeName;
    }


}
