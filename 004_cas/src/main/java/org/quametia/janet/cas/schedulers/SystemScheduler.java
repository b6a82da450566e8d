/*
 * Declares an arbitrated scheduler for subordinate system work, whose constructors pass their
 * arguments straight to ArbitratedScheduler. It adds only fixed answers: a logger name built from
 * the supreme scheduler's name, a maximum priority equal to the anchor's system priority, and zero
 * schedulers in the same application.
 */
package org.quametia.janet.cas.schedulers;

import org.quametia.janet.cas.node.AbstractApplication;
import org.quametia.janet.cas.node.Capability;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.SchedulerAnchor;

//---------------------------------------------------------------------------//
/**
 * The subordinate system scheduler, arbitrated, with a maximum priority of 7.
 *
 */
public class SystemScheduler extends ArbitratedScheduler {

    //---------------------------------------------------------------------------------------//
    
    public static final String LOGGER_OBJECT_NAME = "SUBORDINATE_" + SupremeScheduler.LOGGER_OBJECT_NAME;
    
    //---------------------------------------------------------------------------------------//
    
    public SystemScheduler() {
        super();
    }
    
    public SystemScheduler(int priority, boolean verbose) {
        super(priority,verbose);
    }

    public SystemScheduler(Logger logger) {
        super(logger);
    }
    
    public SystemScheduler(Logger logger, int priority) {
        super(logger,priority);
    }
    
    public SystemScheduler(Logger logger, int priority, boolean verbose) {
        super(logger, priority, verbose);
    }

    public SystemScheduler(int priority) {
        super(priority);
    }
    
    public SystemScheduler(
        Arbitrator arbitrator,
        AbstractApplication application,
        Capability capability,
        Logger logger,
        boolean verbose,
        int priority
    ) {
        super(arbitrator, application, capability, logger, verbose, priority );
    }
    
    //---------------------------------------------------------------------------------------//
    
    protected String getLoggerObjectName() {
        // Returns SUBORDINATE_SYSTEM_SCHEDULER, built by prefixing the supreme scheduler's logger
        // name, so entries from the two schedulers can be told apart.
        return LOGGER_OBJECT_NAME;
    }
    
    public int getNumberOfSchedulersInSameApplication() {
        // Returns zero regardless of what the application holds.
        return 0;
    }
    
    public int getMaxPriority() {
        // The cap comes from the anchor's system priority constant, not from the priority given to
        // the constructor.
        return SchedulerAnchor.SYSTEM_PRIORITY;
    }
    
    //---------------------------------------------------------------------------------------//
    
}
