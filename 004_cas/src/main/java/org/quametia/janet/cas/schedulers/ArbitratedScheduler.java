/*
 * Command scheduler whose running is granted by an Arbitrator rather than by itself. On creation
 * it registers with the arbitrator as new and sleeping, then takes a numbered name. After that it
 * reports each added command through commandAdded and each idle finish through finishedExecution.
 * The arbitrator responds by moving it between its sleeping, waiting and scheduled lists and
 * setting the state field through the four setters. Subclasses supply the log object name, the
 * priority cap and the scheduler count used to size time slices.
 */
package org.quametia.janet.cas.schedulers;

import java.math.BigInteger;

import org.quametia.commons.threads.IExecutable;
import org.quametia.janet.cas.node.AbstractApplication;
import org.quametia.janet.cas.node.Capability;
import org.quametia.janet.cas.node.Logger;

/**
* A scheduler as a thread.  It takes command envelopes from a
* command queue and passes them to an interpreter for execution.
* Schedulers are added to the arbitrator when they have commands in
* their queue.  Execution of commands in interpreters are interleaved
* by the Arbitrator.
*/

abstract public class ArbitratedScheduler extends PriorityCommandScheduler implements IExecutable {
    
    /**
     * Shared by every arbitrated scheduler of any subclass, so name numbers run across types: the
     * third one created gets the suffix :3 whatever its kind.
     */
    protected static BigInteger Count = BigInteger.ZERO;
    
    protected Arbitrator arbitrator = null;
    protected AbstractApplication application = null;
    protected Capability capability = null;
    protected int state = STATE_NEW;
    public static final int DEFAULT_PRIORITIES = 3;

    public static final int STATE_NEW = 1;
    public static final int STATE_SLEEPING = 2;
    public static final int STATE_SCHEDULED = 3;
    public static final int STATE_WAITING = 4;

    public ArbitratedScheduler() {
        super();
    }
    
    public ArbitratedScheduler(int priority, boolean isVerbose) {
        super(priority, isVerbose);
    }
    
    public ArbitratedScheduler(Logger logger) {
        super(logger);
    }

    public ArbitratedScheduler(Logger logger, int priority) {
        super(logger, priority);
    }    
    
    public ArbitratedScheduler(Logger logger, int priority, boolean isVerbose) {
        super(logger, priority, isVerbose);
    }    

    public ArbitratedScheduler(int priority) {
        super(priority);
    }    
    
    public ArbitratedScheduler(Arbitrator arbitrator, AbstractApplication application, Capability capability, Logger logger, boolean isVerbose, int priority) {
        super(priority, isVerbose);
        // application and capability must be assigned before setLogger, because the
        // CommandScheduler override of setLogger reads the agent, application and capability names
        // through them.
        this.arbitrator = arbitrator;
        this.application = application;
        this.capability = capability;
        node = application.getNode();
        setLogger(logger);
        // Runs after setLogger because it writes into the logger's default values.
        justCreated();
    }
    
    protected void justCreated() {
        state = STATE_NEW;
        // The arbitrator asserts that this scheduler's queue is still empty and adds the scheduler
        // to its sleeping list.
        arbitrator.created(this);
        Count = Count.add(BigInteger.ONE);
        // Produces names such as APP_SCHEDULER:1; the next line replaces the scheduler name that
        // setLogger recorded before this rename.
        setName(getLoggerObjectName()+":"+Count);
        //set name in logger            
        logger.getDefaultValues().setSchedulerName(getName());        
        
    }
    
    
    
    protected abstract String getLoggerObjectName();
    
    protected void commandAdded() {
        // The arbitrator returns at once if this scheduler is already waiting or scheduled.
        // Otherwise it removes the scheduler from the sleeping list and either schedules it or
        // starts it directly.
        arbitrator.commandAddedTo(this);
    }
    
    
    protected void executableAdded(IExecutable exec) {
        commandAdded();
    }
    
    
    
    protected void finishedExecution(Object executed) {
        // Only an idle scheduler is reported, and the arbitrator then moves it from waiting to
        // sleeping if it was waiting.
        if (isIdle()) {
            arbitrator.isIdle(this);
        }       
    }

    protected String getApplicationName() {
        return application.getName();
    }
    
    protected String getCapabilityName() {
        return capability.getName();
    }
    
    
    protected String getCurrentAgentName() {
        return capability.getAgentNamesString();        
    }    
    
    protected String getLogName() {
        return getName();
    }

    /**
     * NEW counts as sleeping and WAITING counts as running, so isRunning and isSleeping split the
     * four states without overlap.
     */
    public boolean isRunning() {
        return state == STATE_WAITING || state == STATE_SCHEDULED;
    }

    public boolean isSleeping() {
        return state == STATE_NEW || state == STATE_SLEEPING;
    }

    public boolean isWaiting() {
        return state == STATE_WAITING;
    }

    public void setNew() {
        state = STATE_NEW;
    }

    public void setScheduled() {
        state = STATE_SCHEDULED;
    }
    
    public void setSleeping() {
        state = STATE_SLEEPING;
    }    
    
    public void setWaiting() {
        state = STATE_WAITING;
    }    
    
    protected void setLogger(Logger logger) {
        super.setLogger(logger);
        //now set up the default values
        logger.getDefaultValues().setObjectName(getLoggerObjectName());
    }
    
    //*****************************Abstract Methods********************************    
    
    /**
     * The maximum priority that this scheduling object can execute at.  The 
     * arbitrator caps a scheduler's priority to this value when starting it.
     */
    public abstract int getMaxPriority();    
    
    
    public abstract int getNumberOfSchedulersInSameApplication();    
    
}
