/*
 * Forwards one waiting (queued) command of a capability to an eviction agent.
 * evict1CommandFromCapability resolves the agent first and then claims the newest claimable
 * waiting envelope; the setSuspended hook takes that envelope out of its queue.
 * sendToEvictionAgent retargets and prepares the envelope and hands it to the agent. On success
 * the count is raised and the anchor is notified. On failure the envelope is unclaimed and
 * reinserted.
 */
package org.quametia.janet.ade.executor.executors;

import java.util.List;

import org.quametia.commons.threads.IExecutable;
import org.quametia.janet.ade.commands.ExecuteWorkloadCommand;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class EvictWaitCommandsExecutor extends EvictCommandsExecutor implements IExecutable {

	protected EvictWaitCommandsExecutor() {
		super();
	}

	public EvictWaitCommandsExecutor(String token) {
		super(token);
	}

	public EvictWaitCommandsExecutor(SystemApplication application, AgentPath evictionAgentPath, String capabilityPath, String token) {
		super(application, evictionAgentPath, capabilityPath, token);
	}

	public void execute(Object object) {
		anchor = (ExecutorAnchor) object;
		evict1CommandFromCapability();
	}

	/**
	 * The agent is resolved before any envelope is claimed, so when there is no agent nothing is
	 * dequeued. Returns true only after a hand-off succeeds.
	 */
	protected boolean evict1CommandFromCapability() {
		evictionAgent = getEvictionAgent();
		if (evictionAgent == null) {
			return false;
		}
		List commands = (List) anchor.getWaitingCommandsByCapability().get(capabilityPath);

		if (commands != null && !commands.isEmpty()) {
			CommandEnvelope env = getNextCommand(commands);
			// Null here means the list is non-empty but every envelope failed testSetSuspended.
			if (env == null) {
				anchor.logNoWaitingCommandToEvict();
				return false;
			}
			if (!sendToEvictionAgent(anchor, env)) {
				// The envelope goes back to its queue unclaimed, and nothing is counted as evicted.
				env.setSuspended(false);
				env.reinsertIntoQueue();
				return false;
			}
			// The count and the anchor notification happen only after accept returned without
			// throwing.
			incrementEvictionCommandsCount();
			anchor.evictedWaitingCommand(env, capabilityPath);
			return true;
		} else {
			anchor.logNoWaitingCommandToEvict();
			return false;
		}
	}

	/**
	 * Saves the destination, command and interpreter before the retargeting and preparation steps
	 * replace them, so the catch can restore all three. The anchor parameter shadows the field.
	 */
	protected boolean sendToEvictionAgent(ExecutorAnchor anchor, CommandEnvelope env) {
		AgentPath destination = env.getDestinationAgent();
		ICommand command = env.getCommand();
		IInterpreter interpreter = env.getPredefinedInterpreter();
		try {
			// Runs before evictionAgentPath is read, so a subclass that picks a new agent here
			// stamps that agent's path on the envelope.
			setEvictionAgent();
			env.setNewDestination(evictionAgentPath, anchor.getNodeName());
			prepareEnvelopeBeforeSending(env);
			evictionAgent.accept(env);
			anchor.logEvictedWaitingCommand(env.getCommand().toLogString());
			return true;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			getLogger().exception(e);
			// The command stays here, so it gets back its own destination, command and interpreter.
			env.setDestinationAgent(destination);
			env.setCommand(command);
			env.setPredefinedInterpreter(interpreter);
			return false;
		}
	}

	/**
	 * Empty in this class, so the agent and path given at construction are kept.
	 */
	protected void setEvictionAgent() {
	}
	
	/**
	 * Clears the predefined interpreter before sending; if the send fails, sendToEvictionAgent
	 * puts it back.
	 */
	protected void prepareEnvelopeBeforeSending(CommandEnvelope env) {
		ExecuteWorkloadCommand workloadCommand = (ExecuteWorkloadCommand)env.getCommand();
		workloadCommand.prepareBeforeSending();
		env.setPredefinedInterpreter(null);
	}	

	/**
	 * The claim removes the envelope from its queue at once, which is why the failure path must
	 * reinsert it.
	 */
	protected void setSuspended(CommandEnvelope env) {
		env.removeFromQueue();
	}
}
