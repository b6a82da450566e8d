/*
 * Serves as the callback given to a suspendable interpreter: once the executing command is
 * suspended, it records the eviction and hands the envelope to the eviction agent. It carries the
 * agent and its path, the envelope, the executor whose count it raises, and the capability.
 * suspended logs the eviction, increments the count, and informs the anchor. It then prepares the
 * envelope through the overridable prepareCommandBeforeSending, sends it, and rechecks the queue
 * size categories.
 */
package org.quametia.janet.ade.executor.handlers;

import org.quametia.janet.ade.commands.ExecuteWorkloadCommand;
import org.quametia.janet.ade.executor.AnchorHolder;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.ade.executor.executors.EvictCommandsExecutor;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.handlers.ISuspensionHandler;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.scheduling.CommandEnvelope;

public class SuspensionHandlerPartialEviction extends AnchorHolder implements ISuspensionHandler {

	protected IAgentProxy evictionAgent = null;
	protected CommandEnvelope env = null;
	protected AgentPath evictionAgentPath = null;
	protected EvictCommandsExecutor evictionExecutor = null;
	protected String capabilityPath = null;

	public SuspensionHandlerPartialEviction(ExecutorAnchor anchor, IAgentProxy evictionAgent, AgentPath evictionAgentPath, CommandEnvelope env, EvictCommandsExecutor evictionExecutor, String capabilityPath) {
		super(anchor);
		this.env = env;
		this.evictionAgent = evictionAgent;
		this.evictionAgentPath = evictionAgentPath;
		this.evictionExecutor = evictionExecutor;
		this.capabilityPath = capabilityPath;
	}

	/**
	 * The count and anchor updates run before preparation and sending. Any exception is printed
	 * and logged but never rethrown, and checkQueueSizeCategories is then skipped.
	 */
	public void suspended() {
		try {
			anchor.logEvictedSuspendedExecutingCommand(env.getCommand().toLogString());
			anchor.logEvictedExecutingCommand(env.getCommand().toLogString(), evictionAgentPath);
			evictionExecutor.incrementEvictionCommandsCount();
			anchor.evictedExecutingCommand(env, capabilityPath);
			anchor.monitorEvictedExecutingCommand(env);

			prepareCommandBeforeSending(env);

			evictionAgent.accept(env);
			
			anchor.checkQueueSizeCategories();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			anchor.getLogger().exception(e);
		}
	}
	
	protected void prepareCommandBeforeSending(CommandEnvelope env) {
		// Keeps the command as an ExecuteWorkloadCommand; only its prepareBeforeSending runs, and
		// the interpreter is cleared.
		env.setNewDestination(evictionAgentPath, env.getNodeName());
		ExecuteWorkloadCommand balancingCommand = (ExecuteWorkloadCommand)env.getCommand();
		
		balancingCommand.prepareBeforeSending();

		env.setPredefinedInterpreter(null);
	}

}
