package org.quametia.janet.ade.observer.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.ade.observer.ObserverAnchor;
import org.quametia.janet.ade.observer.ObserverAnchorHolder;

/**
 * ADE observer is notified by the node whenever a node within the cluster is
 * deregistered.
 */
public class NodeDeregisteredHandler extends ObserverAnchorHolder
    implements IEventHandler
{
    //  Construction
    
    protected NodeDeregisteredHandler()
    {
	// forbidden
    }
    
    public NodeDeregisteredHandler(ObserverAnchor anAnchor)
    {
	// The anchor is kept by ObserverAnchorHolder, where subclasses read it as anchor.
	super(anAnchor);
    }
    
    //  Interface IEventHandler
    
    public void occured(Event anEvent)
    {
	
    }
}
