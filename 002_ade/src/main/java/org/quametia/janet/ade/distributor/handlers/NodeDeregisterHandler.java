package org.quametia.janet.ade.distributor.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.ade.distributor.DistributorAnchor;
import org.quametia.janet.cas.handlers.NodeDeregisteredParams;

/**
 * Event handler for the deregistration of a node. It removes the queue caches
 * for the node.
 */
public class NodeDeregisterHandler implements IEventHandler {
	/**
	 * Anchor to the FTDA.
	 */
	protected DistributorAnchor anchor = null;

	/**
	 * Constructor
	 */
	protected NodeDeregisterHandler() {}

	/**
	 * Constructor
	 * 
	 * @param anchor anchor to set
	 */
	public NodeDeregisterHandler(DistributorAnchor anchor) {
		this.anchor = anchor;
	}

	/**
	 * Occurs when an Event occurs.
	 * 
	 * @param event Event
	 */
	public void occured(Event event) {
		// Only node-deregistration events are handled. Any other parameter type leaves the stores
		// and caches untouched.
		if (event.getParams() instanceof NodeDeregisteredParams) {
			NodeDeregisteredParams params = (NodeDeregisteredParams) event
					.getParams();
			anchor.getWaitingQueuesStore().removeEntries(params.getNodeName());
			anchor.getExecutingQueuesStore().removeEntries(
					params.getNodeName());
			// Caches are cleared only after both queue stores have dropped the node's entries.
			anchor.clearCaches();
		}
	}
}
