package org.quametia.janet.cas.schedulers;

import EDU.oswego.cs.dl.util.concurrent.ReentrantLock;

import java.util.LinkedList;
import java.util.List;

import org.quametia.commons.threads.IExecutable;
import org.quametia.commons.threads.LockUtility;
import org.quametia.commons.threads.ThreadUtility;
import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.logging.ILoggable;
import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.SchedulerAnchor;

/**
 * Interleaves the execution of arbitrated schedulers by giving each one a time slice.
 */
public class Arbitrator extends AbstractScheduler  implements ILoggable{
    
    public final static String ARBITRATOR_NAME = "ARBITRATOR";

    protected ArbitratedScheduler currentScheduler = null;
    /**
     * This is volatile so a new value reaches the arbitrator thread without locking. The slice is
     * split among the application's schedulers.
     */
    protected volatile int timeSliceInMillis = 500;
    protected Node node = null;
    protected SchedulerAnchor scheduler = null;
    /**
     * Both lists are changed under producerConsumerLock in getNext, commandAddedTo and
     * isIdle(ArbitratedScheduler). Sleeping holds idle schedulers; waiting holds schedulers that
     * run alone without time slices.
     */
    protected List sleepingSchedulers = new LinkedList();
    protected List waitingSchedulers = new LinkedList();
    protected ReentrantLock producerConsumerLock = new ReentrantLock();    
    /**
     * When false, schedulers that receive commands are started directly instead of joining the
     * rotation.
     */
    protected volatile boolean isEnabled = true;
    
    //logger stuff
    public static final String LOGGER_OBJECT_NAME = "ARBITRATOR";
    public static final String LOG_EVENT_CHANGING_ACTIVE_SCHEDULER = "CHANGING_ACTIVE_SCHEDULER";

    protected Arbitrator() {
        super();
        init();
    }    
    
    public Arbitrator(SchedulerAnchor scheduler, Logger logger, int boostLevel) {
        super(new CommandSchedulerQueue(), true, boostLevel, logger);
        name = ARBITRATOR_NAME;
        this.node = scheduler.getNode();
        this.scheduler = scheduler;
        //set up the logging
        init();
    }
    
    /**
     * Round robin: the head is taken, blocking until one exists, then placed under the lock. An
     * idle one goes to sleeping; one with no competitor goes to waiting and keeps running
     * unsliced. Otherwise it is re-queued at the tail and returned.
     */
    protected IExecutable getNext(){
        //the following will block
        ApplicationScheduler next = (ApplicationScheduler)super.getNext();
        LockUtility.acquire(producerConsumerLock);
        if(next.isIdle()){
            setSleeping(next);
            producerConsumerLock.release();
            // The lock is released before recursing, so producers are not held up while the
            // recursive call blocks on the queue.
            return getNext();
        }
        if(!hasNext()){
            setWaiting(next);
            producerConsumerLock.release();
            return getNext();
        }
        //put the scheduler back at the end of the queue before handing it out
        add(next);
        producerConsumerLock.release();
        return next;        
    }
    
    protected void setSleeping(ArbitratedScheduler arbitratedScheduler){
        arbitratedScheduler.setSleeping();        
        sleepingSchedulers.add(arbitratedScheduler);
    }
    
    protected void setWaiting(ApplicationScheduler next){
        next.setWaiting();                
        waitingSchedulers.add(next);
    }

    public void setTimeSliceInMillis(int millis) {
        timeSliceInMillis = millis;
    }

    /**
     * This is called when a command is queued for a scheduler. If any entry is available,
     * the scheduler joins the rotation. If others are waiting, it and all of them join
     * so they share slices. With none available, it runs alone as waiting.
     */
    protected void commandAddedTo(ArbitratedScheduler arbitratedScheduler) {
        //This can be called after the Arbitrator has stopped
        if(arbitratedScheduler.isRunning()) return; //the next time this thread is scheduled it will be found to have commands
        if(!isEnabled){
            //wake up the arbitratedScheduler's scheduler thread which is no longer even using the arbitrator
            if(!arbitratedScheduler.isRunning()){
                start(arbitratedScheduler);
            }
            return;
        }
        LockUtility.acquire(producerConsumerLock);
        // The scheduler is taken off the sleeping list before any case below puts it into the
        // rotation or the waiting list.
        sleepingSchedulers.remove(arbitratedScheduler);
        if(available() > 0){
            setScheduled(arbitratedScheduler);
            producerConsumerLock.release();
            return;
        }       
        //check if anyone is waiting
        if(waitingSchedulers.size() > 0){
            setScheduled(arbitratedScheduler);
            // Waiting schedulers were running without slices. Now that a competitor exists, they
            // go back into the rotation.
            setWaitingSchedulerScheduled(waitingSchedulers);
            producerConsumerLock.release();
            return;
        }
        // Nothing else needs interleaving, so it is started at once. It is recorded as waiting so
        // a later arrival pulls it back into the rotation.
        if(available() == 0){
            arbitratedScheduler.setWaiting();
            waitingSchedulers.add(arbitratedScheduler);
            start(arbitratedScheduler);
            producerConsumerLock.release();
            return;
        }     
        producerConsumerLock.release();
    }

    protected void setScheduled(ArbitratedScheduler arb){
        arb.setScheduled();                
        add(arb);
    } 

    protected void setWaitingSchedulerScheduled(List waitingSchedulers){
        while(!waitingSchedulers.isEmpty()){
            setScheduled((ApplicationScheduler)waitingSchedulers.remove(0));
        }
    }    
    
