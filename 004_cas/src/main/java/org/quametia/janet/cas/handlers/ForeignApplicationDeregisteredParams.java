/*
 * Params for FOREIGN_APPLICATION_DEREGISTERED, holding a node name and an application name. Both
 * are set only by the constructor and stay null with the no-argument constructor.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.AbstractEventParams;
import org.quametia.commons.events.IEventParams;

public class ForeignApplicationDeregisteredParams extends AbstractEventParams implements IEventParams
{

    public static final String EVENT_NAME = "FOREIGN_APPLICATION_DEREGISTERED";

    protected String applicationName = null;
    protected String nodeName = null;

    public ForeignApplicationDeregisteredParams()
    {
    }

    /**
     * The argument order is node name first, then application name, which is the reverse of
     * ApplicationDeregisteredParams; swapping the arguments silently mixes up the two fields.
     */
    public ForeignApplicationDeregisteredParams( String nodeName, String applicationName )
    {
        this.nodeName = nodeName;
        this.applicationName = applicationName;
    }

    public String getApplicationName()
    {
        return applicationName;
    }

    public String getNodeName()
    {
        return nodeName;
    }

}
