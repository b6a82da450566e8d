/*
 * Base for reduce-load commands: it holds a list of eviction assignments and a flag saying whether
 * the whole workload is to be evicted, while subclasses supply the ICommand name, priority and log
 * text.
 */
package org.quametia.janet.ade.commands;

import java.io.Serializable;
import java.util.List;

import org.quametia.janet.cas.scheduling.ICommand;

public abstract class AbstractReduceLoadCommand implements ICommand, Serializable
{
    /**
     * Stays false for the no-arg and list-only constructors; only the two-argument constructor
     * sets it.
     */
    protected boolean isFullEviction = false;
    protected List evictionAssignments = null;
    
    public AbstractReduceLoadCommand()
    {
    }

    public AbstractReduceLoadCommand(List evictionAssignments)
    {
        this.evictionAssignments = evictionAssignments;
    }

    public AbstractReduceLoadCommand(boolean isFullEviction, List fullEvictionAssignments)
    {
        this.isFullEviction = isFullEviction;
        this.evictionAssignments = fullEvictionAssignments;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies fields shallowly, so the clone shares the same assignment list as
        // the original.
        AbstractReduceLoadCommand cmd = (AbstractReduceLoadCommand) super.clone();
        
        return cmd;
    }

    /**
     * @return true if all workload of this workstation must be evicted.
     */
    public boolean isFullEviction()
    {
        return this.isFullEviction;
    }
    
    /**
     * @return the eviction assignments or null
     */
    public List getEvictionAssignments()
    {
        return evictionAssignments;
    }    

}
