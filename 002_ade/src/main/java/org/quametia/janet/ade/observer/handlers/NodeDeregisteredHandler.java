package org.quametia.janet.ade.observer.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.ade.observer.ObserverAnchor;
import org.quametia.janet.ade.observer.ObserverAnchorHolder;
import org.quametia.janet.cas.handlers.NodeDeregisteredParams;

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
	// A departed node that was assigned is taken away as the user would.
	if (anEvent.getParams() instanceof NodeDeregisteredParams) {
	    String nodeName = ((NodeDeregisteredParams) anEvent.getParams()).getNodeName();
	    if (anchor.getNodeNames().contains(nodeName)) anchor.notifyNodeRemoved(nodeName);
	}
    }
}
