/*
 * Decides, for each arriving workload envelope, whether this node runs it or passes it on. Events
 * without envelope params and non-workload envelopes are ignored. When the anchor reports load
 * above threshold and the command is not must-accept, it tries to forward the envelope, wrapped in
 * a WorkloadDistributionCommand, to a load-sharing agent. Otherwise the command is bound to this
 * envelope and anchor, foreign envelopes are redirected to the least loaded agent for the
 * capability, and the command's arrival callback takes over.
 */
package org.quametia.janet.ade.executor.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.ade.commands.ExecuteWorkloadCommand;
import org.quametia.janet.ade.commands.WorkloadDistributionCommand;
import org.quametia.janet.ade.executor.AnchorHolder;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.handlers.CommandEnvelopeParams;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.LocalCapabilityPath;
import org.quametia.janet.cas.scheduling.CommandEnvelope;

public class CommandArrivedHandler extends AnchorHolder implements IEventHandler {

	protected CommandArrivedHandler() {
		super();
	}

	public CommandArrivedHandler(ExecutorAnchor anchor) {
		super(anchor);
	}

	public void occured(Event event) {
		if (event.getParams() instanceof CommandEnvelopeParams) {
			CommandEnvelopeParams params = (CommandEnvelopeParams) event.getParams();
			CommandEnvelope env = params.getCommandEnvelope();

			if (!env.isWorkloadCommand()) {
				return;
			}
			
			ExecuteWorkloadCommand executeCommand = (ExecuteWorkloadCommand)env.getCommand();
			// With must-accept true the command is always kept. With it false, the command is kept
			// below threshold, and above threshold it is forwarded unless forwarding fails.
			if (!executeCommand.isMustAccept() && anchor.isAboveThreshold()) {
				if (sendToLoadSharingAgent(env)) {
					return;
				}
			}
			// Cleared once the command is kept here, so the flag does not stay set on it.
			executeCommand.setMustAccept(false);

			executeCommand.setCurrentEnvelope(env);
			executeCommand.setAnchor(anchor);
			String capabilityPath = executeCommand.getCapabilityPath();
			// Only foreign envelopes are redirected; local ones keep the destination they came
			// with.
			if (env.isForeign()) {
				setLeastLoadedDestinationAgent(env, capabilityPath);
			}
			env.setPredefinedInterpreter(executeCommand.getInterpreter());
			executeCommand.workloadCommandArrived(anchor, env, capabilityPath);
		}
	}

	/**
	 * Returns false without touching the envelope when no agent is available. The destination and
	 * command are saved first so the catch can restore them for local execution.
	 */
	protected boolean sendToLoadSharingAgent(CommandEnvelope env) {
		IAgentProxy agent = anchor.getNextLoadSharingAgent();
		if (agent == null) {
			return false;
		}

		ExecuteWorkloadCommand command = (ExecuteWorkloadCommand) env.getCommand();
		AgentPath destination = env.getDestinationAgent();
		try {
			AgentPath path = anchor.getLoadAdministratorAgentPath(agent);
			env.setNewDestination(path, path.getNodeName());
			env.setCommand(new WorkloadDistributionCommand(env.getOriginAgentPath(), command));
			agent.accept(env);

			// Marked ignored only after accept returned normally.
			env.setIgnore(true);
			return true;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			anchor.getLogger().exception(e);
			// The caller runs the command here, so it gets back its own destination and command.
			env.setDestinationAgent(destination);
			env.setCommand(command);
			return false;
		}
	}

	/**
	 * Changes the agent name of the existing destination path in place; when no name is returned,
	 * the destination stays unchanged.
	 */
	protected void setLeastLoadedDestinationAgent(CommandEnvelope env, String capabilityPath) {
		String agentName = anchor.getLeastLoadedAgentName(new LocalCapabilityPath(capabilityPath));
		if (agentName != null) {
			env.getDestinationAgent().setAgentName(agentName);
		}
	}
}
