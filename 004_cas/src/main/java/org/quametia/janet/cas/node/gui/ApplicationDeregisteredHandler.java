/*
 * Reacts to APPLICATION_DEREGISTERED events by handing the application and node names to the
 * NodeViewController, which removes the matching agent and application branches from its trees.
 */
package org.quametia.janet.cas.node.gui;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.handlers.ApplicationDeregisteredParams;

public class ApplicationDeregisteredHandler extends EventHandler implements IEventHandler {
	
	public ApplicationDeregisteredHandler() {
		super();
	}
	
	public ApplicationDeregisteredHandler(NodeViewController controller) {
		super(controller);
	}

	/* (non-Javadoc)
	 * @see org.quametia.commons.events.IEventHandler#occured(org.quametia.commons.events.Event)
	 */
	public void occured(Event event) {
        // Params of any other type are ignored silently, so the event passes without effect.
        if (event.getParams() instanceof ApplicationDeregisteredParams) {
			
            ApplicationDeregisteredParams params = (ApplicationDeregisteredParams)event.getParams();		
            // The controller maps the local node's name to its " (local node)" label before
            // searching the trees.
            controller.applicationDeregistered(params.getApplicationName(),params.getNodeName());
		}
	}
}
