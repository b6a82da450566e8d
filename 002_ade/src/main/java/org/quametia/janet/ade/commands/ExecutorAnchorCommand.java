/*
 * Base for commands that carry a reference to the local ExecutorAnchor. The reference is kept out
 * of serialization and is set through the constructor or setAnchor.
 */
package org.quametia.janet.ade.commands;

import java.io.Serializable;

import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.cas.scheduling.ICommand;

/**
 * @see ExecutorAnchor
 */
public abstract class ExecutorAnchorCommand implements ICommand, Serializable
{
    // transient: the local ExecutorAnchor is not transferred to other janet nodes.
    protected transient ExecutorAnchor anchor = null;

    /**
     * Protected, so only subclasses and this package can create an instance with no anchor.
     */
    protected ExecutorAnchorCommand()
    {
    }

    public ExecutorAnchorCommand(ExecutorAnchor anchor)
    {
        this.anchor = anchor;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies transient fields as well, so a clone keeps the same anchor, unlike a
        // deserialized copy.
        ExecutorAnchorCommand cmd = (ExecutorAnchorCommand) super.clone();
        
        return cmd;
    }

    public ExecutorAnchor getAnchor()
    {
        return anchor;
    }

    /**
     * @see ExecutorAnchor
     */
    public void setAnchor(ExecutorAnchor anchor)
    {
        this.anchor = anchor;
    }

}
