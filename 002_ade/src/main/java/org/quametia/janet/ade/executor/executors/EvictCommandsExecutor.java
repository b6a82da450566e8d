/*
 * Holds the shared state and helpers for executors that move commands from this node to another
 * agent. A subclass stores the anchor in execute, and then picks a candidate through
 * getNextCommand. getNextCommand claims an envelope with testSetSuspended and passes it to the
 * subclass hook setSuspended. The token is checked against the anchor to tell whether the run was
 * cancelled, and evictedCommandsCount tallies the commands moved.
 */
package org.quametia.janet.ade.executor.executors;

import java.util.List;

import org.quametia.commons.threads.IExecutable;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.scheduling.CommandEnvelope;

public abstract class EvictCommandsExecutor implements IExecutable {

	protected String capabilityPath = null;
	protected AgentPath evictionAgentPath = null;
	protected IAgentProxy evictionAgent = null;
	protected SystemApplication systemApplication = null;
	protected boolean isInterrupted = false;
	/**
	 * Subclasses assign this in execute; checkIsInterrupted dereferences it, so execute must run
	 * before any interruption check.
	 */
	protected ExecutorAnchor anchor = null;
	/**
	 * Once the anchor no longer holds this token, checkIsInterrupted marks the run as interrupted.
	 */
	protected String token = null;
	protected int evictedCommandsCount = 0;

	protected EvictCommandsExecutor() {
	}

	public EvictCommandsExecutor(SystemApplication systemApplication, AgentPath evictionAgentPath, String capabilityPath, String token) {
		this.systemApplication = systemApplication;
		this.capabilityPath = capabilityPath;
		this.evictionAgentPath = evictionAgentPath;
		this.token = token;
	}

	public EvictCommandsExecutor(String token) {
		this.token = token;
	}

	/**
	 * Resolves the agent at evictionAgentPath through the system application. On any exception it
	 * prints and logs the error and returns null, and callers treat null as "evict nothing".
	 */
	public IAgentProxy getEvictionAgent() {
		try {
			return systemApplication.getCrossAgent(evictionAgentPath);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			getLogger().exception(e);
			return null;
		}
	}

	protected Logger getLogger() {
		return systemApplication.getLogger();
	}

	protected Node getNode() {
		return systemApplication.getNode();
	}

	public boolean isInterrupted() {
		return isInterrupted;
	}

	public void setInterrupted(boolean isInterrupted) {
		this.isInterrupted = isInterrupted;
	}

	/**
	 * The flag is sticky: a missing token sets it, and only setInterrupted clears it.
	 */
	protected boolean checkIsInterrupted() {
		if (!anchor.existsToken(token)) {
			isInterrupted = true;
		}
		return isInterrupted;
	}

	public int getEvictedCommandsCount() {
		return evictedCommandsCount;
	}

	public int incrementEvictionCommandsCount() {
		evictedCommandsCount++;
		return evictedCommandsCount;
	}

	// picks the last command in the list that can still be marked as suspended
	protected CommandEnvelope getNextCommand(List commands) {
		if (commands != null && !commands.isEmpty()) {
			// Scans from the tail and stops at the first envelope whose testSetSuspended returns
			// true. For example, with three envelopes where index 2 fails the test and index 1
			// passes, element 1 is returned and index 0 is never tested.
			for (int i = commands.size() - 1; i >= 0; i--) {
				CommandEnvelope env = (CommandEnvelope) commands.get(i);
				if (env.testSetSuspended()) {
					setSuspended(env);
					return env;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Runs right after an envelope is claimed and before it is returned, so subclasses can detach
	 * it from its queue.
	 */
	protected abstract void setSuspended(CommandEnvelope env);
}
