/*
 * Params for the APPLICATION_DEREGISTERED event, holding an application name and a node name. Both
 * are set only by the constructor and stay null with the no-argument constructor.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.AbstractEventParams;
import org.quametia.commons.events.IEventParams;

public class ApplicationDeregisteredParams extends AbstractEventParams implements IEventParams
{

    public static final String EVENT_NAME = "APPLICATION_DEREGISTERED";

    protected String applicationName = null;
    protected String nodeName = null;

    public ApplicationDeregisteredParams()
    {
    }

    /**
     * The argument order is application name first, then node name, which is the reverse of
     * ForeignApplicationDeregisteredParams.
     */
    public ApplicationDeregisteredParams( String applicationName, String nodeName )
    {
        this.applicationName = applicationName;
        this.nodeName = nodeName;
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
