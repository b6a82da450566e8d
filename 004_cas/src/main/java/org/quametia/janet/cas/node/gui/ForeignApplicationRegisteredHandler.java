/*
 * Reacts to FOREIGN_APPLICATION_REGISTERED events by giving the agent paths of a remote
 * application to the NodeViewController. The controller builds application chains and agent leaves
 * from these paths under that node's branch.
 */
package org.quametia.janet.cas.node.gui;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.handlers.ForeignApplicationRegisteredParams;

public class ForeignApplicationRegisteredHandler extends EventHandler implements IEventHandler {

	protected ForeignApplicationRegisteredHandler() {
		super();
	}
	
	public ForeignApplicationRegisteredHandler(NodeViewController controller) {
		super(controller);
	}

	/* (non-Javadoc)
	 * @see org.quametia.commons.events.IEventHandler#occured(org.quametia.commons.events.Event)
	 */
	public void occured(Event event) {
		// Other params types pass through without effect.
		if (event.getParams() instanceof ForeignApplicationRegisteredParams) {
			
            ForeignApplicationRegisteredParams params = (ForeignApplicationRegisteredParams)event.getParams();		            
            // The list is expected to hold AgentPath objects; the controller casts each element to
            // AgentPath.
            controller.addForeignAgentPaths(params.getAgentPaths());
    	}
	}
}
