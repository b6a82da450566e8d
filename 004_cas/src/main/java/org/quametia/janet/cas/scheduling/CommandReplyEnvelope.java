package org.quametia.janet.cas.scheduling;

import java.io.Serializable;

import org.quametia.commons.threads.FutureResult;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.Logger;

/**
 * The command reply envelope is returned by a receiving node to the calling node. The locations
 * of the caller node and the receiving node could be different (local-dispatching versus node- ro cluster-dispatching).
 */
public class CommandReplyEnvelope extends CommandResponseEnvelope implements Serializable {

	/**
	 * Constructor.
	 * 
	 * @param agentPath the agent to which the reply is sent
	 * @param command the command of the reply
	 * @param logger the logger
	 * @param responseId the key of the waiting result in the object space of the receiving agent
	 * @param nodeName the name of the local node
	 */
	public CommandReplyEnvelope(AgentPath agentPath, ICommand command, Logger logger, String responseId, String nodeName) {
		super(agentPath, command, logger, responseId, nodeName);
	}

	/**
	 * Enters the path name of the reply envelope into the object space of the agent waiting for the return value.
	 */
	protected void callHandler() {
		
		// get the FutureResult and enter the result value and possibly thrown exceptions into the
		// FutureResult object
		FutureResult result = (FutureResult)getCurrentAgent().getObjectSpace().remove(responseId);
		if (result == null) return;

		// The history is copied into the result before the result value is set.
		result.addHistoryItems(getHistory().getHistoryItems());
		result.setResult(response);
	}

	protected String getSpecificSuffix() {
		return "_REPLY";
	}
}
