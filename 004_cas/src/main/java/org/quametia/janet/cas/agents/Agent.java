/*
 * Concrete application agent that runs its commands on an ApplicationScheduler and takes its
 * capability directly from the constructor. It reports itself as an application agent, never a
 * system agent, and answers idle and queue-size queries from its scheduler. When stopped, it
 * removes its scheduler from the node's arbitrator, which requires the node to be set.
 */
package org.quametia.janet.cas.agents;

import org.quametia.janet.cas.node.Capability;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.schedulers.ApplicationScheduler;
import org.quametia.janet.cas.schedulers.CommandScheduler;

/** 
 *
 * This class define the default Class of agents within the
 * context of capabilities.
 *
 **/
public class Agent extends AbstractAgent  {

    protected ApplicationScheduler scheduler = null;
    
	/**
	 * Leaves node, capability and scheduler null; they must be supplied before the agent accepts
	 * commands or stops.
	 */
	protected Agent() {
	}

    /**
     * This constructor is used to create a DefaultAgent Instance
     * (capability and node is set)
     **/
    public Agent(Node node, Capability capability, ApplicationScheduler scheduler, Logger parentLogger, String name) {	
    	// The superclass constructor runs init() before the capability and scheduler below are
    	// assigned.
    	super( node, parentLogger, name );
        this.capability = capability;
        this.scheduler = scheduler;
    }    

    //******************************************************************* 	
    //* PROTECTED 
    //******************************************************************* 	

	protected CommandScheduler getScheduler() {
		return scheduler;
	}

	protected ApplicationScheduler getApplicationScheduler() {
		return scheduler;
	}
	
	protected void schedulerStopped() {
		// Uses the node field directly, so stopping fails with NullPointerException if no node was
		// set.
		node.getArbitrator().removeScheduler( scheduler );
	}

    //******************************************************************* 	
    //* PUBLIC 
    //******************************************************************* 	
 
	public void setScheduler( ApplicationScheduler scheduler ) {
		// Replaces the scheduler used by accept, isIdle and getQueueSize; the previous scheduler
		// is neither stopped nor removed from the arbitrator here.
		this.scheduler = scheduler;
	}
	
	public boolean isSystemAgent() {
		return false;
	}

    protected void prepareFinalize() {
        super.prepareFinalize();        
        // Cleared after the superclass fields, so isIdle and getQueueSize then throw
        // NullPointerException.
        scheduler = null;
    }

	public boolean isApplicationAgent() {
		return true;
	}

	public boolean isIdle() {
		return scheduler.isIdle();
	}

    public long getQueueSize() {
    	return scheduler.getQueueSize();
  	}

}
