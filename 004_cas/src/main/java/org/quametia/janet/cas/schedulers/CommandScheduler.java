/*
 * Thread that takes command envelopes from its CommandQueue and runs each with the interpreter a
 * subclass picks through getInterpreter. Envelopes enter through accept, which queues them and
 * records this scheduler on the envelope. Around each execution, monitor agents on the node
 * receive started and finished notifications, and subscribed loggers receive pre- and
 * post-execution entries. Anything that is not a CommandEnvelope is ignored, and exceptions from a
 * command are printed and logged rather than passed on. Logger default values are filled from
 * abstract name getters that subclasses implement.
 */
package org.quametia.janet.cas.schedulers;

import java.util.List;

import org.quametia.commons.INamedObject;
import org.quametia.commons.threads.IExecutable;
import org.quametia.commons.threads.ISimpleActiveObject;
import org.quametia.commons.util.logging.ILoggable;
import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
* A scheduler as a thread.  It takes command envelopes from a
* command queue and passes them to their interpreter for execution
*/

abstract public class CommandScheduler extends AbstractScheduler implements Runnable, ISimpleActiveObject, INamedObject, ILoggable{

    /**
     * Set by ArbitratedScheduler from the application. The monitor methods and the no-interpreter
     * message dereference it.
     */
    protected Node node = null;
    public static final String LOG_EVENT_PRE_EXEC_CMD = "PRE_EXEC_CMD";
    public static final String LOG_EVENT_POST_EXEC_CMD = "POST_EXEC_CMD";
    public static final String LOG_EVENT_NO_SUITABLE_INTERPRETER_FOUND = "NO_SUITABLE_INTERPRETER_FOUND";

    public CommandScheduler() {
        super();
        // init runs last in every constructor, so the queue it installs replaces whatever queue
        // field the superclass constructor left.
        init();
    }
    
    public CommandScheduler(Logger logger) {
        super(logger);
        init();
    }
    
    public CommandScheduler(int priority) {
        super();
        this.priority = priority;
        init();
    }

    public CommandScheduler(Logger logger, int priority) {
        super();
        this.priority = priority;
        setLogger(logger);
        init();
    }    
    
    public CommandScheduler(int priority, boolean isVerbose) {
        super();
        this.setVerbose(isVerbose);
        this.priority = priority;
        init();
    }
    
    public CommandScheduler(Logger logger, int priority, boolean isVerbose) {
        super();
        this.setVerbose(isVerbose);
        this.priority = priority;
        setLogger(logger);
        init();
    }
    
    //******************************INTERFACE**********************************

    abstract public IInterpreter getInterpreter(CommandEnvelope commandEnvelope);

    protected void execute(IExecutable next) {
        try {
            // Other IExecutable types fall through and are dropped without any log entry.
            if(next instanceof CommandEnvelope){
                CommandEnvelope commandEnv = (CommandEnvelope)next;
                IInterpreter interpreter = getInterpreter(commandEnv);
                // A missing interpreter is logged as an error and printed, and the envelope is
                // discarded, not re-queued.
                if (interpreter == null) {
                    logInterpreterNotFound(commandEnv);
                } else {
                    execute(commandEnv, interpreter);
                }
            }
        } catch ( Exception e ) {
            System.out.println("exception occured executing "+next+" !");
            System.out.println(e.getMessage());
            /*Logging*/
            logger.exception(e);
            e.printStackTrace();
        }            
    }
    
    protected void logInterpreterNotFound(CommandEnvelope commandEnv) {
        LogEntry logEntry = (LogEntry)logger.getNewLogEntry();
        logEntry.setEvent(LOG_EVENT_NO_SUITABLE_INTERPRETER_FOUND);
        logEntry.setArgument(commandEnv.toPrintString());
        logger.error(logEntry);
        System.out.println("no interpreter found for command "+commandEnv.getCommand()+" on node "+node.getName());
    }
    
    protected void logExecuting(CommandEnvelope commandEnvelope, String loggingType) {
        // When the event is subscribed, the envelope must have a current agent with an application
        // and a capability, since all three are dereferenced below.
        if (!logger.isSubscribed(loggingType) ) return;
        LogEntry logEntry = (LogEntry)logger.getNewLogEntry();
        logEntry.setEvent(loggingType);
        logEntry.setArgument(commandEnvelope.toPrintString());
        logEntry.setAgentName(commandEnvelope.getCurrentAgent().getName());
        logEntry.setApplicationName(commandEnvelope.getCurrentAgent().getApplication().getName());
        logEntry.setCapabilityName(commandEnvelope.getCurrentAgent().getCapability().getName());
        logger.info(logEntry);
        
    }

