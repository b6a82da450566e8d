/*
 * Command with no fields, identified only by its qualified name; its priority of 0 sets it apart
 * from the reduce-load commands, which report 2.
 */
package org.quametia.janet.ade.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

public class CancelReduceLoadCommand implements ICommand, Serializable
{
	/**
	 * Not the Java package of this class; it is a fixed identifier returned by getQualifiedName.
	 */
	public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.CancelReduceLoadCommand";
	
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        CancelReduceLoadCommand cmd = (CancelReduceLoadCommand) super.clone();
        
        return cmd;
    }

    /* (non-Javadoc)
     * @see org.quametia.janet.cas.scheduling.ICommand#getQualifiedName()
     */
    public String getQualifiedName()
    {
        return QualifiedName;
    }

    /* (non-Javadoc)
     * @see org.quametia.janet.cas.scheduling.ICommand#getPriority()
     */
    public int getPriority()
    {
        return 0;
    }

    /* (non-Javadoc)
     * @see org.quametia.janet.cas.scheduling.ICommand#toLogString()
     */
    public String toLogString()
    {
        // Fixed label, as there is no state to show.
        return "CancelReduceLoadCommand";
    }

}
