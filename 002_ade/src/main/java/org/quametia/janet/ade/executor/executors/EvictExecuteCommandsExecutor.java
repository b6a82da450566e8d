/*
 * Moves one executing command of a single capability to another agent by suspending it. execute
 * stores the anchor and runs evict1CommandFromCapability. That method claims the newest claimable
 * executing envelope, resolves the eviction agent, and asks the command's suspendable interpreter
 * to suspend with a handler from getSuspensionHandler. The handler performs the send and the
 * counting once suspension completes.
 */
package org.quametia.janet.ade.executor.executors;

import java.util.List;

import org.quametia.commons.threads.IExecutable;
import org.quametia.janet.ade.commands.ExecuteWorkloadBalancingCommand;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.ade.executor.handlers.SuspensionHandlerPartialEviction;
import org.quametia.janet.cas.handlers.ISuspensionHandler;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.scheduling.CommandEnvelope;

public class EvictExecuteCommandsExecutor extends EvictCommandsExecutor implements IExecutable {

	public void execute(Object object) {
		anchor = (ExecutorAnchor) object;
		evict1CommandFromCapability();
	}

	/**
	 * Returns true once suspension has been requested, and false when no envelope was claimed or
	 * no eviction agent was resolved.
	 */
	protected boolean evict1CommandFromCapability() {
		List commands = (List) anchor.getExecutingCommandsByCapability().get(capabilityPath);

		CommandEnvelope env = getNextCommand(commands);
		if (env == null) {
			anchor.logNoExecutingCommandToEvict();
			return false;
		}

		evictionAgent = getEvictionAgent();
		if (evictionAgent == null) {
			return false;
		}

		// Executing envelopes are expected to carry ExecuteWorkloadBalancingCommand; any other
		// command type throws ClassCastException here.
		ExecuteWorkloadBalancingCommand command = (ExecuteWorkloadBalancingCommand)env.getCommand();
		ISuspensionHandler handler = getSuspensionHandler(env);
		anchor.logSuspendingBalancingCommand(command.getCommand().toLogString());
		command.getSuspendableInterpreter().suspend(handler);
		return true;
	}

	/**
	 * Overridable, so the full-eviction subclass can supply a handler that prepares the envelope
	 * differently.
	 */
	protected ISuspensionHandler getSuspensionHandler(CommandEnvelope env) {
		return new SuspensionHandlerPartialEviction(anchor, evictionAgent, evictionAgentPath, env, this, capabilityPath);
	}
	
	/**
	 * Executing envelopes stay in place when claimed, unlike waiting ones, which the wait executor
	 * removes from their queue at this point.
	 */
	protected void setSuspended(CommandEnvelope env) {
		// do nothing
	}

	public EvictExecuteCommandsExecutor() {
		super();
	}

	public EvictExecuteCommandsExecutor(String token) {
		super(token);
	}

	public EvictExecuteCommandsExecutor(SystemApplication systemApplication, AgentPath evictionAgentPath, String capabilityPath, String token) {
		super(systemApplication, evictionAgentPath, capabilityPath, token);
	}
}
