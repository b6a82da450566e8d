/*
 * Reacts to APPLICATION_REGISTERED events by passing the newly added application to the
 * NodeViewController. The controller then inserts the application's descriptor tree and its agents
 * into the view.
 */
package org.quametia.janet.cas.node.gui;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.handlers.ApplicationRegisteredParams;

public class ApplicationRegisteredHandler extends EventHandler implements IEventHandler {
	
	protected ApplicationRegisteredHandler() {
		super();
	}
	
	public ApplicationRegisteredHandler(NodeViewController controller) {
		super(controller);
	}

	/* (non-Javadoc)
	 * @see org.quametia.commons.events.IEventHandler#occured(org.quametia.commons.events.Event)
	 */
	public void occured(Event event) {
		// Events carrying other params types are ignored.
		if (event.getParams() instanceof ApplicationRegisteredParams) {
			
			ApplicationRegisteredParams params = (ApplicationRegisteredParams)event.getParams();		
			// getAddedApplication supplies the AbstractApplication whose tree descriptor and agent
			// paths are added to the local branches.
			controller.addApplication(params.getAddedApplication());
		}
	}
}
