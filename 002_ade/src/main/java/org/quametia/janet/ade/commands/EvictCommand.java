/*
 * Command with no state, identified only by its qualified name, with priority 0 like
 * CancelReduceLoadCommand and a fixed log label.
 */
package org.quametia.janet.ade.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

public class EvictCommand implements ICommand, Serializable
{
    public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.EvictCommand";

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        // With no fields of its own, the clone cannot be told apart from the original.
        EvictCommand cmd = (EvictCommand) super.clone();
        
        return cmd;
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
        return "EvictCommand";
    }

}
