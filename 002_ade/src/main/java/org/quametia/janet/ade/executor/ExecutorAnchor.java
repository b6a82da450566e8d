/*
 * Tracks, for one node, how many workload commands are waiting and executing, split into sharing
 * and balancing kinds and by local capability path, and turns those counts into a queue size
 * category. Each arrived, started, finished and evicted method takes the counterLock write lock
 * and updates the shared counters, per-capability maps and waiting-time totals. It then calls
 * checkQueueSizeCategories, which recomputes the category and, on a change, pushes it to the
 * billboard, the monitor agents, a per-node info file and the load administrator agents. A daemon
 * timer runs while sharing commands wait. Reduce-load tokens, the observer connection and
 * round-robin agent selection sit alongside, each behind its own lock or a volatile field.
 * setDescriptor must run before the first command arrives, because the category, timer and logging
 * code read the descriptor.
 */
package org.quametia.janet.ade.executor;

import EDU.oswego.cs.dl.util.concurrent.ReentrantLock;
import EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.quametia.commons.events.IVetoableCallbackHandler;
import org.quametia.commons.events.IVetoableEventRegistry;
import org.quametia.commons.threads.IExecutable;
import org.quametia.commons.timer.TimerTask;
import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.collection.CircularIterator;
import org.quametia.commons.util.collection.ListUtility;
import org.quametia.commons.util.collection.MapUtility;
import org.quametia.commons.util.globalId.UniqueIdGenerator;
import org.quametia.commons.util.swing.BillboardPanelController;
import org.quametia.commons.util.swing.TextAreaPanelController;
import org.quametia.janet.ade.commands.ExecuteWorkloadBalancingCommand;
import org.quametia.janet.ade.commands.ExecuteWorkloadCommand;
import org.quametia.janet.ade.commands.ExecuteWorkloadSharingCommand;
import org.quametia.janet.ade.commands.NotifyQSCChangedCommand;
import org.quametia.janet.ade.commands.WorkloadDistributionCommand;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.monitor.commands.DisplayAttributeCommand;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.CapabilityPath;
import org.quametia.janet.cas.node.IExecutorAnchor;
import org.quametia.janet.cas.node.LocalAgentPath;
import org.quametia.janet.cas.node.LocalCapabilityPath;
import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.IWorkLoadBalancingCommand;
import org.quametia.janet.cas.scheduling.IWorkLoadSharingCommand;

/**
 * waitingCommandsCount stays equal to waitingSharingCommandsCount plus
 * waitingBalancingCommandsCount, and the executing totals match the same way, as long as every
 * change goes through the kind-specific methods below rather than setExecutingCommandsCount.
 */
public class ExecutorAnchor extends AbstractAnchor implements IExecutorAnchor {
    
    /**
     * Appended to the node name to form the file that writeValue writes and
     * removeQueueCategorySizeFile deletes; the name has no directory part, so it resolves against
     * the process working directory.
     */
    public static final String INFO_FILE_SUFFIX = "-ADE.Executor.info";

    /**
     * Log event names; every one of them is added in registeredLogEvents, so the child logger
     * created in setLogger registers and subscribes them all at construction.
     */
    public static final String LOG_EVENT_INTERRUPTED_REDUCE_LOAD_COMMAND = "INTERRUPTED_REDUCE_LOAD_COMMAND"; 
                                             
    public static final String LOG_EVENT_NO_WAITING_COMMAND_TO_EVICT = "NO_WAITING_COMMAND_TO_EVICT";
    
    public static final String LOG_EVENT_EVICTED_WAITING_COMMAND = "EVICTED_WAITING_COMMAND";
    
    public static final String LOG_EVENT_NO_EXECUTING_COMMAND_TO_EVICT = "NO_EXECUTING_COMMAND_TO_EVICT";
    
    public static final String LOG_EVENT_EVICTED_EXECUTING_COMMAND = "EVICTED_EXECUTING_COMMAND";
    
    public static final String LOG_EVENT_SUSPENDING_BALANCING_COMMAND = "SUSPENDING_BALANCING_COMMAND";
    
    public static final String LOG_EVENT_SUSPENDED_BALANCING_COMMAND = "SUSPENDED_BALANCING_COMMAND";
    
    public static final String LOG_EVENT_INVALID_OBSERVER_ASSIGNMENT = "INVALID_OBSERVER_ASSIGNMENT";
    
    public static final String LOG_EVENT_OBSERVER_ASSIGNMENT_CHANGED = "OBSERVER_ASSIGNMENT_CHANGED";
    
    public static final String LOG_EVENT_NEW_QSC = "NEW_QSC";
    
    public static final String LOG_EVENT_CHANGED_QSC = "DISTRIBUTOR_NOTIFIED_CHANGED_QSC";
    
    public static final String LOG_EVENT_QSC_LOGEVALUATION = "QSC_LOGEVALUATION";
    
    /**
     * The capability and agent names below are combined by getADEAgentPath into the path that
     * addresses this executor.
     */
    public static final String CAPABILITY_NAME = "ADE_EXECUTOR";
    
    public static final String AGENT_NAME = "EXECUTOR";
    
    public static final String APPLICATION_NAME = "ADE";
    
    /**
     * Section label on the node billboard; each billboard key below is prefixed with it, so the
     * keys carry their section's name.
     */
    public static final String BILLBOARD_LABEL = "ADÉ";
    
    public static final String QUEUE_SIZE_CATEGORY = BILLBOARD_LABEL + ".QUEUE_SIZE_CATEGORY";
    
    public static final String WAITING_WORKLOAD_SHARING_COMMANDS = BILLBOARD_LABEL + ".WAITING_WORKLOAD_SHARING_COMMANDS";
    
    public static final String WAITING_WORKLOAD_BALANCING_COMMANDS = BILLBOARD_LABEL + ".WAITING_WORKLOAD_BALANCING_COMMANDS";
    
    public static final String EXECUTING_WORKLOAD_SHARING_COMMANDS = BILLBOARD_LABEL + ".EXECUTING_WORKLOAD_SHARING_COMMANDS";
    
    public static final String EXECUTING_WORKLOAD_BALANCING_COMMANDS = BILLBOARD_LABEL + ".EXECUTING_WORKLOAD_BALANCING_COMMANDS";
    
    public static final String WORKLOAD_COMMANDS_WAITING_TIME = BILLBOARD_LABEL + ".WORKLOAD_COMMANDS_WAITING_TIME";
    
    /**
     * Key under which getNextLoadSharingAgent keeps its round-robin iterator in the inherited
     * agents map, next to the proxies cached there.
     */
    public static final String KEY_NEXT_LOAD_SHARING_AGENT = "KEY_NEXT_LOAD_SHARING_AGENT";
    
    /**
     * Used only by executeLocked; it is independent of counterLock, so work run through
     * executeLocked is not serialized with the counter updates.
     */
    protected ReentrantLock lock = new ReentrantLock(); 
    
    /**
     * Guards every counter, the per-capability maps, waitingTimesByCommands and the timer; the
     * code here only takes its write lock, and being reentrant it lets a writeProtectedDo
     * executable call methods that acquire it again.
     */
    protected ReentrantWriterPreferenceReadWriteLock counterLock = new ReentrantWriterPreferenceReadWriteLock();
                
