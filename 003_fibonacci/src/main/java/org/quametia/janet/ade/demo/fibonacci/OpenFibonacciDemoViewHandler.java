/*
 * Runs when the user asks for the demo window. It opens the view with the application map, node
 * names and command accessor it was built with. It then ties the window to the node's life by
 * registering a NodeAboutToShutdownHandler for NODE_ABOUT_TO_SHUTDOWN. StartInterpreter builds
 * this handler and adds it to the node's view registry.
 */
package org.quametia.janet.ade.demo.fibonacci;

import java.util.Map;
import java.util.Set;

import org.quametia.commons.events.ICallbackHandler;
import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.swing.JTextPaneHolder;
import org.quametia.janet.cas.events.EventHandlerEnvelope;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.scheduling.CommandAccessor;

/**
 * Handler that opens the Fibonacci demo window. It handles the request from the user.
 */
public class OpenFibonacciDemoViewHandler implements ICallbackHandler {

	/**
	 * Same map StartInterpreter keeps under FIBONACCI_APPLICATION_LIST in the node object space;
	 * every application started on the node adds its entry to it.
	 */
	protected Map allApplicationObjects = null;
	protected CommandAccessor cmdAccessor = null;
	/**
	 * This node's name plus every node holding a CALCULATOR agent of the application, gathered
	 * once at start.
	 */
	protected Set nodeNames = null;

	protected OpenFibonacciDemoViewHandler() {
		super();
	}

	public OpenFibonacciDemoViewHandler(CommandAccessor aCmdAccessor, Map applicationObjectList, Set aNodeNames) {
		this.cmdAccessor = aCmdAccessor;
		this.allApplicationObjects = applicationObjectList;
		this.nodeNames = aNodeNames;
	}

	/**
	 * {@inheritDoc}.
	 */
	public void handle(Object callbackParameter) {
		FibonacciDemoViewController viewController = FibonacciDemoView.open(allApplicationObjects, nodeNames, cmdAccessor);
		JTextPaneHolder textPaneHolder = viewController.getTextPaneHolder();
		// Each call opens a window and registers a new shutdown handler bound to that window.
		IEventHandler handler = new NodeAboutToShutdownHandler(viewController, textPaneHolder);
		// The envelope ties the handler to this accessor's agent path, and the registry takes it
		// wrapped in a HandlerList.
		EventHandlerEnvelope env = new EventHandlerEnvelope(handler, cmdAccessor.getAgentPath());
		HandlerList handlers = new HandlerList(env);
		cmdAccessor.getNodeEventRegistry().register("NODE_ABOUT_TO_SHUTDOWN", handlers, cmdAccessor.getApplication());
	}
}
