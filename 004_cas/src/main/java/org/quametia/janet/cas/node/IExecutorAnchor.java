package org.quametia.janet.cas.node;

import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.IWorkLoadBalancingCommand;
import org.quametia.janet.cas.scheduling.IWorkLoadSharingCommand;

/**
 * The executor anchor is the mechanism through which the executor exposes
 * services to other agents.
 */
public interface IExecutorAnchor 
{
	/**
	 * Fixed label string for this anchor type, shared by every user of LABEL.
	 */
	public final static String LABEL = "EXECUTOR_ANCHOR";
	
	/**
	 * Retrieves the next agent in the workload sharing capability which should receive the command 
	 * that is being evaluated for load sharing.
	 */
	IAgentProxy getNextLoadSharingAgent();
	/**
	 * Determines if the run state of the local Executor is above its threshold.
	 */
	boolean isAboveThreshold();
	/**
	 * Determines if the Executor is connected with an observer.
	 */
	boolean isConnectedWithAnObserver();
	
	/**
	 * This method and the two below return an ICommand built from the given balancing or sharing
	 * command, tagged with the given string.
	 */
	ICommand getExecutebalancingCommand(IWorkLoadBalancingCommand agentBalancingCommand, String tagName);
	
	ICommand getWorkloadDistributionBalancingCommandEnvelope(AgentPath commandAgentPath, IWorkLoadBalancingCommand balancingCommand, String applicationName);
	
	ICommand getWorkloadDistributionSharingCommandEnvelope(AgentPath senderPath, IWorkLoadSharingCommand sharingCommand, String appTag);
	
}
