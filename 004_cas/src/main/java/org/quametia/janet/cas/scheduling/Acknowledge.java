package org.quametia.janet.cas.scheduling;

import org.quametia.commons.threads.ISignalable;
import org.quametia.janet.cas.node.AgentPath;

/**
 * Adds an optional agent path to the threads acknowledge; only the AgentPath constructor sets it,
 * so every other constructor leaves it null.
 */
public class Acknowledge extends org.quametia.commons.threads.Acknowledge {
	protected AgentPath ackAgent = null;

	public Acknowledge() {
		super();
	}

	public Acknowledge(AgentPath agentPath) {
		super();
		this.ackAgent = agentPath;
	}

	public Acknowledge(String name) {
		super(name);
	}

	public Acknowledge(ISignalable callbackHandler) {
		super(callbackHandler);
	}

	public Acknowledge(ISignalable callbackHandler, String name) {
		super(callbackHandler, name);
	}

	/**
	 * Gets the agent path stored with this acknowledge.
	 * @return the agent path given at construction, or null
	 */
	public AgentPath getAckAgent() {
		return ackAgent;
	}
}
