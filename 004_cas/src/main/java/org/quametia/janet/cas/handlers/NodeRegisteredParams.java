/*
 * Carries the name of a node that registered, readable through getNodeName. The name is set only
 * by the public constructor, and the protected no-argument constructor leaves it null for
 * subclasses.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.AbstractEventParams;
import org.quametia.commons.events.IEventParams;

/**
 * Params for the NODE_REGISTERED event.
 */
public class NodeRegisteredParams extends AbstractEventParams implements IEventParams
{

    public static final String EVENT_NAME = "NODE_REGISTERED";
    
    protected String nodeName = null;
    
    public String getNodeName()
    {
        return nodeName;
    }

    protected NodeRegisteredParams()
    {
    }
    
    public NodeRegisteredParams( String nodeName )
    {
        this.nodeName  = nodeName;
    }

}
