/*
 * On NODE_SHUTTING_DOWN, detaches the view's log listener from the stopping node and closes the
 * node window through the NodeViewController.
 */
package org.quametia.janet.cas.node.gui;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.logging.ILogListener;
import org.quametia.janet.cas.handlers.NodeShutdownParams;

public class NodeShutdownHandler extends EventHandler implements IEventHandler {

	/**
	 * This field hides the inherited controller. The two-argument constructor sets only this one,
	 * and occured reads this one.
	 */
	protected NodeViewController controller = null;
	protected ILogListener logListener = null;
	
	public NodeShutdownHandler() {
		super();
	}
	
	public NodeShutdownHandler(NodeViewController controller,ILogListener logLstn) {

		this.controller = controller;
		this.logListener = logLstn;
	}

	/* (non-Javadoc)
	 * @see org.quametia.commons.events.IEventHandler#occured(org.quametia.commons.events.Event)
	 */
	public void occured(Event event) {
		
		if (event.getParams() instanceof NodeShutdownParams) {
			
			NodeShutdownParams params = (NodeShutdownParams)event.getParams();
		    // The listener goes before the view is disposed, so later log entries from this node
		    // are no longer forwarded to the closed window.
		    params.getNode().getLogAccessor().removeListener(logListener);

			// Only disposes the window; unlike viewExitRequest, it does not ask the node to shut
			// down, which is already under way.
			controller.closeView();
		}
	}
}
