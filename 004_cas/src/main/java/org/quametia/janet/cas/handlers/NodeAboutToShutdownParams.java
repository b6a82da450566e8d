/*
 * Params for NODE_ABOUT_TO_SHUTDOWN holding a NodeAccessor. The class has no getter for it, so
 * only subclasses or package code can read it through the protected field.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.AbstractEventParams;
import org.quametia.commons.events.IEventParams;
import org.quametia.janet.cas.node.NodeAccessor;

public class NodeAboutToShutdownParams extends AbstractEventParams implements IEventParams
{

    public static final String EVENT_NAME = "NODE_ABOUT_TO_SHUTDOWN";
    
    protected NodeAccessor node = null;
    
    protected NodeAboutToShutdownParams()
    {
    }
    
    public NodeAboutToShutdownParams( NodeAccessor node )
    {
        this.node  = node;
    }

}
