/*
 * Reacts to FOREIGN_APPLICATION_DEREGISTERED events by asking the NodeViewController to drop the
 * named application and its agents from the branch of the node they came from.
 */
package org.quametia.janet.cas.node.gui;

import org.quametia.commons.events.Event;
import org.quametia.janet.cas.handlers.ForeignApplicationDeregisteredParams;

public class ForeignApplicationDeregisteredHandler extends EventHandler {

	public ForeignApplicationDeregisteredHandler() {
		super();
	}
	
	public ForeignApplicationDeregisteredHandler(NodeViewController controller) {
		super(controller);
	}

	/* (non-Javadoc)
	 * @see org.quametia.commons.events.IEventHandler#occured(org.quametia.commons.events.Event)
	 */
	public void occured(Event event) {
		// Only params of this exact type are acted on; anything else is dropped without error.
		if (event.getParams() instanceof ForeignApplicationDeregisteredParams) {

			ForeignApplicationDeregisteredParams params = (ForeignApplicationDeregisteredParams)event.getParams();
			// The same controller call serves the local case, because the controller substitutes
			// the local label when the node name is its own.
			controller.applicationDeregistered(params.getApplicationName(),params.getNodeName());
		}
	}
}
