/*
 * Serializable priority-1 command that carries one NodeLocation. Its qualified name can also be
 * read statically, without an instance.
 */
package org.quametia.janet.cas.commands;

import java.io.Serializable;

import org.quametia.janet.cas.node.NodeLocation;
import org.quametia.janet.cas.scheduling.ICommand;

public class RegisterNodeCommand implements ICommand, Serializable
{
	public static final String QualifiedName= "org.quametia.commons.cas.node.commands.RegisterNodeCommand";
	protected NodeLocation nodeLocation=null;

	protected RegisterNodeCommand()
	{
	}

	public RegisterNodeCommand(NodeLocation nodeLocation)
	{
		this.nodeLocation=nodeLocation;
	}

	public String getQualifiedName()
	{
		// Delegates to the static GetQualifiedName, so code with and without an instance gets the
		// same string.
		return GetQualifiedName();
	}

	public static String GetQualifiedName()
	{
		return QualifiedName;
	}

	public int getPriority()
	{
		return 1;
	}

	public String toLogString()
	{
		return "RegisterNodeCommand";
	}

	public NodeLocation getNodeLocation()
	{
		return nodeLocation;
	}

	public Object clone() throws CloneNotSupportedException 
	{
		// Shallow copy: the NodeLocation object is shared with the original.
		RegisterNodeCommand cmd = (RegisterNodeCommand)super.clone();
		return cmd;
	}
}
