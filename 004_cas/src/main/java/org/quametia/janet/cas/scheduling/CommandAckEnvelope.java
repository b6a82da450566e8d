/*
 * Response envelope for acknowledgements: on delivery it takes the waiting Acknowledge out of the
 * application's object space by response id, passes it the command history, and signals it.
 */
package org.quametia.janet.cas.scheduling;

import java.io.Serializable;

import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.Logger;

public class CommandAckEnvelope extends CommandResponseEnvelope implements Serializable {

	public CommandAckEnvelope(AgentPath asynchronousAgentPath, ICommand icommand, Logger logger, String asynchronousResponseId, String nodeGlobalName) {
		super(asynchronousAgentPath, icommand, logger, asynchronousResponseId, nodeGlobalName);
	}

	protected void callHandler(){
		Acknowledge ack = (Acknowledge)currentAgent.getApplication().getObjectSpace().remove(responseId);
		// Removing the entry makes a repeated delivery a no-op, since the id is then gone.
		if (ack == null) return;
		ack.addHistoryItems(this.getHistory().getHistoryItems());
		ack.signal();
	}

	protected String getSpecificSuffix() {
		return "_ACK";
	}
}
