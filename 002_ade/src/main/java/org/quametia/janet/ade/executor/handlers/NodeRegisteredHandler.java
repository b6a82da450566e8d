/*
 * Clears the anchor's agents cache whenever a node registers, ignoring the event's contents;
 * deregistration triggers the same clearing.
 */
package org.quametia.janet.ade.executor.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.ade.executor.AnchorHolder;
import org.quametia.janet.ade.executor.ExecutorAnchor;

public class NodeRegisteredHandler extends AnchorHolder implements IEventHandler {

	protected NodeRegisteredHandler() {
		super();
	}

	public NodeRegisteredHandler(ExecutorAnchor anchor) {
		super(anchor);
	}

	public void occured(Event event) {
		anchor.clearAgentsCache();
	}
}
