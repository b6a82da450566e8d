/*
 * Stateless, non-Serializable command at priority 2, the only command in this package that returns
 * that value.
 */
package org.quametia.janet.cas.commands;

import org.quametia.janet.cas.scheduling.ICommand;

/**
 * Does nothing
 * 
 **/
public class NullCommand implements ICommand
{
    public static final String QualifiedName = "org.quametia.commons.cas.node.commands.NullCommand";
    public NullCommand()
    {
    }

    public String getQualifiedName()
    {
	return QualifiedName;
    }

    public int getPriority()
    {
	return 2;
    }

    public String toLogString()
    {
	return "NullCommand";
    }

    public Object clone() throws CloneNotSupportedException 
    {
	// The clone is a new, empty instance.
	NullCommand cmd = (NullCommand)super.clone();
	return cmd;
    }

}
