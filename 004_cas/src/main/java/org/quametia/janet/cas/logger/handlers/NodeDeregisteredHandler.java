/*
 * Stops forwarding this node's log when a remote logger's node deregisters. On a node-deregistered
 * event it builds the REMOTE_LOGGER consumer capability path for the departed node. If the node
 * accessor reports that foreign capability as registered, it removes the stored listener from the
 * logger.
 */
package org.quametia.janet.cas.logger.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.logging.ILogListener;
import org.quametia.janet.cas.handlers.NodeDeregisteredParams;
import org.quametia.janet.cas.node.CapabilityPath;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.NodeAccessor;

/**
 *	Removes the installed log listener when a remote logger node deregisters.
 */

public class NodeDeregisteredHandler implements IEventHandler {

	protected Logger logger = null;
	protected ILogListener logListener = null;
	protected NodeAccessor nodeAccessor = null;
	


	public NodeDeregisteredHandler(){
		super();	
	}	
	
	public NodeDeregisteredHandler(NodeAccessor nodeAccessor, Logger logger, ILogListener logListener) {
		super();
		this.nodeAccessor = nodeAccessor;
		this.logger = logger;
		this.logListener = logListener;
	}

	public void occured(Event event) {
		if(event.getParams() instanceof NodeDeregisteredParams){	
		
			NodeDeregisteredParams params = (NodeDeregisteredParams)event.getParams();
			CapabilityPath path = new CapabilityPath(params.getNodeName(), "REMOTE_LOGGER", "CONSUMER");
			if(nodeAccessor.isForeignCapabilityRegistered(path)){
				logger.removeListener(logListener);
			}
		}
	}
}