    /**
     * Supplies the categories, the timer delay and period, and the log-evaluation flag; it stays
     * null until setDescriptor, and the methods that read it throw NullPointerException before
     * then.
     */
    protected Descriptor descriptor = null;
    
    protected int previousTotalCommandsCount = 0;
    
    /**
     * Raised in workloadCommandArrived and lowered in workloadCommandFinished, so it counts
     * commands from arrival until they finish.
     */
    protected int totalCommandsCount = 0;
    
    protected IAgentProxy systemAgent = null;
    
    /**
     * Last category chosen by checkQueueSizeCategories; it starts at 0, matching the 0 the
     * constructor writes to the info file.
     */
    protected int currentQueueSizeCategory = 0;
            
    /**
     * These two totals over both kinds are what getNewQueueSizeCateogry matches against the
     * categories.
     */
    protected int waitingCommandsCount = 0;
    
    protected int executingCommandsCount = 0;
    
    /**
     * The waiting sharing count alone decides whether checkTimer keeps the waiting-time timer
     * running.
     */
    protected int waitingSharingCommandsCount = 0;
    
    protected int executingSharingCommandsCount = 0;
    
        /**
         * Counterparts for balancing commands; they feed only the billboard and never start the
         * timer.
         */
        protected int waitingBalancingCommandsCount = 0;
    
    protected int executingBalancingCommandsCount = 0;
    
    /**
     * Built on the first call to getQueueSizeCategoriesReverseSorted and reused on every later
     * call.
     */
    protected List queueSizeCategoriesSorted = null;
        
    /**
     * Maps each waiting envelope to a mutable Long that addWaitingTimes grows on every timer tick;
     * the entry is removed when the command leaves the waiting queue.
     */
    protected Map waitingTimesByCommands = new Hashtable();
    
    /**
     * Per capability path, the number of waiting commands as a mutable Long; decrementCount drops
     * a key when it reaches zero, and each QSC notification carries a copy.
     */
    protected Map waitingCommandsCountByCapability = new Hashtable();
    
    /**
     * Per capability path, the list of waiting envelopes, maintained by addCommandEnvelope and
     * removeCommandEnvelope.
     */
    protected Map waitingCommandsByCapability = new Hashtable();

    /**
     * Executing counterparts of the two waiting maps above; in the shown code only balancing
     * commands are added to them.
     */
    protected Map executingCommandsCountByCapability = new Hashtable();
    
    protected Map executingCommandsByCapability = new Hashtable();
    
    /**
     * Running sum of all values in waitingTimesByCommands; addWaitingTimes and
     * removedFromWaitingQueuePrim keep it in step, so it never has to be recomputed by iterating.
     */
    protected long commandsWaitingTime = 0;
    
    /**
     * Non-null exactly while checkTimer has seen waiting sharing commands; it is created as a
     * daemon timer so it cannot keep the JVM alive.
     */
    protected Timer timer = null;
    
    /**
     * Reduce-load tokens; after getInsertNewToken the list holds only the newest token, so
     * existsToken tells a caller whether its token is still current.
     */
    protected List reduceLoadTokens = new LinkedList();
    
    /**
     * Guards reduceLoadTokens, including the writes that replace the whole list.
     */
    protected ReentrantWriterPreferenceReadWriteLock reduceLoadTokensLock  = new ReentrantWriterPreferenceReadWriteLock();
    
    /**
     * Read without counterLock from notifiyNewQueueSizeCategory; while it is true, category
     * changes are not reported to the load administrator agents.
     */
    protected volatile boolean isEvictionInProcess = false;
    
    /**
     * Only read and written through its getter and setter here; volatile so a write on one thread
     * is seen by readers on other threads.
     */
    protected volatile boolean isAboveThreshold = false;
    
    /**
     * Node name of the bound observer, or null; notifiyNewQueueSizeCategory logs, writes the info
     * file and notifies load administrators only while this holds a valid name.
     */
    protected volatile String connectedObserverNodeName = null;
    
    /**
     * Agent path to proxy map from the last time getNextLoadSharingAgent built its iterator; used
     * for the reverse lookup in getLoadAdministratorAgentPath and reset by clearAgentsCache.
     */
    protected Map loadSharingAgentsByAgentPath = new Hashtable();
        
    /**
     * The logger is set up before writeValue because writeValue reports failures through it; the
     * info file then starts at category 0, and the shutdown veto handler is registered last.
     */
    public ExecutorAnchor(IAgentProxy systemAgent, 
                             SystemApplication systemApplication,
                             Logger logger) {
        super(systemApplication);
        this.systemAgent = systemAgent;
        setLogger(logger);
        setBillboard();
        writeValue(0);
        registerForEvents();
    }
    
    protected void registerForEvents() {
        // Registers an AskVetoShutdownCallbackHandler bound to this anchor for the
        // "ASK_VETO_SHUTDOWN" event on the node's vetoable event registry.
        IVetoableEventRegistry vetoableEventRegistry = systemApplication.getNode().getVetoableEventRegistry();
        IVetoableCallbackHandler handler = new AskVetoShutdownCallbackHandler(this);
        vetoableEventRegistry.register("ASK_VETO_SHUTDOWN", handler);
    }
    public static AgentPath getADEAgentPath() {
        // The node part is the fixed "LOCAL_NODE" value rather than this node's name, so the path
        // is the same on every node.
        return new AgentPath("LOCAL_NODE", "SYSTEM", CAPABILITY_NAME, AGENT_NAME);
    }
    protected void setBillboard() {
        // The mask order fixes the order of rows in the billboard section, with a blank line
        // first; every value starts at "0" to match the zeroed counters.
        List mask = new LinkedList();
        mask.add("BLANK_LINE");
        mask.add(QUEUE_SIZE_CATEGORY);
        mask.add(WAITING_WORKLOAD_SHARING_COMMANDS);
        mask.add(WAITING_WORKLOAD_BALANCING_COMMANDS);
        mask.add(EXECUTING_WORKLOAD_SHARING_COMMANDS);
        mask.add(EXECUTING_WORKLOAD_BALANCING_COMMANDS);
        mask.add(WORKLOAD_COMMANDS_WAITING_TIME);
        getBillboard().setMask(BILLBOARD_LABEL, mask);
        getBillboard().setValue(BILLBOARD_LABEL, QUEUE_SIZE_CATEGORY, "0");
        getBillboard().setValue(BILLBOARD_LABEL, WAITING_WORKLOAD_SHARING_COMMANDS, "0");
        getBillboard().setValue(BILLBOARD_LABEL, WAITING_WORKLOAD_BALANCING_COMMANDS, "0");
        getBillboard().setValue(BILLBOARD_LABEL, EXECUTING_WORKLOAD_SHARING_COMMANDS, "0");
        getBillboard().setValue(BILLBOARD_LABEL, EXECUTING_WORKLOAD_BALANCING_COMMANDS, "0");
        getBillboard().setValue(BILLBOARD_LABEL, WORKLOAD_COMMANDS_WAITING_TIME, "0");        
    }
    
    protected void setLogger(Logger parentLogger) {
        // Child of the given logger, with defaults that stamp entries with the application and
        // object names, then registered and subscribed for every event in registeredLogEvents.
        logger = Logger.getChildLogger(parentLogger);
        logger.getDefaultValues().setApplicationName(APPLICATION_NAME);
        logger.getDefaultValues().setObjectName("EXECUTOR_ANCHOR");
        logger.registerForEvents(registeredLogEvents());
        logger.subscribeForEvents(registeredLogEvents());
    }
    
