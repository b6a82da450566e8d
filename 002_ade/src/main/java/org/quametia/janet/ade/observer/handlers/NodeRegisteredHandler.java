package org.quametia.janet.ade.observer.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.ade.observer.ObserverAnchor;
import org.quametia.janet.ade.observer.ObserverAnchorHolder;
import org.quametia.janet.cas.handlers.NodeRegisteredParams;

/**
 * ADE observer is notified by the node whenever a node within the cluster is
 * registered. Important for supervision of distributors.
 */
public class NodeRegisteredHandler extends ObserverAnchorHolder
    implements IEventHandler
{
    //  Construction
    
    protected NodeRegisteredHandler()
    {
	// forbidden
    }
    
    public NodeRegisteredHandler(ObserverAnchor anAnchor)
    {
	super(anAnchor);
    }
    
    //  Interface IEventHandler
    
    public void occured(Event anEvent)
    {
	// Events with other parameter types are ignored, since only NodeRegisteredParams carry the
	// node name.
	if (anEvent.getParams() instanceof NodeRegisteredParams) {
	    NodeRegisteredParams params = (NodeRegisteredParams)anEvent.getParams();
	    // The anchor decides whether the new node is a distributor to supervise.
	    anchor.checkRegisteredNodeIsDistributor(params.getNodeName());
	}
    }
}
