/*
 * Params for the APPLICATION_REGISTERED event, carrying the AbstractApplication that was added,
 * readable through getAddedApplication.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.AbstractEventParams;
import org.quametia.commons.events.IEventParams;
import org.quametia.janet.cas.node.AbstractApplication;

public class ApplicationRegisteredParams extends AbstractEventParams implements IEventParams
{

    public static final String EVENT_NAME = "APPLICATION_REGISTERED";

    protected AbstractApplication addedApplication = null;

    /**
     * The protected no-argument constructor leaves addedApplication null, so only subclasses can
     * create params without an application.
     */
    protected ApplicationRegisteredParams()
    {
    }

    public ApplicationRegisteredParams( AbstractApplication addedApplication )
    {
        this.addedApplication = addedApplication;
    }

    public AbstractApplication getAddedApplication()
    {
        return addedApplication;
    }

}