    protected void workloadCommandArrived(CommandEnvelope env, String localCapabilityPath) {
        // Precondition: the caller holds counterLock's write lock and has already raised its
        // kind-specific counter, so checkTimer sees the new sharing count. The waiting time starts
        // at zero and is keyed by the envelope itself.
        assertValid(env);
        AssertUtility.assertTrue(waitingCommandsCount >= 0);
        AssertUtility.assertTrue(totalCommandsCount >= 0);
        waitingCommandsCount++;
        totalCommandsCount++;
        incrementCount(waitingCommandsCountByCapability, localCapabilityPath);
        addCommandEnvelope(waitingCommandsByCapability, env, localCapabilityPath);
        waitingTimesByCommands.put(env, new org.quametia.commons.number.Long(0)); 
        checkTimer();
        checkQueueSizeCategories();
    }
    
    protected void addCommandEnvelope(Map map, CommandEnvelope env, String localCapabilityPath) {
        // Creates the list for a capability on first use; an ArrayList allows the same envelope to
        // be added twice.
        List envelopes = (List) map.get(localCapabilityPath);
        if (envelopes == null) {
            envelopes = new ArrayList();
            map.put(localCapabilityPath, envelopes);
        }
        envelopes.add(env);        
    }
    
    
    protected void removeCommandEnvelope(Map map, CommandEnvelope env, String localCapabilityPath) {
        // A suspended envelope is left in the map, so it stays listed under its capability until a
        // later non-suspended removal.
        if (env.isSuspended()) {
            return;
        }
        List envelopes = (List) map.get(localCapabilityPath);
        // The assertion requires the envelope to be present; a capability with no list at all
        // fails earlier with a NullPointerException. Empty lists are removed, so the map's keys
        // are exactly the capabilities that still have envelopes.
        boolean found = envelopes.remove(env);
        AssertUtility.assertTrue(found);
        if (envelopes.isEmpty()) {
            map.remove(localCapabilityPath);
        }
    }
    
    public void workloadSharingCommandArrived(CommandEnvelope env, String localCapabilityPath)  {
        boolean acquired = false;
        try {
            // waitingSharingCommandsCount is raised before workloadCommandArrived, because
            // checkTimer inside it starts the timer only when that count is above zero.
            counterLock.writeLock().acquire();
            acquired = true;
            AssertUtility.assertTrue(waitingSharingCommandsCount >= 0);
            waitingSharingCommandsCount++;
            workloadCommandArrived(env, localCapabilityPath);
            updateBillboardWaitingSharingCommandsCount();
          } catch (InterruptedException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return;
          }
          finally {
                if (acquired) {
                    counterLock.writeLock().release();
                }
          }
    }
    
    protected void addWaitingTimes(long period) {
        // Called once per timer tick. Each waiting command's Long grows by period, and the total
        // grows by period once per command. For example, with three waiting commands and a period
        // of 500 the total grows by 1500 per tick.
        boolean acquired = false;
        try {
            counterLock.writeLock().acquire();
            acquired = true;
            Iterator it = waitingTimesByCommands.values().iterator();
            org.quametia.commons.number.Long waitingTime;
            while (it.hasNext()) {
                waitingTime = (org.quametia.commons.number.Long) it.next();
                waitingTime.add(period);
                commandsWaitingTime += period;
            }
            updateWaitingTime();
       } catch (InterruptedException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return;
        }
          finally {
                if (acquired) counterLock.writeLock().release();
          }
    }
    
    protected void updateBillboardWaitingSharingCommandsCount() {
        // The billboard update helpers write a counter as a string under its key; callers run them
        // while still holding counterLock, so the shown value matches the counters at that moment.
        getBillboard().setValue(BILLBOARD_LABEL, WAITING_WORKLOAD_SHARING_COMMANDS, String.valueOf(waitingSharingCommandsCount));
    }
    
    protected void updateBillboardQSC(int newQueueSizeCategory) {
        getBillboard().setValue(BILLBOARD_LABEL, QUEUE_SIZE_CATEGORY, String.valueOf(newQueueSizeCategory));
    }
    
    protected void updateBillboardExecutingSharingCommandsCount() {
        getBillboard().setValue(BILLBOARD_LABEL, EXECUTING_WORKLOAD_SHARING_COMMANDS, String.valueOf(executingSharingCommandsCount));
    }
    
    protected void updateWaitingTime() {
        getBillboard().setValue(BILLBOARD_LABEL, WORKLOAD_COMMANDS_WAITING_TIME, String.valueOf(commandsWaitingTime));
    }
    
    protected void workloadCommandStarted(CommandEnvelope env, String localCapabilityPath) {
        // Moves the command out of the waiting totals and waiting structures only; any recording
        // in the executing maps is left to the caller, and only the balancing path does that.
        assertValid(env);
        AssertUtility.assertTrue(executingCommandsCount >= 0);
        waitingCommandsCount--;
        executingCommandsCount++;
        removedFromWaitingQueuePrim(env, localCapabilityPath);
        
    }
    
   public void workloadSharingCommandStarted(CommandEnvelope env, String localCapabilityPath) {
        boolean acquired = false;
        try {
            // waitingSharingCommandsCount is lowered before workloadCommandStarted, because
            // removedFromWaitingQueuePrim calls checkTimer. The timer is therefore cancelled in
            // the same call when the last waiting sharing command starts.
            counterLock.writeLock().acquire();
            acquired = true;
            AssertUtility.assertTrue(waitingSharingCommandsCount > 0);
            waitingSharingCommandsCount--;
            workloadCommandStarted(env, localCapabilityPath);
            AssertUtility.assertTrue(executingSharingCommandsCount >= 0);
            executingSharingCommandsCount++;
            checkQueueSizeCategories();
            
            updateBillboardWaitingSharingCommandsCount();
            updateBillboardExecutingSharingCommandsCount();
        } catch (InterruptedException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return;
          }
          finally {
                if (acquired) counterLock.writeLock().release();
          }        
    }
    
   public void checkQueueSizeCategories() {
        // -1 from getNewQueueSizeCateogry means keep the current category. Otherwise a
        // notification goes out only on a real change; for example, moving from 1 to 2 stores 2
        // and then calls notifiyNewQueueSizeCategory(1, 2).
        int newQueueSizeCategory = getNewQueueSizeCateogry();
        if (newQueueSizeCategory == -1) {
            return;
        }
        int currentQueueSizeCategory = getCurrentQueueSizeCategory();
        if (currentQueueSizeCategory != newQueueSizeCategory) {
            setCurrentQueueSizeCategory(newQueueSizeCategory);
            notifiyNewQueueSizeCategory(currentQueueSizeCategory, newQueueSizeCategory);
        }        
   }
    
