package org.quametia.janet.cas.agents;

import org.quametia.commons.INamedObject;
import org.quametia.commons.util.exception.InsufficientPrivilegeException;
import org.quametia.janet.cas.node.AbstractApplication;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.Capability;
import org.quametia.janet.cas.node.IllegalAgentAccessException;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.NoSuchAgentException;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.ICommandAcceptor;
import org.quametia.janet.cas.spaces.IObjectSpace;

/**
 * Each agent instance is embedded in a capability. The agent is the
 * "executor" part of a capability. Communication is always between agents.
 * 
 * Please check out the ICommand that is used for communicate with an Agent.
 */
public interface IAgent extends ICommandAcceptor, INamedObject {

    /**
     * Based on the command in the envelope the agent looks
     * up the according capability, which executes the encapsulated command.
     * @param env
     */
    void accept(CommandEnvelope env);
    
    /**
     * Returns the qualified name of the agent.
     *
     * @return qualified name.
     */
    String getQualifiedName();

    /**
     * Stops the agent.
     */
    void stop();
    
	/**
	 * Returns a ref to the runtime ObjectSpace.
	 *
	 * @return
	 */
	IObjectSpace getObjectSpace();
		
	/**
	 * Returns the application the agent runs under.
	 *
	 * @return
	 */
	AbstractApplication getApplication();

	/**
	 * Returns the capability the agent is bound to.
	 *
	 * @return
	 */
	Capability getCapability();
	
	/**
	 * Return the current node the agent's capability runs on.
	 *
	 * @return
	 */
	Node getNode() throws InsufficientPrivilegeException;
	
	/**
	 * Returns a stub for interaction with the agent of an capability.
	 *
	 * @return
	 */
	IAgentProxy getAgentProxy();	
	
	/**
	 * Returns true if this agent has been provided as a SystemAgent.
	 * @return
	 */
	boolean isSystemAgent();
	
	/**
	 * Returns true if this agent has been provided as a ApplicationAgent.
	 * @return
	 */
	boolean isApplicationAgent();
	
	/**
	 * Returns the system application. Only a system agent can do that.
	 * @return
	 */
	SystemApplication getSystemApplication()throws InsufficientPrivilegeException;
	
	/**
	 * Returns the agent's bound AgentPath.
	 * @return
	 */
	AgentPath getAgentPath();
		
    /**
     * Returns the foreign agents for the specified capability name.
     * 
     * @param capabilityName the capability the other agents have 
     * to pertain.
     * @throws NoSuchAgentException thrown if no agent has
     * been found for the capabilityName.
     * @throws IllegalArgumentException thrown if wrong params are passed
     * @return IAgentProxy
     */
    IAgentProxy getAllForeignAgents(String capabilityName)throws IllegalArgumentException,NoSuchAgentException, IllegalAgentAccessException;
    
    
    /**
     * The method returns the agent logger.
     * @return
     */
    Logger getLogger();
    
    /**
     * The method returns the first agent found
     * for the node and capability name specified.
     * @param nodeName
     * @param capabilityName
     * @return
     * @throws IllegalArgumentException
     */
    IAgentProxy getForeignAgent(String nodeName, String capabilityName)throws IllegalArgumentException,NoSuchAgentException, IllegalAgentAccessException;
    
    
    /**
     * The method returns all agents found
     * for the capability and agent name specified.
     * @param capabilityName
     * @param agentName
     * @return
     * @throws IllegalArgumentException
     */
    IAgentProxy getAllForeignAgents(String capabilityName, String agentName)throws IllegalArgumentException,NoSuchAgentException, IllegalAgentAccessException;

    /**
     * Returns true if the agent is not working and thus is idle.
     * @return
     */
    boolean isIdle();
    
    
      /** Returns the amount of tasks in the agent's queue.
       * @return
       */
      long getQueueSize();

}
