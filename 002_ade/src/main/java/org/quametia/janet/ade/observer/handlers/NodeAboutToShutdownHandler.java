package org.quametia.janet.ade.observer.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.ade.observer.ObserverAnchor;

/**
 *  The ADE observer is notified by the node about shutdown of the
 * observed workstation.
 */
public class NodeAboutToShutdownHandler implements IEventHandler
{
    /**
     * Must be set before occured runs; the protected no-argument constructor leaves it null.
     */
    protected ObserverAnchor	anchor	=   null;
    
    //  Construction
    
    protected NodeAboutToShutdownHandler()
    {
	// forbidden
    }
    
    public NodeAboutToShutdownHandler(ObserverAnchor anAnchor)
    {
	this.anchor = anAnchor;
    }
    
    //  Interface IEventHandler
    
    public void occured(Event anEvent)
    {
	// Stops load polling for the workstation that is shutting down.
	this.anchor.cancelTimer();
    }
}