    protected abstract String getLogName();


    /**
     * Steps run in order: started notification, pre log, execution, post log, finished
     * notification. If cmdEnv.execute throws, the last two steps are skipped and the exception
     * reaches the catch in execute(IExecutable).
     */
    protected void execute(CommandEnvelope cmdEnv, IInterpreter interpreter) {
        /*MONITORING*/
        monitorStartedCommand(cmdEnv);
        /*Logging*/
        logExecuting(cmdEnv, LOG_EVENT_PRE_EXEC_CMD);
        cmdEnv.execute(interpreter);
        /*Logging*/
        logExecuting(cmdEnv, LOG_EVENT_POST_EXEC_CMD);
        /*MONITORING*/
        monitorFinishedCommand(cmdEnv);
    }
    

    protected void monitorRemovedWaitingCommand(CommandEnvelope cmdEnv) {
        List monitorAgents = node.getMonitorAgents();
        // No notification is built when the node has no monitor agent list, and event-handler
        // commands are never reported. The two methods below follow the same rule.
        if (monitorAgents == null) return;
        if (cmdEnv.isEventHandlerCommand()) return;
        ICommand cmd = node.getMonitorProducerAnchor().getRemovedWaitingCommandNotification(node.getName(), cmdEnv);
        node.sendToMonitorAgents(cmd);
    }

    protected void monitorFinishedCommand(CommandEnvelope cmdEnv) {
        List monitorAgents = node.getMonitorAgents();
        if (monitorAgents == null) return;
        if (cmdEnv.isEventHandlerCommand()) return;
        ICommand cmd = node.getMonitorProducerAnchor().getFinishedCommandNotification(node.getName(), cmdEnv);
        node.sendToMonitorAgents(cmd);
    }

    protected void monitorStartedCommand(CommandEnvelope cmdEnv) {
        List monitorAgents = node.getMonitorAgents();
        if (monitorAgents == null) return;
        if (cmdEnv.isEventHandlerCommand()) return;
        ICommand cmd = node.getMonitorProducerAnchor().getStartedCommandNotification(node.getName(), cmdEnv);
        node.sendToMonitorAgents(cmd);
    }      

    public void accept(CommandEnvelope env) {
        // The envelope is queued first, and only then recorded with this scheduler as its current
        // scheduler.
        add(env);
        env.setCurrentScheduler(this);
    }        

    public boolean isDaemon() {
        return false;
    }

    protected void init() {
        // Each scheduler gets its own CommandQueue, guarded by a read-write lock, and verbose is
        // forced on.
        queue = new CommandQueue();
        setVerbose(true);
    }    

    //log stuff
    public List registeredLogEvents() {
        // Adds the three command events to the base list, so setLogger subscribes the child logger
        // to them as well.
        List events = super.registeredLogEvents();
        events.add(LOG_EVENT_PRE_EXEC_CMD);
        events.add(LOG_EVENT_POST_EXEC_CMD);
        events.add(LOG_EVENT_NO_SUITABLE_INTERPRETER_FOUND);
        return events;
    }    

    protected void messageResuming() {
        // Routes through log, so resume and suspend entries are written only when subscribed,
        // unlike the base hooks.
        log(LOG_EVENT_RESUMING_SCHEDULER);
    }    
    
    protected void messageSuspending() {
        log(LOG_EVENT_SUSPENDING_SCHEDULER);
    }
    
    protected void setLogger(Logger logger) {
        // super.setLogger installs the child logger first. The agent, application and capability
        // names then come from the subclass getters, which need their fields already set.
        super.setLogger(logger);
        //now set up the default values
        logger.getDefaultValues().setSchedulerName(getName());
        logger.getDefaultValues().setAgentName(getCurrentAgentName());
        logger.getDefaultValues().setApplicationName(getApplicationName());
        logger.getDefaultValues().setCapabilityName(getCapabilityName());
    }    
    
    protected abstract String getCurrentAgentName(); 
    protected abstract String getApplicationName(); 
    protected abstract String getCapabilityName(); 
    
    public void execute(Object object) {
        // Non-IExecutable objects are ignored. IExecutable ones go to the overload above, which
        // itself only runs CommandEnvelopes.
        if(object instanceof IExecutable){
            IExecutable exec = (IExecutable)object;
            execute(exec);
        }
    }    
    
    /**
     * Empty hook, so removing an executable triggers no extra work in this class.
     */
    protected void executableRemoved(IExecutable executable){
    }
    
}
