/*
 * Base for scheduler threads that ties a queue-driven ActiveSchedulingObject to its own child
 * logger. Each constructor that takes a logger passes it through setLogger, which stamps the
 * scheduler name on the child and subscribes it to the events from registeredLogEvents. Subclasses
 * extend that list, so their extra events are subscribed as well. The message hooks turn start,
 * stop, resume and suspend into log entries built by getDefaultLogEntry.
 */
package org.quametia.janet.cas.schedulers;

import java.util.ArrayList;
import java.util.List;

import org.quametia.commons.threads.ActiveSchedulingObject;
import org.quametia.commons.util.collection.IQueue;
import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.node.Logger;

public abstract class AbstractScheduler extends ActiveSchedulingObject{
    
    public static final String LOG_EVENT_RESUMING_SCHEDULER = "RESUMING_SCHEDULER";
    public static final String LOG_EVENT_SUSPENDING_SCHEDULER = "SUSPENDING_SCHEDULER";
    public static final String LOG_EVENT_STARTED_SCHEDULER = "STARTED_SCHEDULER";
    public static final String LOG_EVENT_STOPPED_SCHEDULER = "STOPPED_SCHEDULER";

    protected Logger logger = null;

    /**
     * Leaves logger null, so setLogger must run before any log or message hook, since those
     * dereference logger.
     */
    protected AbstractScheduler() {
        super();
    }

    public AbstractScheduler(IQueue queue, Logger logger) {
        super(queue);
        setLogger(logger);
    }    
    
    public AbstractScheduler(IQueue queue, boolean isVerbose, Logger logger) {
        super(queue, isVerbose);
        setLogger(logger);
    }
    
    public AbstractScheduler(IQueue queue, boolean isVerbose, int priority, Logger logger) {
        super(queue, isVerbose, priority);
        setLogger(logger);
    }
    
    public AbstractScheduler(Logger logger) {
        super();
        setLogger(logger);
    }    
    
    protected boolean isDaemon() {
        return false;
    }    
    
    public Logger getLogger() {
        return logger;
    }
        
    protected void setLogger(Logger logger) {
        // this.logger ends up holding the child, not the logger passed in, and the child is what
        // receives the scheduler name and the subscriptions.
        Logger childLogger = Logger.getChildLogger(logger);
        //now set up the default values
        childLogger.getDefaultValues().setSchedulerName(getName());
        childLogger.registerForEvents(registeredLogEvents());
        this.logger = childLogger;
    }    
    
    /**
     * Builds a fresh list on each call so overrides can append their own events to these four base
     * events.
     */
    public List registeredLogEvents() {
        List events = new ArrayList();
        events.add(LOG_EVENT_STARTED_SCHEDULER);
        events.add(LOG_EVENT_STOPPED_SCHEDULER);
        events.add(LOG_EVENT_RESUMING_SCHEDULER);
        events.add(LOG_EVENT_SUSPENDING_SCHEDULER);
        return events;
    }    
    
    protected void log(String event) {
        // Events that are not subscribed are dropped before any log entry is created.
        if (!logger.isSubscribed(event) ) return;
        logger.info(getDefaultLogEntry(event));
    }    
    
    protected LogEntry getDefaultLogEntry(String event) {        
        LogEntry logEntry = (LogEntry)logger.getNewLogEntry();
        logEntry.setEvent(event);
        return logEntry;        
    }
    
    protected void messageStarting() {
        log(LOG_EVENT_STARTED_SCHEDULER);
    }    
    
    protected void messageStopping() {
        log(LOG_EVENT_STOPPED_SCHEDULER);
    }
    
    /**
     * Unlike log, this hook and messageSuspending skip the subscription check. CommandScheduler
     * overrides both so they go through log.
     */
    protected void messageResuming() {
        logger.info(getDefaultLogEntry(LOG_EVENT_RESUMING_SCHEDULER));
    }
    
    protected void messageSuspending() {
        logger.info(getDefaultLogEntry(LOG_EVENT_SUSPENDING_SCHEDULER));
    }    
    
    
}
