/*
 * Params for node shutdown, exposing the NodeAccessor through getNode. The protected no-argument
 * constructor leaves it null.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.AbstractEventParams;
import org.quametia.commons.events.IEventParams;
import org.quametia.janet.cas.node.NodeAccessor;

public class NodeShutdownParams extends AbstractEventParams implements IEventParams
{

    /**
     * The event name is NODE_SHUTTING_DOWN, which does not match the class name, so listeners must
     * register under this exact string.
     */
    public static final String EVENT_NAME = "NODE_SHUTTING_DOWN";
    
    protected NodeAccessor node = null;
    
    protected NodeShutdownParams()
    {
    }
    
    public NodeShutdownParams( NodeAccessor node )
    {
        this.node  = node;
    }

    public NodeAccessor getNode()
    {
        return node;
    }

}
