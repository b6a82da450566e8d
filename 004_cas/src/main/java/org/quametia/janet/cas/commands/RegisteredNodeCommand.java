/*
 * Serializable priority-1 command that carries an array of NodeLocations, the form that
 * RegisteredNodeCommandEvaluator builds.
 */
package org.quametia.janet.cas.commands;

import java.io.Serializable;

import org.quametia.janet.cas.node.NodeLocation;
import org.quametia.janet.cas.scheduling.ICommand;

public class RegisteredNodeCommand implements ICommand, Serializable
{
    public static final String QualifiedName = "org.quametia.commons.cas.node.commands.RegisteredNodeCommand";
    /**
     * The array is stored and returned as is. Clones and every caller of getNodeLocations see the
     * same slots, so changing one slot changes it for all of them.
     */
    protected NodeLocation[] nodeLocations=null;

    protected RegisteredNodeCommand()
    {
    }

    public RegisteredNodeCommand(NodeLocation[] nodeLocations)
    {
	this.nodeLocations=nodeLocations;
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
	return "RegisteredNodeCommand";
    }

    public  NodeLocation[] getNodeLocations()
    {
	return nodeLocations;
    }

    public Object clone() throws CloneNotSupportedException 
    {
	// Only the array reference is copied, not the array.
	RegisteredNodeCommand cmd = (RegisteredNodeCommand)super.clone();
	return cmd;
    }

}
