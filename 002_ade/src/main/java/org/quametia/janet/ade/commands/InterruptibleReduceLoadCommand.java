/*
 * Reduce-load command that adds a token string to the eviction data of its base class and reports
 * priority 2.
 */
package org.quametia.janet.ade.commands;

import java.util.List;

import org.quametia.janet.cas.scheduling.ICommand;

public class InterruptibleReduceLoadCommand extends AbstractReduceLoadCommand implements ICommand
{
    public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.InterruptibleReduceLoadCommand";
    
    /**
     * Null when built with the no-arg constructor; there is no setter, so the token is fixed at
     * construction.
     */
    protected String token = null;
 
    public InterruptibleReduceLoadCommand()
    {
    }

    /**
     * Partial eviction: the full-eviction flag keeps its default of false.
     */
    public InterruptibleReduceLoadCommand(String token, List evictionAssignments)
    {
        super(evictionAssignments);
        
        this.token = token;
    }

    /**
     * Lets the caller choose full eviction explicitly.
     */
    public InterruptibleReduceLoadCommand(String token, boolean isFullEviction, List fullEvictionAssignments)
    {
        super(isFullEviction, fullEvictionAssignments);
        
        this.token = token;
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
        return "InterruptibleReduceLoadCommand";
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        // Shallow copy: the clone shares the token and the eviction list.
        InterruptibleReduceLoadCommand cmd = (InterruptibleReduceLoadCommand) super.clone();
        
        return cmd;
    }

    /**
     * @return the token
     */
    public String getToken()
    {
        return token;
    }

}
