/*
 * Opens the Fibonacci view when its callback fires, and registers a handler that closes that view
 * when the node is about to shut down. The application, local agent path, event registry and agent
 * path are copied from the command accessor at construction, so handle works from those copies
 * rather than from the accessor.
 */
package org.quametia.janet.cas.demo.fibonacci;

import org.quametia.commons.events.ICallbackHandler;
import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.swing.JTextPaneHolder;
import org.quametia.janet.cas.events.EventHandlerEnvelope;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.events.ILocalEventRegistry;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.LocalAgentPath;
import org.quametia.janet.cas.scheduling.CommandAccessor;

/**
 * OpenFibonacciViewHandler
 */
public class OpenFibonacciViewHandler implements ICallbackHandler {

    protected CommandAccessor cmdAccessor = null;
    protected ApplicationAccessor application = null;
    protected LocalAgentPath localAgentPath = null;
    protected AgentPath agentPath = null;
    protected ILocalEventRegistry eventRegistry = null;
    
	protected OpenFibonacciViewHandler() {
	}

	public OpenFibonacciViewHandler(CommandAccessor cmdAccessor) {
		application = cmdAccessor.getApplication();
		localAgentPath = cmdAccessor.getLocalAgentPath();
		eventRegistry = cmdAccessor.getNodeEventRegistry();
		agentPath = cmdAccessor.getAgentPath();
	}

	/**
	 * @see org.quametia.commons.events.ICallbackHandler#handle(java.lang.Object)
	 */
	public void handle(Object callbackParameter) {
		//open view here.
		FibonacciDemoViewController viewController = FibonacciDemoView.open( 
				application, 
				localAgentPath );
		
		// Each call opens a new view and registers a further shutdown handler for it; the callback
		// parameter is not read.
		JTextPaneHolder textPaneHolder = viewController.getTextPaneHolder();
		
		//register the view's handler on NODE_ABOUT_TO_SHUTDOWN
		IEventHandler handler = new NodeAboutToShutdownHandler( viewController, textPaneHolder );
		// The envelope ties the handler to this agent path, and the list is registered for the
		// NODE_ABOUT_TO_SHUTDOWN event under this application.
		EventHandlerEnvelope env = new EventHandlerEnvelope( handler,
				agentPath );
		HandlerList handlers = new HandlerList( env );
		eventRegistry.register( "NODE_ABOUT_TO_SHUTDOWN",
				handlers,
				application );
	}
}
