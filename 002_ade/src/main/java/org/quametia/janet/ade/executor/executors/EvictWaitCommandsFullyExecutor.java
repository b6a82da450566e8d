/*
 * Drains waiting commands from every capability into load-sharing agents. After an initial token
 * check, it copies the anchor's waiting-map keys and, for each capability, repeats
 * evict1CommandFromCapability until it returns false. It stops early when the interrupted flag is
 * set. The agent is looked up lazily and then chosen again before each send by the overridden
 * setEvictionAgent. Each envelope's command is wrapped in a WorkloadDistributionCommand.
 */
package org.quametia.janet.ade.executor.executors;

import java.util.Iterator;
import java.util.List;

import org.quametia.commons.threads.IExecutable;
import org.quametia.commons.util.collection.ListUtility;
import org.quametia.janet.ade.commands.ExecuteWorkloadCommand;
import org.quametia.janet.ade.commands.WorkloadDistributionCommand;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.scheduling.CommandEnvelope;

public class EvictWaitCommandsFullyExecutor extends EvictWaitCommandsExecutor implements IExecutable {

	protected List fullEvictionAssignments = null;

	public EvictWaitCommandsFullyExecutor() {
	}

	public EvictWaitCommandsFullyExecutor(String token, List fullEvictionAssignments) {
		super(token);
		this.fullEvictionAssignments = fullEvictionAssignments;
	}

	public void execute(Object object) {
		anchor = (ExecutorAnchor) object;
		evictCommands();
	}

	protected void evictCommands() {
		if (checkIsInterrupted()) {
			return;
		}

		List capabilityPaths = ListUtility.toList(anchor.getWaitingCommandsByCapability().keySet());
		Iterator it = capabilityPaths.iterator();
		while (it.hasNext()) {
			capabilityPath = (String) it.next();
			// Every successful send pulls a fresh agent from the anchor, so a capability's
			// commands may spread over several agents.
			while (evict1CommandFromCapability()) {
				if (isInterrupted()) {
					return;
				}
			}
		}
	}

	/**
	 * Unlike the base class, wraps the prepared command in a WorkloadDistributionCommand built
	 * with the envelope's agent path; a failed send restores the original command.
	 */
	protected void prepareEnvelopeBeforeSending(CommandEnvelope env) {
		ExecuteWorkloadCommand workloadCommand = (ExecuteWorkloadCommand)env.getCommand();
		workloadCommand.prepareBeforeSending();
		env.setPredefinedInterpreter(null);
		env.setCommand(new WorkloadDistributionCommand(env.getAgentPath(), workloadCommand));
	}	

	/**
	 * Picks an agent only while none is set, and retries the pick if the last one returned null.
	 */
	public IAgentProxy getEvictionAgent() {
		if (evictionAgent == null) {
			setEvictionAgent();
		}
		return evictionAgent;
	}

	/**
	 * The path always follows the agent just chosen, keeping the two fields consistent.
	 */
	protected void setEvictionAgent() {
		evictionAgent = anchor.getNextLoadSharingAgent();
		evictionAgentPath = anchor.getLoadAdministratorAgentPath(evictionAgent);
	}
}
