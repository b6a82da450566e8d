/*
 * Arbitrated scheduler for one application capability that uses the name APP_SCHEDULER in logs and
 * in its numbered scheduler name. It answers the two questions the Arbitrator asks: how many
 * schedulers share its application, and the highest priority it may be boosted to.
 */
package org.quametia.janet.cas.schedulers;

import org.quametia.commons.threads.IExecutable;
import org.quametia.janet.cas.node.AbstractApplication;
import org.quametia.janet.cas.node.Capability;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.SchedulerAnchor;

/**
 * Scheduler of an application capability, run under the control of an Arbitrator.
 */
public class ApplicationScheduler extends ArbitratedScheduler implements IExecutable{
    public static final String LOGGER_OBJECT_NAME = "APP_SCHEDULER";

    protected ApplicationScheduler() {
        super();
    }    
    
    public ApplicationScheduler(Arbitrator arbitrator, AbstractApplication application, Capability capability, Logger logger, boolean isVerbose, int priority) {
        super(arbitrator, application, capability, logger, isVerbose, priority);
    }
  
    /**
     * Arbitrator.sleep divides its time slice by this count. For example, 500 ms with 4 schedulers
     * gives each 125 ms, and zero fails the assertion there.
     */
    public int getNumberOfSchedulersInSameApplication() {
        return application.getNumberOfSchedulers();
    }
    
    protected String getLoggerObjectName(){
        return LOGGER_OBJECT_NAME;
    }

    public int getMaxPriority(){
        return SchedulerAnchor.APPLICATION_PRIORITY;
    }
}
