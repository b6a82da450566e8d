/*
 * Reacts to NODE_DEREGISTERED events by asking the NodeViewController to remove the departed
 * node's branches from both the applications tree and the agents tree.
 */
package org.quametia.janet.cas.node.gui;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.handlers.NodeDeregisteredParams;

public class NodeDeregisteredHandler extends EventHandler implements IEventHandler {

	public NodeDeregisteredHandler() {
		super();
	}
	
	public NodeDeregisteredHandler(NodeViewController controller) {
		super(controller);
	}

	/* (non-Javadoc)
	 * @see org.quametia.commons.events.IEventHandler#occured(org.quametia.commons.events.Event)
	 */
	public void occured(Event event) {
		if (event.getParams() instanceof NodeDeregisteredParams) {
		
			NodeDeregisteredParams params = (NodeDeregisteredParams)event.getParams();		
			// Only the node name is passed on; the controller matches it exactly against branch
			// labels.
			controller.nodeDeregistered(params.getNodeName());
		}
	}
}
