/*
 * Params for ASK_VETO_SHUTDOWN that implement IEventParams directly instead of extending
 * AbstractEventParams. The node name is the only data carried, and it can be changed through
 * setNodeName.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.IEventParams;

public class AskVetoShutdownEventParams implements IEventParams
{

    public static final String EVENT_NAME = "ASK_VETO_SHUTDOWN";

    protected String nodeName = null;

    public AskVetoShutdownEventParams()
    {
    }

    public AskVetoShutdownEventParams( String nodeName )
    {
        this.nodeName = nodeName;
    }

    /**
     * Values passed to put are discarded, and get always returns null, so key-based lookups find
     * nothing on these params.
     */
    public void put( Object key, Object value )
    {
    }

    public Object get( Object key )
    {
        return null;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public void setNodeName( String nodeName )
    {
        this.nodeName = nodeName;
    }

}
