/*
 * Serializable priority-1 command that names a node to deregister, with an optional second RMI
 * node name. Clone copies only the node name into a new String.
 */
package org.quametia.janet.cas.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

public class DeregisterNodeCommand implements ICommand, Serializable
{
    public static final String QualifiedName = "org.quametia.commons.cas.node.commands.DeregisterNodeCommand";
    protected String nodeName=null;
    /**
     * Stays null when the one-argument constructor is used, and getRMINodeName then returns null.
     */
    protected String rmiNodeName=null;


    protected DeregisterNodeCommand()
    {
    }

    public DeregisterNodeCommand(String nodeName)
    {
		this.nodeName = nodeName;
    }

    public DeregisterNodeCommand(String nodeName,String rmiNodeName)
    {
		this.nodeName = nodeName;	
		this.rmiNodeName = rmiNodeName;	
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
		return "DeregisterNodeCommand";
    }
    
    public String getNodeName()
    {
		return nodeName;
    }
    
    public Object clone() throws CloneNotSupportedException 
    {
		DeregisterNodeCommand cmd = (DeregisterNodeCommand)super.clone();
		// nodeName must be non-null here, because new String(null) throws NullPointerException. A
		// command built with the protected no-argument constructor cannot be cloned. rmiNodeName
		// is shared with the original rather than copied.
		cmd.nodeName = new String(nodeName);
		return cmd;
    }

    public String getRMINodeName()
    {
    	return rmiNodeName;
    }
}
