package org.quametia.janet.cas.demo.fibonacci;

import org.quametia.commons.events.ICallbackHandler;
import org.quametia.commons.threads.ThreadUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.node.gui.NodeViewsRegistry;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * StartInterpreter
 */
public class StartInterpreter implements IInterpreter {

	/**
	 * Start command interpreter. Initialized a node. 
	 */
	public void execute(CommandAccessor cmdAccessor) {
		if (cmdAccessor.getCommand() instanceof StartCommand) {
			// Other command types are ignored without a reply.
			cmdAccessor.setNodeLabel(FibonacciUtility.NODE_NAME);
			
			//create a handler to open a view and register it to NODE
			setNodeViewsRegistry( cmdAccessor );
			
            ThreadUtility.sleep(3000L);
		}
	}

	/**
	 * Adds a view entry that opens the Fibonacci view to the
	 * NodeViewsRegistry found in the NodeObjectSpace.
	 * 
	 * @param cmdAccessor
	 */
	protected void setNodeViewsRegistry( CommandAccessor cmdAccessor ) {
		// The registry must already be stored under this key. A missing entry causes a
		// NullPointerException on addViewEntry.
		NodeViewsRegistry nodeViewsRegistry = (NodeViewsRegistry)cmdAccessor.getNodeObjectSpace().get("NodeViewsRegistry");
		ICallbackHandler handler = new OpenFibonacciViewHandler( cmdAccessor );
		
		// This label is the text under which the view entry appears in the registry.
		nodeViewsRegistry.addViewEntry("CAS.Fibaonacci Sample", handler);
	}
	
    /**
     * @see org.quametia.janet.cas.scheduling.IInterpreter#commandNames()
     */
    public StringVector commandNames() {
        return new StringVector(StartCommand.QualifiedName);
    }
}
