/*
 * Configures a prioritized scheduler as the node's system scheduler. Each constructor stores the
 * scheduler anchor and then calls init, which fixes the priority to the anchor's supreme priority
 * and the name to SYSTEM_SCHEDULER. Log entries are tagged with the same name, and its getters
 * supply the fixed names SYSTEM, CORE and SYSTEM_AGENT for application, capability and agent.
 */
package org.quametia.janet.cas.schedulers;

import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.SchedulerAnchor;

//---------------------------------------------------------------------------//
/**
 * The system scheduler, running at priority 9 under the name SYSTEM_SCHEDULER.
 *
 */


public class SupremeScheduler extends PriorityCommandScheduler {
    
    //---------------------------------------------------------------------------------------//
   
    public static final String SYSTEM_SCHEDULER_NAME = "SYSTEM_SCHEDULER";
    
    public static final String LOGGER_OBJECT_NAME = SYSTEM_SCHEDULER_NAME;
    
    //---------------------------------------------------------------------------------------//
    
    protected SchedulerAnchor scheduler = null;
    
    public SupremeScheduler(SchedulerAnchor scheduler, Logger logger) {
        super(logger);
        // Of the constructors shown, only this one takes the node from the anchor, and
        // getApplication resolves applications through that node.
        this.node = scheduler.getNode();
        this.scheduler = scheduler;
        init();
    }
    
    protected SupremeScheduler() {
        init();
    }
        
    public SupremeScheduler(
        SchedulerAnchor scheduler,
        Logger logger,
        int priority
    ) {
        super(logger,priority);
        this.scheduler = scheduler;
        init();
    }
    
    public SupremeScheduler(
        SchedulerAnchor scheduler,
        Logger logger,
        boolean verbose,
        int priority
    ) {
        super(logger,priority,verbose);
        this.scheduler = scheduler;
        init();
    }

    protected void setLogger(Logger parentLogger) {
        super.setLogger(parentLogger);
        // The default scheduler name on the logger is set after the superclass has set up the
        // logger, which the logger field relies on.
        logger.getDefaultValues().setSchedulerName(LOGGER_OBJECT_NAME);
    }

    /**
     * Priority and name are set after super.init(), so they override whatever the superclass
     * assigned.
     */
    protected void init() {
        super.init();
        setPriority(SchedulerAnchor.SUPREME_PRIORITY);
        setName(SYSTEM_SCHEDULER_NAME);
    }
    
    /**
     * Reports the count from the inherited available() as a long.
     */
    public long numOfCommands( ) {
        return available(); 
    }
    
    protected String getCapabilityName() {
        return "CORE";
    }
    
    protected String getApplicationName() {
        return "SYSTEM";
    }
    
    protected String getCurrentAgentName() {
    	return "SYSTEM_AGENT";
    }
    
    protected String getLogName() {
        return LOGGER_OBJECT_NAME;
    }
    
}
