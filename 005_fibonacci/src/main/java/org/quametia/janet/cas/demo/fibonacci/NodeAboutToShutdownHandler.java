/*
 * Reacts to node events by closing the Fibonacci view, clearing its text pane first, when the
 * event carries NodeAboutToShutdownParams; events with other parameters are ignored.
 */
package org.quametia.janet.cas.demo.fibonacci;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.swing.JTextPaneHolder;
import org.quametia.janet.cas.handlers.NodeAboutToShutdownParams;

/**
 * NodeAboutToShutdownHandler
 */
public class NodeAboutToShutdownHandler implements IEventHandler {

	protected FibonacciDemoViewController viewController = null;
	protected JTextPaneHolder textPaneHolder = null;
	
	/**
	 * Leaves both fields null; only the two-argument constructor supplies the pane and controller
	 * that occured uses.
	 */
	protected NodeAboutToShutdownHandler() {
	}

	public NodeAboutToShutdownHandler(FibonacciDemoViewController viewController, JTextPaneHolder textPaneHolder ) { 
		this.viewController = viewController;
		this.textPaneHolder = textPaneHolder;
	}
	
	public void occured(Event event) {
		if (event.getParams() instanceof NodeAboutToShutdownParams) {
			textPaneHolder.clear();
			viewController.close();
		}
	}
}
