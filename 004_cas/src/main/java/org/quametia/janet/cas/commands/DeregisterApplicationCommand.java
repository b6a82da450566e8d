/*
 * Serializable command that names one node and one application to deregister, with priority 0.
 */
package org.quametia.janet.cas.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

public class DeregisterApplicationCommand implements ICommand, Serializable
{
    public static final String QualifiedName = "org.quametia.commons.cas.node.commands.DeregisterApplicationCommand";
    protected String nodeName=null;
    protected String applicationName=null;

    public String getNodeName()
    {
	return nodeName;
    }
    public String getApplicationName()
    {
	return applicationName;
    }
    
    /**
     * The no-argument constructor leaves both names null; only the two-argument constructor sets
     * them.
     */
    protected DeregisterApplicationCommand()
    {
    }

    public DeregisterApplicationCommand(String nodeName, String applicationName)
    {
	this.nodeName=nodeName;
	this.applicationName=applicationName;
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
	return "DeregisterApplicationCommand";
    }

    public Object clone() throws CloneNotSupportedException 
    {
	// Object.clone copies the field references, so the copy points at the same two name strings as
	// the original.
	DeregisterApplicationCommand cmd = (DeregisterApplicationCommand)super.clone();
	return cmd;
    }

}