   protected void notifiyNewQueueSizeCategory(int currentQueueSizeCategory, 
                                                  int newQueueSizeCategory) {
        try {
            updateBillboardQSC(newQueueSizeCategory);
            monitorQSC(newQueueSizeCategory);
            if (!isConnectedWithAnObserver()) {
                return;
            }
            logNotifyChangedQSC(currentQueueSizeCategory, newQueueSizeCategory);
            writeValue(newQueueSizeCategory);
            if (isEvictionInProcess()) {
                return;
            }
            IAgentProxy agents = getLoadAdministratorAgents();
            if (agents == null) {
                return;
            }
            // Fresh Hashtables are built from the two count maps, so capability keys added or
            // removed later do not change the maps inside the command; the Long count objects
            // themselves are the same instances.
            NotifyQSCChangedCommand cmd = new NotifyQSCChangedCommand(systemApplication.getNodeName(), 
                                                           newQueueSizeCategory, 
                                                           commandsWaitingTime,
                                                           new Hashtable(waitingCommandsCountByCapability),
                                                           new Hashtable(executingCommandsCountByCapability));
            agents.accept(cmd);
        } catch (Exception e) {
              System.out.println(e.getMessage());
              e.printStackTrace();
              logger.exception(e);
        }
    }
   
   public void logNotifyChangedQSC(int currentQueueSizeCategory, int newQueueSizeCategory) {
        // Logged only when the descriptor's log-evaluation flag is on and the event is still
        // subscribed.
        if (!isLogQSCChanges()) {
            return;
        }
        if (logger.isSubscribed(LOG_EVENT_CHANGED_QSC)) {
                 LogEntry entry = (LogEntry) logger.getNewLogEntry();
                 entry.setEvent(LOG_EVENT_CHANGED_QSC);
                 entry.setArgument(
                    "{previousQSC="
                    + currentQueueSizeCategory
                    + " | newQSC="
                    + newQueueSizeCategory
                    + "}");
                 logger.info(entry);
           }
   }
   
   protected void monitorQSC(int newQueueSizeCategory) {
        // Sent only when the node returns a monitor agent list; the command carries a single "QSC"
        // attribute holding the new category as text.
        Node node = systemApplication.getNode();
        List monitorAgents = node.getMonitorAgents();
        if (monitorAgents != null) {
            DisplayAttributeCommand cmd = new DisplayAttributeCommand(node.getName());
            DisplayAttributeCommand.Entry entry = cmd.new Entry();
            entry.attribute = "QSC";
            entry.value = String.valueOf(newQueueSizeCategory);
            cmd.add(entry);
            node.sendToMonitorAgents(cmd);
        }
   }
    
    protected void writeValue(int newQueueSizeCategory) {
           // Overwrites the file on every call. ObjectOutputStream writes its stream header, then
           // the category as a writeUTF string, so readers must use ObjectInputStream.readUTF.
           // Failures are logged and printed, never thrown.
           String fileName = systemApplication.getNodeName() + INFO_FILE_SUFFIX;
           try {
               FileOutputStream fos = new FileOutputStream(fileName);
               ObjectOutputStream oos = new ObjectOutputStream(fos);
               
               oos.writeUTF(String.valueOf(newQueueSizeCategory));
               
               oos.close();
               fos.close();
           } catch (Exception e) {
               String msg = e.getClass().getName() + ": " + e.getMessage() +
                                " - file: " + fileName; 
               logger.exception(e);
               System.out.println(msg);
           }
    }
    
    protected Set getCommands(Map map, String key) {
        // Returns the Set stored under key, creating and storing an empty HashSet on first access;
        // values in the given map must therefore be Sets.
        Set values = (Set) map.get(key);
        if (values == null) {
            values = new HashSet();
            map.put(key, values);
        }
        return values;
    }
    public void executeLocked(IExecutable executable)  {
        // Runs the executable with this anchor while holding the plain lock; if interrupted while
        // waiting, it prints the error and skips the executable.
        boolean acquired = false;
        try {
            lock.acquire();
            acquired = true;
            executable.execute(this);
        } catch (InterruptedException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                return;
        }finally {
            if (acquired) lock.release();
        }
    }
        
    public void setDescriptor(Descriptor descriptor) {
        // When log evaluation is off, the QSC evaluation event is unsubscribed, and
        // isLogQSCChanges also suppresses the new-QSC and changed-QSC entries.
        this.descriptor = descriptor;
        if (!descriptor.isLogEvaluation()) {
            logger.removeSubscription(LOG_EVENT_QSC_LOGEVALUATION);
        }
    }
    
    public Descriptor getDescriptor() {
        return descriptor;
    }
    
    public ICommand getWorkloadDistributionSharingCommandEnvelope(
                            AgentPath initialAgentPath, 
                            IWorkLoadSharingCommand sharingCommand,
                            String capabilityPath) {
        ExecuteWorkloadSharingCommand executeCommand = new ExecuteWorkloadSharingCommand(sharingCommand, capabilityPath);
        return new WorkloadDistributionCommand(initialAgentPath, executeCommand);
    }
    
    public ICommand getWorkloadDistributionBalancingCommandEnvelope(
                                AgentPath initialAgentPath, 
                                IWorkLoadBalancingCommand balancingCommand,
                                String capabilityPath) {
        ExecuteWorkloadBalancingCommand executeCommand = new ExecuteWorkloadBalancingCommand(balancingCommand, capabilityPath);
        return new WorkloadDistributionCommand(initialAgentPath, executeCommand);
    }
    
    public AgentPath getLoadAdministratorAgentPath(IAgentProxy agent) {
        // Reverse lookup by value in loadSharingAgentsByAgentPath, so it only knows agents from
        // the last iterator build in getNextLoadSharingAgent.
        return (AgentPath) MapUtility.getKeyOfValue(loadSharingAgentsByAgentPath, agent);
    }
    
    public IAgentProxy getNextLoadSharingAgent() {
        // Round-robin selection under agentsLock. The CircularIterator is built once from the
        // resolved proxies and cached under KEY_NEXT_LOAD_SHARING_AGENT, and each call advances it
        // by one. It returns null when no paths resolve or when interrupted.
        boolean acquired = false;
        try {
            agentsLock.acquire();
            acquired = true;
            CircularIterator it = (CircularIterator) agents.get(KEY_NEXT_LOAD_SHARING_AGENT); 
            if (it == null) {
                // These paths come from getLoadSharingAgentPaths, which resolves the
                // LOAD_ADMINISTRATOR agent of ADE_LOAD_DISTRIBUTOR across nodes.
                List agentPaths = getLoadSharingAgentPaths();
                if (agentPaths.size() == 0) {
                    return null;
                }
                loadSharingAgentsByAgentPath = getAgentsMap(agentPaths);
                if (loadSharingAgentsByAgentPath == null || loadSharingAgentsByAgentPath.isEmpty()) {
                    return null;
                }
                it = new CircularIterator(ListUtility.toList(loadSharingAgentsByAgentPath.values()));
                agents.put(KEY_NEXT_LOAD_SHARING_AGENT, it);
            }    
            return (IAgentProxy) it.next();
        } catch (InterruptedException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            getLogger().exception(e);
            return null;
        } finally {
            if (acquired) agentsLock.release();
        }
    }    
    
    protected List getLoadSharingAgentPaths() {
        // Looks up the LOAD_ADMINISTRATOR agent of the ADE_LOAD_DISTRIBUTOR capability on all
        // nodes reachable through systemApplication.
        LocalAgentPath agentPath = new LocalAgentPath("SYSTEM", "ADE_LOAD_DISTRIBUTOR", "LOAD_ADMINISTRATOR");
        return systemApplication.getAllCrossAgentPaths(agentPath);
    }
    