    /**
     * The previous scheduler drops to priority 1, and the next is started at its capped priority.
     * The arbitrator thread then sleeps for that scheduler's slice before choosing again.
     */
    protected void execute(IExecutable next) {
        if(next instanceof ArbitratedScheduler){
            if (currentScheduler != null) {
                currentScheduler.setPriority(SchedulerAnchor.REDUCED_APPLICATION_PRIORITY);
            }
            ArbitratedScheduler arbitratedScheduler = (ArbitratedScheduler)next;
            if (arbitratedScheduler != null) {
                start(arbitratedScheduler);
                //this is how long we will allow it to run - sleep based on how many
                //schedulers there are in the application
                sleep(arbitratedScheduler);
            }            
            //set the scheduler we are now active on
            currentScheduler = arbitratedScheduler;            
        }
    }
    
    /**
     * The scheduler is boosted to this arbitrator's priority, capped at its getMaxPriority(); for
     * example, 7 with a maximum of 5 runs at 5.
     * currentScheduler still holds the previous scheduler here, which the log entry relies on.
     */
    protected void start(ArbitratedScheduler arbitratedScheduler) {
        int boostedPriority = getPriority();
        //make sure it is within the scheduler's max priority
        boostedPriority = Math.min(boostedPriority, arbitratedScheduler.getMaxPriority());
        arbitratedScheduler.setPriority(boostedPriority);
        //log
        logChangedActiveScheduler(currentScheduler, arbitratedScheduler);
        arbitratedScheduler.start();        
    }
    
    /**
     * Integer division splits the slice among the application's schedulers, e.g. 500 ms over 3
     * gives 166 ms. The assertion guards against dividing by zero.
     */
    protected void sleep(ArbitratedScheduler next) {
        int numThreads = next.getNumberOfSchedulersInSameApplication();
        AssertUtility.assertTrue(numThreads > 0);
        int time = this.timeSliceInMillis / numThreads;
        ThreadUtility.sleep(time);
    }
    
    //log stuff
    protected void logChangedActiveScheduler(CommandScheduler previouslyActiveScheduler, CommandScheduler currentlyActiveScheduler) {
        if (!logger.isSubscribed(LOG_EVENT_CHANGING_ACTIVE_SCHEDULER) ) return;
        LogEntry logEntry = (LogEntry)logger.getNewLogEntry();
        logEntry.setEvent(LOG_EVENT_CHANGING_ACTIVE_SCHEDULER);
        String arg = "prevActive:"+previouslyActiveScheduler+" | "+"currentActive:"+currentlyActiveScheduler;
        logEntry.setArgument(arg);
        logger.info(logEntry);        
    }    

    /**
     * After the arbitrator thread stops, every scheduler still in the rotation queue is stopped as
     * well.
     */
    public void stop() {
        super.stop();
        while (queue.hasNext()) {
            ArbitratedScheduler arb = (ArbitratedScheduler)queue.getNext();
            arb.stop();
        }
    }

    public boolean isDaemon() {
        return true;
    }
    
    //log stuff
    public List registeredLogEvents() {
        List events = super.registeredLogEvents();
        events.add(LOG_EVENT_CHANGING_ACTIVE_SCHEDULER);
        return events;
    }    

    /**
     * This only acts when a logger exists, since the no-argument constructor leaves it null.
     */
    protected void init() {
        if (logger != null) {
            logger.registerForEvents(registeredLogEvents());
        }
    }    
    
    /**
     * A new scheduler must have an empty queue. It starts out sleeping until commandAddedTo moves
     * it.
     */
    public void created(ArbitratedScheduler aS){
        AssertUtility.assertTrue(aS.available() == 0);
        aS.setNew();
        LockUtility.acquire(producerConsumerLock);
        sleepingSchedulers.add(aS);
        producerConsumerLock.release();
    }
    
    public void removeScheduler(ApplicationScheduler scheduler) {
        LockUtility.acquire(producerConsumerLock);
        sleepingSchedulers.remove(scheduler);
        waitingSchedulers.remove(scheduler);
        producerConsumerLock.release();
        if(scheduler.isActive()) {
            //make sure scheduler is no longer on the list -- 
            //otherwise the list will increase indefinitely
            remove(scheduler);
        }
    }
    
    /**
     * Waiting schedulers still have work, so the arbitrator is not idle while any exist.
     */
    public boolean isIdle() {
        return waitingSchedulers.isEmpty() && super.isIdle();
    }
    
    /**
     * This is called by a scheduler whose queue drained. A waiting one moves to sleeping; a
     * scheduled one is left for getNext to find idle on its next turn.
     */
    public void isIdle(ArbitratedScheduler arb) {
        LockUtility.acquire(producerConsumerLock);
        if(arb.isWaiting()){
            waitingSchedulers.remove(arb);
            setSleeping(arb);            
        }
        producerConsumerLock.release();
    }
    
    /**
     * name becomes ARBITRATOR_NAME only after the super constructor, by which time the base
     * setLogger has used the old name. It is therefore set explicitly here.
     */
    protected void setLogger(Logger logger) {
        super.setLogger(logger);
        //now set up the default values
        this.logger.getDefaultValues().setSchedulerName(ARBITRATOR_NAME);
    }    
    
    /**
     * Start or just queue up executables.  This is needed so the Arbitrator can be created and 
     * just add up commands to be executed if needed
     */
    public void start(boolean autostart){
        // When false, the arbitrator thread is not started, and commandAddedTo starts schedulers
        // directly.
        this.isEnabled = autostart;
        if(this.isEnabled){
            start();
        }
    }
    
}
