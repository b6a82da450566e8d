/*
 * Reacts to a node shutdown by clearing the demo's text pane and then closing the demo window.
 * OpenFibonacciDemoViewHandler builds it with the controller and pane of the window it has just
 * opened, and registers it for NODE_ABOUT_TO_SHUTDOWN.
 */
package org.quametia.janet.ade.demo.fibonacci;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.swing.JTextPaneHolder;
import org.quametia.janet.cas.handlers.NodeAboutToShutdownParams;

/**
 * Handler that closes the Fibonacci demo window.
 */
public class NodeAboutToShutdownHandler implements IEventHandler {

	protected FibonacciDemoViewController viewController = null;
	protected JTextPaneHolder textPaneHolder = null;

	protected NodeAboutToShutdownHandler() {
		super();
	}

	public NodeAboutToShutdownHandler(FibonacciDemoViewController aController, JTextPaneHolder aTextPaneHolder) {
		this.viewController = aController;
		this.textPaneHolder = aTextPaneHolder;
	}

	public void occured(Event event) {
		// Events whose params are any other type are ignored.
		if (event.getParams() instanceof NodeAboutToShutdownParams) {
			// The pane is cleared before the controller closes the window.
			textPaneHolder.clear();
			viewController.close();
		}
	}
}