    protected List getBalancerAgentPaths() {
        // Same cross-node lookup, but for the BALANCING_DISTRIBUTOR agent.
        LocalAgentPath agentPath = new LocalAgentPath("SYSTEM", "ADE_LOAD_DISTRIBUTOR", "BALANCING_DISTRIBUTOR");
        return systemApplication.getAllCrossAgentPaths(agentPath);
    }
    
    public List getQueueSizeCategories() {
        // Returns the descriptor's list as it is; getQueueSizeCategoriesReverseSorted gives the
        // ordered form.
        return descriptor.getQueueSizeCategories();
    }
    
    public int getCurrentQueueSizeCategory() {
        return currentQueueSizeCategory;
    }
    
    public void setCurrentQueueSizeCategory(int currentQueueSizeCategory) {
        this.currentQueueSizeCategory = currentQueueSizeCategory;
    }
    
    public void setExecutingCommandsCount(int executingCommandsCount) {
        // Overwrites the aggregate count only, leaving the kind-specific counters and the
        // executing maps unchanged.
        this.executingCommandsCount = executingCommandsCount;
    }
    
    public List getQueueSizeCategoriesReverseSorted() {
        // Places each category at the index equal to its integer name and then reverses. For
        // example, names 2, 0 and 1 fill slots [0, 1, 2], which reverse to [2, 1, 0], highest
        // first. The result is cached after the first call.
        if (queueSizeCategoriesSorted == null) {
            queueSizeCategoriesSorted = new LinkedList();
            List queueSizeCategories = getDescriptor().getQueueSizeCategories();
            int length = queueSizeCategories.size();
            if (length > 0) {
                QueueSizeCategory[] categories = new QueueSizeCategory[length];
                QueueSizeCategory category;
                for (int i = 0; i < length; i++) {
                    category = (QueueSizeCategory) queueSizeCategories.get(i);
                    // A name at or beyond the list size is skipped, and any unfilled slot remains
                    // null in the result.
                    if (category.getName() < length) {
                        categories[category.getName()] = category;
                    }
                }
                queueSizeCategoriesSorted = ListUtility.toList(categories);
                Collections.reverse(queueSizeCategoriesSorted);
            }
        }
        return queueSizeCategoriesSorted;
    } 
    
    protected void workloadCommandFinished(CommandEnvelope env, String localCapabilityPath) {
        // Precondition: counterLock write lock held by the caller; only the aggregate executing
        // and total counts change, while the kind counters and maps are left to the caller.
        executingCommandsCount--;
        totalCommandsCount--;
    }
    
    public void workloadSharingCommandFinished(CommandEnvelope env, String localCapabilityPath) {
        boolean acquired = false;
        try {
            // Sharing commands are never added to the executing maps, so only the counters and the
            // billboard are updated here before the category is rechecked.
            counterLock.writeLock().acquire();
            acquired = true;
            executingSharingCommandsCount--;
            workloadCommandFinished(env, localCapabilityPath);
            AssertUtility.assertTrue(executingSharingCommandsCount >= 0);
            updateBillboardExecutingSharingCommandsCount();
            checkQueueSizeCategories();
        } catch (InterruptedException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return;
        }          finally {
            if (acquired) counterLock.writeLock().release();
          }
    }

    
    protected int getNewQueueSizeCateogry() {
        // Returns -1 to keep the current category, 0 when nothing is queued or executing, and
        // otherwise the result of the walk below.
        List categories = getQueueSizeCategoriesReverseSorted();
        if (categories.isEmpty()) {
           
        }
        // commands are waiting but none is executing yet: leave the category unchanged
        if (waitingCommandsCount > 0 && executingCommandsCount == 0) {
            return -1;
        }
        if (waitingCommandsCount == 0 && executingCommandsCount == 0) {
            return 0;
        }
        
        Iterator it = categories.iterator();
        // The walk goes from the highest name down and stops at the first category whose match
        // fails, returning the name matched just before it. For example, with [2, 1, 0], 2
        // matching and 1 failing, it returns 2. If 2 already fails, it returns the list size, 3.
        // If all match, it returns 0.
        int matchingCategory = categories.size();
        QueueSizeCategory category;
        while (it.hasNext()) {
            category = (QueueSizeCategory) it.next();
            if (!category.match(waitingCommandsCount, executingCommandsCount)) {
                logNewQSC(matchingCategory, waitingCommandsCount, executingCommandsCount);
                return matchingCategory;
            } else {
                matchingCategory = category.getName();
            }
        }
        logNewQSC(matchingCategory, waitingCommandsCount, executingCommandsCount);
        return matchingCategory;     
    }
    
    public void logNewQSC(int matchingCategory, int waitingCommandsCount, int executingCommandsCount) {
        // Records the chosen category with both counts, under the same log-evaluation and
        // subscription checks as logNotifyChangedQSC.
        if (!isLogQSCChanges()) {
            return;
        }
        if (logger.isSubscribed(LOG_EVENT_NEW_QSC)) {
                 LogEntry entry = (LogEntry) logger.getNewLogEntry();
                 entry.setEvent(LOG_EVENT_NEW_QSC);
                 entry.setArgument("{newQSC=" + matchingCategory + " | " +
                                          "waitingCommandsCount=" + waitingCommandsCount + " | " +
                                          "executingCommandsCount=" + executingCommandsCount + "}");
                 logger.info(entry);
           }        
    }
    
    protected BillboardPanelController getBillboard() {
         // Billboard and free text area both belong to the node, so the values written here share
         // the display with other sections.
         return systemApplication.getNode().getBillboard();
    }

    protected TextAreaPanelController getFreeTextArea() {
        return systemApplication.getNode().getFreeTextArea();
    }
    
    protected void checkTimer() {
        // Starts a daemon timer when sharing commands wait and none is running, and cancels it
        // when no sharing command waits; any other state is left alone.
        if (waitingSharingCommandsCount > 0 && timer == null) {
            timer = new Timer(true);
            long period = getDescriptor().getPeriod();
            IExecutable executable = new ObserveWaitingCommandsExecutable(this, period);
            TimerTask task = new TimerTask(executable);
            // Runs ObserveWaitingCommandsExecutable after the descriptor delay and then every
            // period at a fixed rate, with the period also handed to the executable.
            timer.scheduleAtFixedRate(task, getDescriptor().getDelay(),  period);
            return;
        }
        if (waitingSharingCommandsCount == 0 && timer != null) {
            timer.cancel();
            timer = null;
            return;
        }
    }
    
