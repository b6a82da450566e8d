/*
 * Handles suspension for full eviction of executing commands; the flow in suspended is inherited,
 * and only the preparation step differs. Rather than sending the balancing command as it is, it
 * asks the anchor for a workload distribution command built from the envelope's agent path, the
 * command's balancing command and the envelope's capability path. It then places that command on
 * the envelope and clears the predefined interpreter.
 */
package org.quametia.janet.ade.executor.handlers;

import org.quametia.janet.ade.commands.ExecuteWorkloadBalancingCommand;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.ade.executor.executors.EvictCommandsExecutor;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.handlers.ISuspensionHandler;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.ICommand;

public class SuspensionHandlerFullEviction extends SuspensionHandlerPartialEviction implements ISuspensionHandler {

	public SuspensionHandlerFullEviction(ExecutorAnchor anchor, IAgentProxy evictionAgent, AgentPath evictionAgentPath, CommandEnvelope env, EvictCommandsExecutor evictionExecutor, String capabilityPath) {
		super(anchor, evictionAgent, evictionAgentPath, env, evictionExecutor, capabilityPath);
	}
	
	protected void prepareCommandBeforeSending(CommandEnvelope env) {
		// Runs inside suspended after the count and anchor updates, so an exception here is logged
		// there and the envelope is not sent.
		env.setNewDestination(evictionAgentPath, env.getNodeName());
		ExecuteWorkloadBalancingCommand executeCommand = (ExecuteWorkloadBalancingCommand)env.getCommand();
		
		executeCommand.prepareBeforeSending();

		ICommand workloadCommand = anchor.getWorkloadDistributionBalancingCommandEnvelope(env.getAgentPath(), executeCommand.getBalancingCommand(), env.getCapabilityPath());
		env.setCommand(workloadCommand);
		env.setPredefinedInterpreter(null);
	}

}
