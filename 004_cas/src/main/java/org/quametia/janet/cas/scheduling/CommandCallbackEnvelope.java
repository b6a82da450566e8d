/*
 * Response envelope for asynchronous callbacks: on delivery it removes the handler registered
 * under the response id and hands it the response together with the command history.
 */
package org.quametia.janet.cas.scheduling;

import java.io.Serializable;

import org.quametia.commons.events.IHistorizableCallbackHandler;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.Logger;

public class CommandCallbackEnvelope extends CommandResponseEnvelope implements Serializable {

	public CommandCallbackEnvelope(AgentPath asynchronousAgentPath, ICommand icommand, Logger logger, String asynchronousResponseId, String nodeGlobalName) {
	        super(asynchronousAgentPath, icommand, logger, asynchronousResponseId, nodeGlobalName);
	}

	protected void callHandler(){
		// Reads the current agent's object space, not the application's as CommandAckEnvelope
		// does, so the handler has to be registered there.
		IHistorizableCallbackHandler handler = (IHistorizableCallbackHandler)this.getCurrentAgent().getObjectSpace().remove(responseId);
		if (handler == null) return;
		handler.handle(response, this.getHistory().getHistoryItems()); 

	}
	
	protected String getSpecificSuffix() {
		return "_CALLBACK";
	}
	
	/**
	 * Always false, which marks callback responses as asynchronous.
	 */
	public boolean isSynchronousResponse(){
		return false;
	}

}