    public void removeQueueCategorySizeFile() {
        // Deletes the file written by writeValue, and does nothing if it does not exist.
        String fileName = systemApplication.getNodeName() + INFO_FILE_SUFFIX;
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    protected void incrementCount(Map capabilityMap, String quailifiedLocalCapabilityPath) {
        // Counts are mutable Longs created on first use, so increments change the stored object in
        // place.
        org.quametia.commons.number.Long number = (org.quametia.commons.number.Long) capabilityMap.get(quailifiedLocalCapabilityPath);
        if (number == null) {
            number = new org.quametia.commons.number.Long();
            capabilityMap.put(quailifiedLocalCapabilityPath, number);
        }
        number.increment();
    }

    protected void decrementCount(Map capabilityMap, String quailifiedLocalCapabilityPath) {
        // The count must already exist and be above zero; a missing key throws
        // NullPointerException. A count that reaches zero removes its key.
        org.quametia.commons.number.Long number = (org.quametia.commons.number.Long) capabilityMap.get(quailifiedLocalCapabilityPath);
        AssertUtility.assertTrue(number.longValue() > 0);
        number.decrement();
        if (number.isZero()) {
            capabilityMap.remove(quailifiedLocalCapabilityPath);
        }
    }

    public void workloadBalancingCommandStarted(CommandEnvelope env, String localCapabilityPath) {
        boolean acquired = false;
        try {
            // Unlike the sharing path, a balancing command is recorded in the executing envelope
            // and count maps, which suspendExecutingCommands, resumeExecutingCommands and the QSC
            // notification read.
            counterLock.writeLock().acquire();
            acquired = true;
            workloadCommandStarted(env, localCapabilityPath);
            AssertUtility.assertTrue(waitingBalancingCommandsCount > 0);
            waitingBalancingCommandsCount--;
            AssertUtility.assertTrue(executingBalancingCommandsCount >= 0);
            executingBalancingCommandsCount++;
            addCommandEnvelope(executingCommandsByCapability, env, localCapabilityPath);
            incrementCount(executingCommandsCountByCapability, localCapabilityPath);
            checkQueueSizeCategories();
            
            updateBillboardWaitingBalancingCommandsCount();
            updateBillboardExecutingBalancingCommandsCount();
        } catch (InterruptedException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return;
        }
        finally {
            if (acquired) counterLock.writeLock().release();
        }
    }
    
    
    public void workloadBalancingCommandFinished(CommandEnvelope env, String localCapabilityPath) {
        boolean acquired = false;
        try {
            // assertValid runs before the lock is taken, so an invalid envelope fails without
            // touching any counter. The envelope and its count are then removed from the executing
            // maps.
            assertValid(env);
            counterLock.writeLock().acquire();
            acquired = true;
            workloadCommandFinished(env, localCapabilityPath);
            executingBalancingCommandsCount--;
            removeCommandEnvelope(executingCommandsByCapability, env, localCapabilityPath);
            decrementCount(executingCommandsCountByCapability, localCapabilityPath);
            updateBillboardExecutingBalancingCommandsCount();
            checkQueueSizeCategories();
        } catch (InterruptedException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return;
          }
          finally {
                if (acquired) counterLock.writeLock().release();
          }

    }
    
    public void evictedWaitingCommand(CommandEnvelope env, String capabilityPath) {
        // The waiting totals and structures are updated first and the monitors are told, then the
        // kind counter is lowered.
        boolean acquired = false;
        try {
            counterLock.writeLock().acquire();
            acquired = true;
            boolean kindDefined = false;
            waitingCommandsCount--;
            removedFromWaitingQueuePrim(env, capabilityPath);
            monitorEvictedWaitingCommand(env);    
            if (env.getKind() == CommandEnvelope.COMMAND_TYPE_BALANCING) {
                    waitingBalancingCommandsCount--;
                    updateBillboardWaitingBalancingCommandsCount();
                    kindDefined = true;
                    return;
            }
            if (env.getKind() == CommandEnvelope.COMMAND_TYPE_SHARING) {
                    waitingSharingCommandsCount--;
                    updateBillboardWaitingSharingCommandsCount();
                    kindDefined = true;
                    // The earlier checkTimer inside removedFromWaitingQueuePrim ran before this
                    // decrement, so this second call is what cancels the timer when the last
                    // waiting sharing command is evicted.
                    checkTimer();
                    return;                    
            }
            AssertUtility.assertTrue("command envelope kind undefined", kindDefined);
            checkQueueSizeCategories();
            
        } catch (InterruptedException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return;
          }
          finally {
                if (acquired) counterLock.writeLock().release();
          }
    }
    
    public void evictedExecutingCommand(CommandEnvelope env, String capabilityPath) {
        // Evicting an executing command is accounted exactly like its normal finish of the same
        // kind; an envelope of neither kind fails the assertion.
        if (env.getKind() == CommandEnvelope.COMMAND_TYPE_BALANCING) {
            workloadBalancingCommandFinished(env, capabilityPath);
            return;
        }
        if (env.getKind() == CommandEnvelope.COMMAND_TYPE_SHARING) {
            workloadSharingCommandFinished(env, capabilityPath);
            return;
        }
        AssertUtility.assertTrue("command envelope kind undefined", false);
    }
    
    public void workloadBalancingCommandArrived(CommandEnvelope env, String capabilityPath) {
        boolean acquired = false;
        try {
            // As on the sharing path, the kind counter is raised before workloadCommandArrived;
            // for balancing commands this leaves the timer state unchanged.
            assertValid(env);
            counterLock.writeLock().acquire();
            acquired = true;
            waitingBalancingCommandsCount++;
            workloadCommandArrived(env, capabilityPath);
            AssertUtility.assertTrue(waitingBalancingCommandsCount >= 0);
            updateBillboardWaitingBalancingCommandsCount();
        } catch (InterruptedException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return;
        }
         finally {
              if (acquired) counterLock.writeLock().release();
         }
    }

    private void assertValid(CommandEnvelope env) {
        // Only envelopes wrapping an ExecuteWorkloadCommand are accepted by the counting methods.
        AssertUtility.assertTrue(env.getCommand() instanceof ExecuteWorkloadCommand);
    }
    
    protected void updateBillboardExecutingBalancingCommandsCount() {
        getBillboard().setValue(BILLBOARD_LABEL, EXECUTING_WORKLOAD_BALANCING_COMMANDS, String.valueOf(executingBalancingCommandsCount));
    }
    
    protected void updateBillboardWaitingBalancingCommandsCount() {
        getBillboard().setValue(BILLBOARD_LABEL, WAITING_WORKLOAD_BALANCING_COMMANDS, String.valueOf(waitingBalancingCommandsCount));
    }

    public boolean writeProtectedDo(IExecutable executable) {
        // Runs the executable with counterLock's write lock held, so it sees and changes the
        // counters and maps consistently. Any exception, including one thrown by the executable,
        // is logged and turns into a false result.
        boolean acquired = false;
        try {
            counterLock.writeLock().acquire();
            acquired = true;
            executable.execute(this);            
        } catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return false;
        }
         finally {
             if (acquired) counterLock.writeLock().release();
         }
         return true;
     }

