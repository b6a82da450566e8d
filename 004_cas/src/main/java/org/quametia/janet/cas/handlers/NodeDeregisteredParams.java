/*
 * Params for NODE_DEREGISTERED carrying the name of the node that left. The name is set only by
 * the public constructor, and the protected no-argument constructor leaves it null.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.AbstractEventParams;
import org.quametia.commons.events.IEventParams;

public class NodeDeregisteredParams extends AbstractEventParams implements IEventParams
{

    public static final String EVENT_NAME = "NODE_DEREGISTERED";
    
    protected String nodeName = null;
    
    protected NodeDeregisteredParams()
    {
    }
    
    public NodeDeregisteredParams( String nodeName )
    {
        this.nodeName  = nodeName;
    }       
    
    public String getNodeName()
    {
        return nodeName;
    }

}
