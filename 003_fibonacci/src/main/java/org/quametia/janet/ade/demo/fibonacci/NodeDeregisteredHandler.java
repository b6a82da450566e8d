/*
 * Passes the name of a node leaving the network to the demo's view controller, which comes from
 * the inherited ViewControllerHolder field.
 */
package org.quametia.janet.ade.demo.fibonacci;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.handlers.NodeDeregisteredParams;

/**
 * Visual handler called when a <tt>Node</tt> deregisters from the janet network.
 */
public class NodeDeregisteredHandler extends ViewControllerHolder implements IEventHandler {

	/**
	 * Leaves the inherited controller null.
	 */
	public NodeDeregisteredHandler() {
		super();
	}
	
	public NodeDeregisteredHandler(FibonacciDemoViewController aController) {
		super(aController);
	}

	/**
	 * {@inheritDoc}.
	 */
	public void occured(Event event) {
		// Any other param type is ignored.
		if (event.getParams() instanceof NodeDeregisteredParams) {
			NodeDeregisteredParams params = (NodeDeregisteredParams)event.getParams();
			controller.deregisteredNode(params.getNodeName());
		}
	}
}
