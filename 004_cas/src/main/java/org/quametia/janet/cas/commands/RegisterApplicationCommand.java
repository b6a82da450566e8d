/*
 * Serializable priority-1 command that carries the name of its origin node, a list of agent paths
 * and a NodeLocation. The getters return the stored references, and the clone shares all three
 * with the original.
 */
package org.quametia.janet.cas.commands;

import java.io.Serializable;
import java.util.List;

import org.quametia.janet.cas.node.NodeLocation;
import org.quametia.janet.cas.scheduling.ICommand;

public class RegisterApplicationCommand implements ICommand, Serializable
{
    public static final String QualifiedName = "org.quametia.commons.cas.node.commands.RegisterApplicationCommand";
    /**
     * Raw List stored exactly as passed in, so its elements are not type-checked, and later
     * changes made by the caller show through getAgentPaths.
     */
    protected List agentPaths=null;
    protected String originNodeName=null;
    protected NodeLocation nodeLocation=null;

    /**
     * Leaves all three fields null.
     */
    protected RegisterApplicationCommand()
    {
    }

    public RegisterApplicationCommand(String originNodeName, List agentPaths,NodeLocation nodeLocation)
    {
    	this.originNodeName=originNodeName;
    	this.agentPaths=agentPaths;
    	this.nodeLocation=nodeLocation;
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
	return "RegisterApplicationCommand";
    }

    public List getAgentPaths()
    {
	return agentPaths;
    }

    public Object clone() throws CloneNotSupportedException 
    {
	RegisterApplicationCommand cmd = (RegisterApplicationCommand)super.clone();
	return cmd;
    }
	public String getOriginNodeName()
	{
		return originNodeName;
	}
	public NodeLocation getNodeLocation()
	{
		return nodeLocation;
	}
}
