/*
 * Serializable command that carries only a node name, at priority 0. Its clone copies that name
 * into a new String.
 */
package org.quametia.janet.cas.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

public class DeregisterNodeFinalCommand implements ICommand, Serializable
{
    public static final String QualifiedName = "org.quametia.commons.cas.node.commands.DeregisterNodeFinalCommand";
    protected String nodeName=null;

    /**
     * Leaves nodeName null, a state that clone cannot handle.
     */
    protected DeregisterNodeFinalCommand()
    {
    }

    public DeregisterNodeFinalCommand(String nodeName)
    {
	this.nodeName=nodeName;
    }

    public String getQualifiedName()
    {
	return QualifiedName;
    }

    public int getPriority()
    {
	return 0;
    }

    public String toLogString()
    {
	return "DeregisterNodeFinalCommand";
    }

    public String getNodeName()
    {
	return nodeName;
    }

    public Object clone() throws CloneNotSupportedException 
    {
	DeregisterNodeFinalCommand cmd = (DeregisterNodeFinalCommand)super.clone();
	// Throws NullPointerException when nodeName is null, since the String copy constructor does
	// not accept null.
	cmd.nodeName = new String(nodeName);
	return cmd;
    }

}