    public void removeToken(String token) {
        // Removes one occurrence of the token, if present, under the token write lock.
        boolean acquired = false;
        try { 
            reduceLoadTokensLock.writeLock().acquire();
            acquired = true;
            reduceLoadTokens.remove(token);
        } catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return;
        }
       finally {
               if (acquired) reduceLoadTokensLock.writeLock().release();
        }
    }
    
    public void removeTokens() {
        // Clears all tokens by replacing the list.
        boolean acquired = false;
        try { 
            reduceLoadTokensLock.writeLock().acquire();
            acquired = true;
            reduceLoadTokens = new LinkedList();
        } catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return;
        }
       finally {
               if (acquired) reduceLoadTokensLock.writeLock().release();
        }
    }

    public boolean isEvictionInProcess() {
        return isEvictionInProcess;
    }
    
    public void setEvictionInProcess(boolean isEvictionInProcess) {
        this.isEvictionInProcess = isEvictionInProcess;
    }

    public String getInsertNewToken() {
        // Issues a fresh unique id and makes it the only token, so every previously issued token
        // stops passing existsToken. It returns null if the lock or the id generation fails.
        boolean acquired = false;
        try {
            reduceLoadTokensLock.writeLock().acquire();
            acquired = true;
            String newToken = UniqueIdGenerator.next().getValue();
            reduceLoadTokens = new LinkedList();
            reduceLoadTokens.add(newToken);
            return newToken;
        } catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return null;
        }
        finally {
            if (acquired) reduceLoadTokensLock.writeLock().release();
        }
   }
    
    public boolean existsToken(String token) {
        // Uses the read lock, so several checks can run together while writers get preference; any
        // failure answers false.
        boolean acquired = false;
        try {
            reduceLoadTokensLock.readLock().acquire();
            acquired = true;
            return reduceLoadTokens.contains(token);
         } catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return false;
         }
         finally {
            if (acquired) reduceLoadTokensLock.readLock().release();
         }
    }

    public void logInterruptedReduceLoadCommand(String commandId ) {
       // Each log helper builds an entry only when its event is still subscribed in this anchor's
       // logger, so unsubscribed events cost no string building.
       if (logger.isSubscribed(LOG_EVENT_INTERRUPTED_REDUCE_LOAD_COMMAND)) {
                LogEntry entry = (LogEntry) logger.getNewLogEntry();
                entry.setEvent(LOG_EVENT_INTERRUPTED_REDUCE_LOAD_COMMAND);
                entry.setArgument("{id=" + commandId + "}");
                logger.info(entry);            
        }
    }
    
    public void logNoWaitingCommandToEvict() {
        if (logger.isSubscribed(LOG_EVENT_NO_WAITING_COMMAND_TO_EVICT)) {
            LogEntry entry = (LogEntry) logger.getNewLogEntry();
            entry.setEvent(LOG_EVENT_NO_WAITING_COMMAND_TO_EVICT);
            logger.info(entry);
        }
    }
    
    public void logNoExecutingCommandToEvict() {
        if (logger.isSubscribed(LOG_EVENT_NO_EXECUTING_COMMAND_TO_EVICT)) {
                LogEntry entry = (LogEntry) logger.getNewLogEntry();
                entry.setEvent(LOG_EVENT_NO_EXECUTING_COMMAND_TO_EVICT);
                logger.info(entry);
        }
    }

    public void logEvictedExecutingCommand(String commandLogString, AgentPath evictionAgentPath) {
        if (logger.isSubscribed(LOG_EVENT_EVICTED_EXECUTING_COMMAND)) {
            LogEntry entry = (LogEntry) logger.getNewLogEntry();
            entry.setEvent(LOG_EVENT_EVICTED_EXECUTING_COMMAND);
            entry.setArgument("{command=" + commandLogString + " to agent " + 
                   evictionAgentPath.getQualifiedPathName() + "}");
            logger.info(entry);
        }
    }

    public List registeredLogEvents() {
        // Appends this anchor's events to the superclass list; setLogger registers and subscribes
        // the combined list.
        List events = super.registeredLogEvents();
        events.add(LOG_EVENT_INTERRUPTED_REDUCE_LOAD_COMMAND);
        events.add(LOG_EVENT_NO_WAITING_COMMAND_TO_EVICT);
        events.add(LOG_EVENT_NO_EXECUTING_COMMAND_TO_EVICT);
        events.add(LOG_EVENT_EVICTED_WAITING_COMMAND);
        events.add(LOG_EVENT_EVICTED_EXECUTING_COMMAND);
        events.add(LOG_EVENT_SUSPENDING_BALANCING_COMMAND);
        events.add(LOG_EVENT_SUSPENDED_BALANCING_COMMAND);
        events.add(LOG_EVENT_INVALID_OBSERVER_ASSIGNMENT);
        events.add(LOG_EVENT_OBSERVER_ASSIGNMENT_CHANGED);
        events.add(LOG_EVENT_QSC_LOGEVALUATION);
        events.add(LOG_EVENT_NEW_QSC);
        events.add(LOG_EVENT_CHANGED_QSC);
        return events;
    }
        
    /**
     * Both getters return the live maps, so iteration belongs under counterLock, for example
     * through writeProtectedDo, to avoid racing with the counter methods.
     */
    public Map getExecutingCommandsByCapability() {
        return executingCommandsByCapability;
    }
    
    public Map getWaitingCommandsByCapability() {
        return waitingCommandsByCapability;
    }

    protected void removedFromWaitingQueuePrim(CommandEnvelope env, String localCapabilityPath) {
        // Precondition: counterLock write lock held and the envelope still in
        // waitingTimesByCommands. Its accumulated time is subtracted from the total; for example,
        // a total of 1500 minus this command's 500 leaves 1000.
        decrementCount(waitingCommandsCountByCapability, localCapabilityPath);
        removeCommandEnvelope(waitingCommandsByCapability, env, localCapabilityPath);
        org.quametia.commons.number.Long commandTotalWaitingTime = (org.quametia.commons.number.Long) waitingTimesByCommands.remove(env);
        commandsWaitingTime -= commandTotalWaitingTime.longValue();
        checkTimer();
        updateWaitingTime();
    }

    public void logEvictedWaitingCommand(String commandLogString) {
        if (logger.isSubscribed(LOG_EVENT_EVICTED_WAITING_COMMAND)) {
            LogEntry entry = (LogEntry) logger.getNewLogEntry();
            entry.setEvent(LOG_EVENT_EVICTED_WAITING_COMMAND);
            entry.setArgument("{command=" + commandLogString + "}");
            logger.info(entry);
        }
    }
    
    
    public void logEvictedSuspendedExecutingCommand(String commandLogString) {
        if (logger.isSubscribed(LOG_EVENT_SUSPENDED_BALANCING_COMMAND)) {
            LogEntry entry = (LogEntry) logger.getNewLogEntry();
            entry.setEvent(LOG_EVENT_SUSPENDED_BALANCING_COMMAND);
            entry.setArgument("{command=" + commandLogString + "}");
            logger.info(entry);
        }
    }
    
    public void logInvalidObserverAssignment(String argument) {
        // Unlike the other log helpers, this one logs at error level.
        if (logger.isSubscribed(LOG_EVENT_INVALID_OBSERVER_ASSIGNMENT)) {
            LogEntry entry = (LogEntry) logger.getNewLogEntry();
            entry.setEvent(LOG_EVENT_INVALID_OBSERVER_ASSIGNMENT);
            entry.setArgument(argument);
            logger.error(entry);
        }
        
    }
    public void logObserverAssignmentChanged(String argument) {
        if (logger.isSubscribed(LOG_EVENT_OBSERVER_ASSIGNMENT_CHANGED)) {
            LogEntry entry = (LogEntry) logger.getNewLogEntry();
            entry.setEvent(LOG_EVENT_OBSERVER_ASSIGNMENT_CHANGED);
            entry.setArgument(argument);
            logger.info(entry);
        }        
    }
    
    public void logSuspendingBalancingCommand(String commandLogString) {
        if (logger.isSubscribed(LOG_EVENT_SUSPENDING_BALANCING_COMMAND)) {
            LogEntry entry = (LogEntry) logger.getNewLogEntry();
            entry.setEvent(LOG_EVENT_SUSPENDING_BALANCING_COMMAND);
            entry.setArgument("{command=" + commandLogString + "}");
            logger.info(entry);
        }
    }
        
    public Logger getLogger() {
        return logger;
    }
    
    public void monitorEvictedExecutingCommand(CommandEnvelope env) {
        // Skipped when the node returns no monitor agent list; the notification command comes from
        // the node's monitor producer anchor.
        Node node = systemApplication.getNode();
        List agents = node.getMonitorAgents();
        if (agents == null) {
            return;
        }
        ICommand command = node.getMonitorProducerAnchor().getEvictedExecutingCommandNotification(node.getName(), env);
        node.sendToMonitorAgents(command);
    }
   
    public void monitorEvictedWaitingCommand(CommandEnvelope env) {
        Node node = systemApplication.getNode();
        List agents = node.getMonitorAgents();
        if (agents == null) {
            return;
        }
        ICommand command = node.getMonitorProducerAnchor().getEvictedWaitingCommandNotification(node.getName(), env);
        node.sendToMonitorAgents(command);
    }

    protected List getLoadAdministratorAgentPaths() {
        LocalAgentPath agentPath = new LocalAgentPath("SYSTEM", "ADE_LOAD_DISTRIBUTOR", "LOAD_ADMINISTRATOR");
        return systemApplication.getAllCrossAgentPaths(agentPath);
    }     
   
   public IAgentProxy getLoadSharingAgents() {
        // Uses the proxy cached under "SHARING_DISTRIBUTOR" when present; otherwise it asks
        // getAgents with the LOAD_ADMINISTRATOR paths. It returns null if interrupted.
        boolean acquired = false;
        try {
            agentsLock.acquire();
            acquired = true;
            IAgentProxy loadSharingAgents = (IAgentProxy) agents.get("SHARING_DISTRIBUTOR");
            if (loadSharingAgents == null) {
                loadSharingAgents = getAgents("SHARING_DISTRIBUTOR", getLoadSharingAgentPaths());
            }
            return loadSharingAgents;
            
        } catch (InterruptedException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                getLogger().exception(e);
                return null;
        }
        finally {
            if (acquired) agentsLock.release();
        }
    }

    public boolean isConnectedWithAnObserver() {
        // Delegates to StringUtility.isValid on the stored name, which is null when no observer is
        // bound.
        return StringUtility.isValid(connectedObserverNodeName);
    }
    
    public String getConnectedObserverNodeName() {
        return connectedObserverNodeName;
    }
    
    protected void connectObserverNodeName(String connectedObserverNodeName) {
        // A different observer is refused while one is bound. Connecting again with the same name
        // is accepted and logged as a change.
        if (this.connectedObserverNodeName != null && !this.connectedObserverNodeName.equals(connectedObserverNodeName)) {
        logInvalidObserverAssignment("executor still connected with observer "  + 
                                      this.connectedObserverNodeName + "! Connection with " +
                                      connectedObserverNodeName + " refused!");
            return;
        }
        logObserverAssignmentChanged("connected with observer "  + connectedObserverNodeName);
        this.connectedObserverNodeName = connectedObserverNodeName;
    }
    protected void disconnectObserverNodeName(String connectedObserverNodeName) {
        // Disconnecting needs the name currently bound; a null or different name is logged as
        // invalid and the binding stays.
        if (this.connectedObserverNodeName == null) {
           logInvalidObserverAssignment("executor already disconnected from observer!");
            return;            
        }
        if (this.connectedObserverNodeName != null && !this.connectedObserverNodeName.equals(connectedObserverNodeName)) {
                logInvalidObserverAssignment("executor still connected with observer "  + 
                this.connectedObserverNodeName + "! Connection with observer  " +
                connectedObserverNodeName + " refused!");
            return;
        }
        logObserverAssignmentChanged("disconnected from observer "  + this.connectedObserverNodeName);
        this.connectedObserverNodeName = null;    
    }
    
    public void setConnectedObserverNodeName(boolean isConnect, String connectedObserverNodeName) {
        if (isConnect) {
            connectObserverNodeName(connectedObserverNodeName);
        } else {
            disconnectObserverNodeName(connectedObserverNodeName);
        }
    }

    protected boolean isLogQSCChanges() {
        // Reuses the descriptor's log-evaluation flag, so it throws NullPointerException before
        // setDescriptor.
        return descriptor.isLogEvaluation();
    }
    
    
    public String getLeastLoadedAgentName(LocalCapabilityPath path) {
        // Builds this node's capability path from the local path's application and capability
        // names, then lets systemApplication pick among all its agents the one it reports with the
        // shortest queue.
        CapabilityPath capabilityPath = new CapabilityPath(systemApplication.getNodeName(), path.getApplicationName(), path.getCapabilityName());
        List agentPaths = systemApplication.getAllAgentPaths(capabilityPath); 
        return systemApplication.getAgentNameShortestQueue(agentPaths);
        }
     
    public void clearAgentsCache() {
        // Also drops the path-to-proxy map, so getLoadAdministratorAgentPath knows no agents until
        // the next iterator build.
        super.clearAgentsCache();
        loadSharingAgentsByAgentPath = new Hashtable();
    }        

    public boolean isAboveThreshold() {
        return isAboveThreshold;
    }

    public void setAboveThreshold(boolean isAboveThreshold) {
        this.isAboveThreshold = isAboveThreshold;
    }

    public String getNodeName() {
        return systemApplication.getNodeName();
    }

    public void suspendExecutingCommands() {
        // Calls "suspend" by name on the command of every envelope in
        // executingCommandsByCapability, which in the shown code holds only balancing commands.
        // The write lock keeps the maps from changing mid-loop, and an exception stops the
        // remaining envelopes.
        boolean acquired = false;
        try {
            counterLock.writeLock().acquire();
            acquired = true;
            Iterator it = executingCommandsByCapability.values().iterator();
            List commandEnvs;
            Iterator innerIt;
            while (it.hasNext()) {
                commandEnvs = (List) it.next();
                innerIt = commandEnvs.iterator();
                while (innerIt.hasNext()) {
                    CommandEnvelope env = (CommandEnvelope) innerIt.next();
                    env.invokeOnCommand("suspend");
                }
            }
        } catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return;
        }
         finally {
                if (acquired) counterLock.writeLock().release();
          }    
    }

    public void resumeExecutingCommands() {
        // Mirror of suspendExecutingCommands that invokes "resume" on the same envelopes, under
        // the same lock and with the same stop-on-exception behaviour.
        boolean acquired = false;
        try {
            counterLock.writeLock().acquire();
            acquired = true;
            Iterator it = executingCommandsByCapability.values().iterator();
            List commandEnvs;
            Iterator innerIt;
            while (it.hasNext()) {
                commandEnvs = (List) it.next();
                innerIt = commandEnvs.iterator();
                while (innerIt.hasNext()) {
                    CommandEnvelope env = (CommandEnvelope) innerIt.next();
                    env.invokeOnCommand("resume");
                }
            }
        } catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
                return;
        }
         finally {
                if (acquired) counterLock.writeLock().release();
          }    
    }   
    
    public ICommand getExecutebalancingCommand(IWorkLoadBalancingCommand command, String capabilityPath) {
        // Wraps the balancing command with its capability path, without the distribution envelope
        // that getWorkloadDistributionBalancingCommandEnvelope adds.
        return new ExecuteWorkloadBalancingCommand(command, capabilityPath);
    }
    
}
