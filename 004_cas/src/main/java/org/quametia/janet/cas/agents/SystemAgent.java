package org.quametia.janet.cas.agents;

import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.schedulers.CommandScheduler;

/**
 * A special kind of agent that is permanently present in every node. It can only work with a SystemApplication.
 * It merely exists as a specialized agent that always holds the system application.  
 *  
 * @see Node
 */
public class SystemAgent extends AbstractAgent {

	/** 
	 * The name of this agent which is fixed. */ 
	public final static String NAME="SYSTEM_AGENT";
	
	/** 
	 * The name of this agent's single capability */ 
	public final static String CAPABILITY_NAME="CORE";
	
	
	/** 
	 * The scheduler is within the agent immediately.  */ 
	protected CommandScheduler scheduler=null;
	
	/**
	 * Default constructor made protected so that it is inaccessible.
	 *
	 */
	protected SystemAgent(){
		super();
	}
	/**
	 * Returns the scheduler of this agent.
	 * 
	 * @return CommandScheduler
	 */
	protected CommandScheduler getScheduler(){
		return scheduler;
	}

	/**
	 * The protected constructor leaves the scheduler null. It must be set here before isIdle or
	 * getQueueSize is called.
	 */
	public void setScheduler(CommandScheduler scheduler){
		this.scheduler=scheduler;
	}

	protected void schedulerStopped(){
	}

	/**
	 * Constructor for SystemAgent.<P>
	 * This agent uses the system scheduler of the node. It takes its capability from the system application,
	 * which gets the logger and node set and is registered with the node's application registry.
	 */
	public SystemAgent(Node node, SystemApplication systemApplication, Logger logger){
		
		// The scheduler is taken from the node's system scheduler, not created here.
		super(node,logger,NAME);
		
		scheduler=node.getSystemScheduler();
		
		// The logger and node are set on the application before it is registered. The capability
		// is read only after that.
		systemApplication.setAndInitLogger(logger);
		systemApplication.setNode(node);
		
		node.getApplicationRegistry().registerSystemApplication(systemApplication); //here is an additional dependency to the application registry
		
		this.capability=systemApplication.getCoreCapability();
	}

	/**
	 * Returns true for system agents.
	 * 
	 * @return boolean
	 */
	public boolean isSystemAgent(){
		return true;
	}
	/**
	 * Releases all resources making the instance unfunctional.
	 */
	protected void prepareFinalize(){
		super.prepareFinalize();
		// After this, isIdle and getQueueSize throw NullPointerException.
		scheduler=null;
	}

	/**
	 * Always returns false
	 * @return boolean
	 */
	 public boolean isApplicationAgent(){
		return false;
	}

	
	public boolean isIdle(){
		return scheduler.isIdle();
	}
	public long getQueueSize(){
		return scheduler.getQueueSize();
	}


}
