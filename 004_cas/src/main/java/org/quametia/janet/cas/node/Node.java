/*
 * Builds and runs one agent-system node from a NodeDescriptor: the constructor's init chain
 * creates the logger, application registry, scheduler anchor, system agent and agent dispatchers,
 * then stores descriptor data in the system application's object space. After construction, start
 * and stop drive the lifecycle, and disconnectRequest (also reached through shutdown) puts a
 * shutdown through veto checks and the node anchor. Registering or deregistering an application
 * updates the local registry and the local node image, raises a node event, and sends commands to
 * the system agents of foreign nodes. Cluster object spaces and cluster event registries are
 * resolved through RMI registries and cached in hashtables, and monitor agents are kept in a list
 * guarded by its own lock.
 */
package org.quametia.janet.cas.node;

import java.io.IOException;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.quametia.commons.INamedObject;
import org.quametia.commons.events.Event;
import org.quametia.commons.events.EventRegistry;
import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.events.IEventRegistry;
import org.quametia.commons.events.ISimpleEventRegistry;
import org.quametia.commons.events.IVetoableEventRegistry;
import org.quametia.commons.events.SimpleEventRegistry;
import org.quametia.commons.events.SimpleVetoableEventRegistry;
import org.quametia.commons.threads.ISimpleActiveObject;
import org.quametia.commons.threads.ThreadUtility;
import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.exception.AlreadyRegisteredException;
import org.quametia.commons.util.globalId.IUniqueGlobalIdObject;
import org.quametia.commons.util.globalId.UniqueId;
import org.quametia.commons.util.globalId.UniqueIdGenerator;
import org.quametia.commons.util.inet.InetUtility;
import org.quametia.commons.util.inet.RMIUtility;
import org.quametia.commons.util.inet.RegistryLocation;
import org.quametia.commons.util.logging.ILoggable;
import org.quametia.commons.util.logging.LoggerAccessor;
import org.quametia.commons.util.swing.BillboardPanelController;
import org.quametia.commons.util.swing.TextAreaPanelController;
import org.quametia.janet.cas.agents.IAgent;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.agents.MultiAgentProxy;
import org.quametia.janet.cas.agents.SystemAgent;
import org.quametia.janet.cas.commands.DeregisterApplicationCommand;
import org.quametia.janet.cas.commands.DeregisterNodeCommand;
import org.quametia.janet.cas.commands.RegisterApplicationCommand;
import org.quametia.janet.cas.events.EventHandlerEnvelope;
import org.quametia.janet.cas.events.EventRegistryEnvelope;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.events.IClusterEventRegistry;
import org.quametia.janet.cas.events.ILocalClusterEventRegistry;
import org.quametia.janet.cas.events.ILocalEventRegistry;
import org.quametia.janet.cas.events.LocalClusterEventRegistry;
import org.quametia.janet.cas.events.LocalClusterEventRegistryRemote;
import org.quametia.janet.cas.handlers.ApplicationRegisteredParams;
import org.quametia.janet.cas.handlers.AskVetoShutdownEventParams;
import org.quametia.janet.cas.handlers.ApplicationDeregisteredParams;
import org.quametia.janet.cas.handlers.NodeAboutToShutdownParams;
import org.quametia.janet.cas.handlers.NodeShutdownParams;
import org.quametia.janet.cas.handlers.NodeStartedEventHandler;
import org.quametia.janet.cas.schedulers.Arbitrator;
import org.quametia.janet.cas.schedulers.CommandScheduler;
import org.quametia.janet.cas.scheduling.Acknowledge;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.spaces.IObjectSpace;
import org.quametia.janet.cas.spaces.IObjectSpaceProvider;
import org.quametia.janet.cas.spaces.ISerializableObjectSpace;
import org.quametia.janet.cas.spaces.ObjectSpace;

/**
 * A node is a JANET Agent System instance. It can run several applications.
 * <p>
 * Every node has a runQueue (<code>Scheduler</code>) and hosts a set of applications.
 */
public class Node
    implements INamedObject,
               ISimpleActiveObject,
               ILoggable,
               IUniqueGlobalIdObject,
               IObjectSpaceProvider
{
//---------
// Consts
//---------
    public static final String      LOG_EVENT_NODE_STARTING_UP              = "NODE_STARTING_UP";
    public static final String      LOG_EVENT_NODE_STARTED                  = "NODE_STARTED";
    public static final String      LOG_EVENT_NODE_STOPPED                  = "NODE_STOPPED";
    public static final String      LOG_EVENT_NODE_NAME_CHANGED             = "NODE_NAME_CHANGED";
    public static final String      LOG_EVENT_ABOUT_TO_DISCONNECT_FROM_ALL_NODES         = "ABOUT_TO_DISCONNECT_FROM_ALL_NODES";
    public static final String      LOG_EVENT_DISCONNECTED_FROM_ALL_NODES                = "DISCONNECTED_FROM_ALL_NODES";
    public static final String      LOG_EVENT_TIMEOUT_OCCURED_DISCONNECTING_FROM_ALL_NODES = "TIMEOUT_OCCURED_DISCONNECTING_FROM_ALL_NODES";
    public static final String      LOG_EVENT_EXCEPTION_OCCURED_DISCONNECTING_FROM_ALL_NODES = "EXCEPTION_OCCURED_DISCONNECTING_FROM_ALL_NODES";
    public static final String      LOG_EVENT_REQUESTING_PERMISSION_TO_SHUT_DOWN             = "REQUESTING_PERMISSION_TO_SHUT_DOWN";
    public static final String      LOG_EVENT_RECEIVED_PERMISSION_TO_SHUT_DOWN               = "RECEIVED_PERMISSION_TO_SHUT_DOWN";
    public static final String      LOGGER_OBJECT_NAME                                        = "NODE";
    /**
     * This prefix is shared by getRMIName and isLastNodeOnWorkstation, which counts bound registry
     * names containing it to detect other nodes on the same host.
     */
    public static final String      RMI_LABEL_PREFIX = "Janet.node.";
    public static final String      NO_TITLE_PREFIX_FOUND =  "NoTitlePrefixFound.";
    public static final int         SHUTDOWN_TIMEOUT     = 5000;
    /**
     * disconnectFromNodesWithoutCentral multiplies this per contacted agent, so three foreign
     * system agents give an acquire limit of 30000.
     */
    public static final int         DISCONNECT_TIMEOUT = 10000;
//-----------
// Instance 
//-----------
    protected String                name = null;
    /**
     * Assigned once when the object is built and returned by getGlobalId; getUniqueId instead
     * derives a fresh id from the name on every call.
     */
    protected UniqueId              id = UniqueIdGenerator.next();
    /**
     * Stays null until init(LocalLoggerDescriptor) runs; setName checks for this because it is
     * first called before the logger exists.
     */
    protected Logger                logger = null;
    protected SystemAgent           systemAgent = null;
    protected SchedulerAnchor       schedulerAnchor = null;
    protected ApplicationRegistry   applicationRegistry = null;
    protected AgentDispatcher       localAgentDispatcher = null;
    /**
     * Remote wrapper around localAgentDispatcher, created right after it in initAgentDispatcher;
     * getAgentDispatcher(AgentPath) hands this wrapper out for local agents.
     */
    protected AgentDispatcherRemote agentDispatcher      = null;
    /**
     * Node-level registry that receives NODE_SHUTTING_DOWN, NODE_ABOUT_TO_SHUTDOWN,
     * APPLICATION_REGISTERED and APPLICATION_DEREGISTERED, and is wrapped by getNodeEventRegistry.
     */
    protected IEventRegistry        eventRegistry        = new EventRegistry();
    protected ISimpleEventRegistry  simpleEventRegistry  = new SimpleEventRegistry();
    /**
     * Node-local space holding UI controllers, separate from the system application's object space
     * that holds the descriptor, the node anchor and the monitor producer anchor.
     */
    protected IObjectSpace          objectSpace = new ObjectSpace();
    protected String                version = "?.?";            // version of application node is running
    /**
     * Filled by addClusterSpaces and by lookupClusterSpace on a successful lookup, keyed by space
     * name.
     */
    protected Map                   clusterSpacesByName     = new Hashtable();
    protected Map                   clusterEventRegistriesByName = new Hashtable();
    /**
     * Caches the local wrappers built by getClusterEventRegistry so each registry name is bound in
     * RMI only once per node.
     */
    protected Map                   localClusterEventRegistriesByName = new Hashtable();
    protected Object                monitorAgentsLock = new Object();
    /**
     * Null whenever no monitor agent is registered; created by addMonitorAgent and reset to null
     * by removeMonitorAgents when the list empties, always under monitorAgentsLock.
     */
    protected List                  monitorAgents = null;
    protected IVetoableEventRegistry  vetoableEventRegistry  = new SimpleVetoableEventRegistry();

//---------------------

/**
 * Returns logger.
 */
public Logger getLogger()
{
    return logger;
}



/**
 * Leaves all set-up to the subclass; only the field initialisers run, so logger, registries and
 * dispatchers stay null until an init variant is called.
 */
protected Node()
{
}


public Node(NodeDescriptor nodeDescriptor)
  throws DescriptorParseException, NodeStartupException
{
    init(nodeDescriptor);
}


/**
 * The version is set first, then init(SystemApplication, LocalLoggerDescriptor) must run before
 * the setters below, because getSystemApplication goes through applicationRegistry, which that
 * call creates.
 */
protected void init(NodeDescriptor nodeDescriptor)
  throws DescriptorParseException, NodeStartupException
{
    // version
    setVersion(nodeDescriptor.getVersionName());
    init(nodeDescriptor.getSystemApplication(), nodeDescriptor.getLocalLoggerDescriptor());
    getSystemApplication().setCentralRegistryLocation(nodeDescriptor.getCentralRegistryLocation());
    getSystemApplication().setLocalRegistryLocation(nodeDescriptor.getLocalRegistryLocation());
    getSystemApplication().setClusterSpaceDescriptors(nodeDescriptor.getClusterSpaceDescriptors());
    getSystemApplication().setClusterEventRegistryDescriptors(nodeDescriptor.getClusterEventRegistryDescriptors());
    // storeApplications is protected so subclasses can change what is stored; the descriptor
    // itself is put last under "NodeDescriptor", the key getNodeDescriptor reads back.
    storeApplications(nodeDescriptor, getSystemApplication());
    getSystemApplication().getObjectSpace().put("NodeDescriptor", nodeDescriptor);
}



/**
 * Stores the descriptor's application list under "StartupApplications" in the system application's
 * object space.
 */
protected void storeApplications(NodeDescriptor nodeDescriptor, SystemApplication sysApp)
  throws DescriptorParseException
{
    sysApp.getObjectSpace().put("StartupApplications", nodeDescriptor.getApplications());
}


/**
 * Returns name.
 */
public String getName()
{
    return name;
}


/**
 * Sets the node name and renames the dispatcher and the local log file accordingly.
 */
public void setName(String newName)
{
    // The old name is kept so the log file rename and the NODE_NAME_CHANGED entry run only on a
    // real change, e.g. "alpha" to "beta" logs "alpha->beta".
    String currentName = name;
    name = newName;
    if (agentDispatcher != null)
        agentDispatcher.setName(newName);
    // During early init the logger is still null, so only the name field (and a dispatcher, if one
    // exists) is updated.
    if (logger == null)
        return;
    // change logger
    logger.setNodeName(newName);
    if (currentName != null && !currentName.equals(newName)) {
        try {
            logger.changeLocalLogFileName(newName);
        } catch (IOException e) {
System.out.println(e.getMessage());
e.printStackTrace();
            logger.exception(e);
        }
        if (logger.isSubscribed(LOG_EVENT_NODE_NAME_CHANGED)) {
            LogEntry entry = (LogEntry) logger.getNewLogEntry();
            entry.setEvent(LOG_EVENT_NODE_NAME_CHANGED);
            entry.setArgument(currentName + "->" + newName);
            logger.info(entry);
        }
    }
}


/**
 * Order matters: a temporary name first, then the logger, then the registry, scheduler and system
 * agent that receive that logger, then the dispatchers that take the current name, and finally the
 * system agent is added and events are registered.
 */
protected void init(SystemApplication sysApp, LocalLoggerDescriptor loggerDescriptor)
  throws NodeStartupException
{
    // ...before logger and dispatcher are ready
    setName(getTemporaryNodeName(getName()));
    init(loggerDescriptor);
    // Created before the subscribeAll call below, which touches the logger accessor only once the
    // logger exists.
    applicationRegistry = new ApplicationRegistry(this, logger);
    // avoid subscribing to things before logger is ready
    getLogAccessor().subscribeAll();
    schedulerAnchor = new SchedulerAnchor(this, logger);
    systemAgent = sysApp.createAgent(this, logger);
    logger.registerForEvents(registeredLogEvents());

    // Runs after the system agent exists, because the next steps add that agent to the local
    // dispatcher and registerEvents reads its agent path.
    initAgentDispatcher();
 
    // reset log event subscribe list: subscribe to all
    getLogAccessor().subscribeAll();

    localAgentDispatcher.add(systemAgent);
    registerEvents();
}



/**
 * Returns the given name unchanged when it is non-null; otherwise builds host name, then "-?-",
 * then UniqueIdGenerator.getMillisWithRandom(), e.g. "alpha-?-" followed by that value.
 */
public String getTemporaryNodeName(String currentNodeNameOrNull)
{
    if (currentNodeNameOrNull != null)
        return currentNodeNameOrNull;
    StringBuffer buffer = new StringBuffer();
    buffer.append(InetUtility.getHostName());
    buffer.append("-?-");
    buffer.append(UniqueIdGenerator.getMillisWithRandom());
    return buffer.toString();
}


/**
 * Builds the logger from the descriptor, stamps defaults (node name, host, object name "NODE"),
 * opens the local file only when the descriptor is active, and logs NODE_STARTING_UP if
 * subscribed.
 */
protected void init(LocalLoggerDescriptor loggerDescriptor)
{
    logger =  new Logger ( loggerDescriptor.isBufferUnwrittenMsgs() , loggerDescriptor.getMaxSize() ); 
    logger.setLoggerDescriptor(loggerDescriptor);
    logger.getDefaultValues().setNodeName(getName());
    logger.getDefaultValues().setWorkstationName(InetUtility.getHostName());
    logger.getDefaultValues().setObjectName(LOGGER_OBJECT_NAME);
    try {
        if (loggerDescriptor.isActive())
            logger.setLocalLogFileName(loggerDescriptor.getFilePathName(getName()));
    } catch (IOException e) {
System.out.println(e.getMessage());
e.printStackTrace();
        logger.exception(e);
    }
    logger.registerForEvents(registeredLogEvents());
    // reset log event subscribe list: subscribe to all
    getLogAccessor().subscribeAll();
    if (logger.isSubscribed(LOG_EVENT_NODE_STARTING_UP)) {
        LogEntry entry = (LogEntry) logger.getNewLogEntry();
        entry.setEvent(LOG_EVENT_NODE_STARTING_UP);
        entry.setArgument(getName());
        logger.info(entry);
    }
}


/**
 * Any RemoteException while creating either dispatcher is logged and turned into a
 * NodeStartupException, aborting construction.
 */
protected void initAgentDispatcher()
  throws NodeStartupException
{
    try {
        localAgentDispatcher = new AgentDispatcher(this, logger, getName());
        agentDispatcher = new AgentDispatcherRemote(localAgentDispatcher);
    } catch (RemoteException e) {
System.out.println(e.getMessage());
e.printStackTrace();
        logger.exception(e);
        StringBuffer msg = NodeStartupException.getMessageHeader("cannot create agent dispatcher");
        msg.append(e.getMessage());
        throw new NodeStartupException(msg.toString(), e.getCause());
    }
}


/**
 * Registers two events with the system application's event registry: EVENT_NODE_STARTED with one
 * handler addressed to the system agent path, and FOREIGN_APPLICATION_REGISTERED with an empty
 * handler list.
 */
protected void registerEvents()
{
    // event
    IEventHandler handler = new NodeStartedEventHandler(this);
    EventHandlerEnvelope env = new EventHandlerEnvelope(handler, getSystemAgentPath());
    HandlerList nodeStartedEventRecipients = new HandlerList(env);
    ApplicationAccessor app = getSystemApplication().getAccessor();
    ILocalEventRegistry eventRegistryEnv = getSystemApplication().getEventRegistry();
    eventRegistryEnv.register("EVENT_NODE_STARTED", nodeStartedEventRecipients, app);

    // event
    HandlerList foreignAppRegisteredEventRecipients = new HandlerList();
    eventRegistryEnv.register("FOREIGN_APPLICATION_REGISTERED", foreignAppRegisteredEventRecipients, app);
}



/**
 * Starts node.
 */
public void start()
{
    // The system application is started before the scheduler anchor, then NODE_STARTED is logged.
    getSystemApplication().start();
    schedulerAnchor.start();
    logger.info(LOG_EVENT_NODE_STARTED);
}


/**
 * Stops node.
 */
public void stop()
{
    // Shutdown listeners are signalled before the scheduler stops, and the logger is closed before
    // a possible System.exit, so nothing may log after this point.
    signalShutdown();
    schedulerAnchor.stop();
    logger.info(LOG_EVENT_NODE_STOPPED);
    logger.close();
    // Whether the VM exits depends on the descriptor flag read from the system application's
    // object space.
    if (getNodeDescriptor().isExitVMOnNodeShutdown()) {
        System.exit(0);
    }
}


/**
 * Raises NODE_SHUTTING_DOWN on the node event registry and then blocks the calling thread for 2000
 * so listeners can react.
 */
protected void signalShutdown()
{
    NodeShutdownParams params = new NodeShutdownParams(getAccessor());
    Event event = new Event("NODE_SHUTTING_DOWN", params);
    eventRegistry.occured(event);
    // give listeners some time...
    ThreadUtility.sleep(2000L);
}


public CommandScheduler getSystemScheduler()
{
    // Reads the scheduler anchor's supremeScheduler field directly, so it is null until init has
    // created schedulerAnchor.
    return schedulerAnchor.supremeScheduler;
}


public IAgent getSystemAgent()
{
    return systemAgent;
}


public AgentPath getSystemAgentPath()
{
    return systemAgent.getAgentPath();
}


public IAgentProxy getSystemAgentProxy()
{
    return getSystemAgent().getAgentProxy();
}



public SchedulerAnchor getScheduler()
{
    return schedulerAnchor;
}


/**
 * Returns registry.
 */
public ApplicationRegistry getApplicationRegistry()
{
    return applicationRegistry;
}


/**
 * Returns true when no commands are executing or queued.
 */
public boolean isIdle()
{
    // isActive below returns the exact negation of this scheduler check.
    return getScheduler().isIdle();
}


/**
 * Returns List of Node's log events as Strings.
 */
public List registeredLogEvents()
{
    // Returns a new list on each call; init passes it to logger.registerForEvents.
    List events = new ArrayList();
    events.add(LOG_EVENT_NODE_STARTED);
    events.add(LOG_EVENT_NODE_STOPPED);
    events.add(LOG_EVENT_NODE_NAME_CHANGED);
    events.add(LOG_EVENT_DISCONNECTED_FROM_ALL_NODES);
    events.add(LOG_EVENT_ABOUT_TO_DISCONNECT_FROM_ALL_NODES);
    events.add(LOG_EVENT_EXCEPTION_OCCURED_DISCONNECTING_FROM_ALL_NODES);
    events.add(LOG_EVENT_TIMEOUT_OCCURED_DISCONNECTING_FROM_ALL_NODES);
    events.add(LOG_EVENT_NODE_STARTING_UP);
    events.add(LOG_EVENT_REQUESTING_PERMISSION_TO_SHUT_DOWN);
    events.add(LOG_EVENT_RECEIVED_PERMISSION_TO_SHUT_DOWN);
    return events;
}


/**
 * Returns accessor to logger. 
 */
public LoggerAccessor getLogAccessor()
{
    return logger.getPublicAccessor();
}


public NodeAccessor getAccessor()
{
    // Builds a new NodeAccessor on every call rather than caching one.
    return new NodeAccessor(this);
}

/**
 * Returns globalId.
 */
public UniqueId getGlobalId()
{
    return id;
}


/**
 * Returns Arbitrator.
 */
public Arbitrator getArbitrator()
{
    return getScheduler().getArbitrator();
}

/**
 * Returns Arbitrator.
 */
public Arbitrator getSystemArbitrator()
{
    return getScheduler().getSystemArbitrator();
}


/**
 * Returns true is Node is not idle, otherwise false.
 */
public boolean isActive()
{
    return (!getScheduler().isIdle());
}


public AgentDispatcherRemote getAgentDispatcher()
{
    return agentDispatcher;
}


public AbstractApplication getApplication(String applicationName)
{
    return applicationRegistry.getApplication(applicationName);
}


/**
 * Returns SystemApplication.
 */
public SystemApplication getSystemApplication()
{
    return getApplicationRegistry().getSystemApplication();
}


/**
 * Returns the view title of the system anchor.
 */
public String getViewTitle()
{
    // Falls back to NO_TITLE_PREFIX_FOUND when the anchor stored under "NodeAnchor" reports no
    // title.
    String viewTitlePrefix = getSystemAnchor().getViewTitle();
    if (viewTitlePrefix == null)
        return NO_TITLE_PREFIX_FOUND;
    return viewTitlePrefix;
}


public AbstractNodeAnchor getSystemAnchor()
{
    // Reads the same "NodeAnchor" entry as getNodeAnchor.
    return (AbstractNodeAnchor) getSystemApplication().getObjectSpace().get("NodeAnchor");
}


/**
 * Returns the AgentDispatcher, where the agent with given path is located.
 * Throws NoSuchAgentException if a local agent with the given path is not registered with this node.
 */
public IAgentDispatcher getAgentDispatcher(AgentPath path)
  throws NoSuchAgentException
{
    // For a local path the local dispatcher's exists check returning -1 means the agent is present
    // and the remote dispatcher wrapper is returned; any other value is passed, together with the
    // path element at that index, to NoSuchAgentException.
    if (isLocalPath(path)) {
        int compareLevel = localAgentDispatcher.exists(new LocalAgentPath(path));
        if (compareLevel == -1)
            return getAgentDispatcher();
        else
            throw new NoSuchAgentException(path, compareLevel, path.getElement(compareLevel));
    }

    // Non-local paths are resolved by the node anchor's cluster image, so this needs the anchor
    // stored in the system object space.
    return getSystemAnchor().getClusterImage().getAgentDispatcher(path);
}


/**
 * Returns true when the given path is a local AgentPath, otherwise false.
 */
public boolean isLocalPath(AgentPath path)
{
    // A path counts as local when it carries the local tag or when its node name matches this
    // node's name ignoring case, so "ALPHA" matches a node named "alpha".
    if (path.isLocalTag())
        return true;
    return getName().equalsIgnoreCase(path.getNodeName());
}


/**
 * Returns a unique id for the node.
 */
public UniqueId getUniqueId()
{
    // Unlike getGlobalId, this asserts that a name is set and creates a new id from that name on
    // each call.
    AssertUtility.assertTrue(getName() != null);
    return UniqueIdGenerator.next(getName());
}


public AgentDispatcher getLocalAgentDispatcher()
{
    return localAgentDispatcher;
}


/**
 * Returns the name under which this Node is registered in JANET's RMI registry.
 */
public String getRMIName()
{
    // For a node named "alpha" this gives "Janet.node.alpha".
    return RMI_LABEL_PREFIX + getName();
}


/**
 * Asks for vetos and the node anchor; when allowed, signals the shutdown and starts disconnecting.
 * Returns true when disconnecting was started, otherwise false.
 */
public boolean disconnectRequest()
{
    //--------------------------------------------------------------------------
    // ask event registry if we may shutdown - registry takes over asking user...
    //--------------------------------------------------------------------------
    Event event = new Event("ASK_VETO_SHUTDOWN", 
                            new AskVetoShutdownEventParams(getName()));

    // First every vetoable listener is asked; if the registry's answer on the collected results is
    // true, the shutdown is abandoned and false is returned.
    List results = getVetoableEventRegistry().askAnyMustVeto(event);
    boolean vetoAccepted = getVetoableEventRegistry().askUserIgnoreVetos(results,
                                                                   null,
                                                                   "Shutdown request has been vetoed!",
                                                                   "Accept veto and abort shutdown?");
    if (vetoAccepted) {
        return false;
    }

    // The node anchor gets its own say next; only when it allows it is NODE_ABOUT_TO_SHUTDOWN
    // raised and disconnecting handed to the anchor.
    AbstractNodeAnchor nodeAnchor = getNodeAnchor();
    if (!nodeAnchor.mayDisconnect())
        return false;

    NodeAboutToShutdownParams params = new NodeAboutToShutdownParams(getAccessor());
    event = new Event("NODE_ABOUT_TO_SHUTDOWN", params);
    eventRegistry.occured(event);
    nodeAnchor.disconnectRequest(this);
    return true;
}


/**
 * Returns agent path.
 */
public AgentPath getAgentPath(String applicationName, String capabilityName, String agentName)
{
    // Builds a path with this node's current name as node element, so the result changes if the
    // node is renamed.
    return new AgentPath(getName(),
                         applicationName,
                         capabilityName,
                         agentName);
}


/**
 * Sends DeregisterNode command to the central agent.
 */
public void disconnectFromCentral()
{
    // The command carries both the node name and its RMI name; any failure when sending is
    // printed, written as a disconnect error and logged, but never propagated.
    DeregisterNodeCommand command = new DeregisterNodeCommand(getName(), getRMIName());

    IAgentProxy centralAgent = getSystemApplication().getCentralAgent();
    try {
        centralAgent.accept(command);
    }
    catch (Exception e) {
System.out.println(e.getMessage());
e.printStackTrace();
        logDisconnect(e);
        logger.exception(e);
    }
}


/**
 * Sends DeregisterNode command to system agents of all foreign nodes
 */
public void disconnectFromNodesWithoutCentral()
{
    // Sends DeregisterNode to all foreign system agents through one multi-agent proxy; with zero
    // agents nothing is sent.
    try {
        MultiAgentProxy foreignSystemAgents = getSystemApplication().getAllForeignSystemAgents();
        int numAgents = foreignSystemAgents.size();

        if (numAgents == 0)
            return;

        DeregisterNodeCommand command = new DeregisterNodeCommand(getName());
        Acknowledge ack = new Acknowledge();
        // One Acknowledge is shared by all recipients and the wait scales with their count, so a
        // timeout stops further checking and only the timeout is logged.
        foreignSystemAgents.accept(command, ack);
        // wait DISCONNECT_TIMEOUT for each agent
        ack.acquire(numAgents * DISCONNECT_TIMEOUT);

        if (ack.isTimeout()) {
            logger.error(LOG_EVENT_TIMEOUT_OCCURED_DISCONNECTING_FROM_ALL_NODES);
            return;
        }
        
        // Without a timeout, a collected exception is logged as a disconnect error; the method
        // returns normally in every case.
        if (ack.hasException()) {
            logDisconnect(ack.getException());
        }
    }
    catch (Exception e) {
System.out.println(e.getMessage());
e.printStackTrace();
        logger.exception(e);
        logDisconnect(e);
    }
}



/**
 * Writes an EXCEPTION_OCCURED_DISCONNECTING_FROM_ALL_NODES entry carrying the exception message as
 * argument.
 */
protected void logDisconnect(Exception ex)
{
    LogEntry entry = (LogEntry) logger.getNewLogEntry();
    entry.setEvent(LOG_EVENT_EXCEPTION_OCCURED_DISCONNECTING_FROM_ALL_NODES);
    entry.setArgument(ex.getMessage());
    logger.error(entry);
}

public boolean shutdown()
{
    // Shares the result of disconnectRequest: true when disconnecting was handed to the node
    // anchor.
    return disconnectRequest();
}


/**
 * Registers given application with this Node and all foreign Nodes in a cluster.
 * Returns application when registered successfully, otherwise null.
 */
public Application registerApplication(Application app, List nodeNames)
  throws AlreadyRegisteredException, IllegalArgumentException, RemoteException
{
    // The application is bound to this node and validated before anything is registered, so a
    // failed check leaves the registry unchanged.
    if (app == null)
        throw new IllegalArgumentException("application is null!");
    app.setNode(this);
    app.checkValidity();
    // register first here
    applicationRegistry.registerApplication(app);

    // update node images
    getLocalNodeImage().registerApplicationAgents(app.getAllAgentPaths());
    // APPLICATION_REGISTERED fires after the local node image knows the agents, but before foreign
    // nodes are told.
    ApplicationRegisteredParams params = new ApplicationRegisteredParams(app);
    Event event = new Event("APPLICATION_REGISTERED", params);
    eventRegistry.occured(event);

    // propagate to other nodes in cluster via agents
    return propagateRegisteredApplication(app, nodeNames);
}


/**
 * Returns NodeImage used to keep track on local agents.
 */
protected AbstractNodeImage getLocalNodeImage()
{
    return getNodeAnchor().getClusterImage().getLocalNodeImage();
}


/**
 * An already propagated application is returned as is, without sending or starting; otherwise no
 * foreign proxy for the given nodes yields null before anything is sent.
 */
protected Application propagateRegisteredApplication(Application app, List nodeNames)
  throws RemoteException
{
    if (app.isPropagated())
        return app;

    MultiAgentProxy agentsProxy = getSystemApplication().getForeignSystemAgents(nodeNames);
    if (agentsProxy == null)
        return null;

    // An InvalidCommandException is only logged, so the application is still marked propagated and
    // started.
    try {
        RegisterApplicationCommand cmd = new RegisterApplicationCommand(getName(),
                                                                        app.toForeignDescriptor(),
                                                                        getNodeLocation());
        agentsProxy.accept(cmd);
    }
    catch (InvalidCommandException e) {
System.out.println(e.getMessage());
e.printStackTrace();
        logger.exception(e);
    }

    // signal that application is propagated
    app.setPropagated(true);
    // The application is started only after propagation; a false start turns the whole
    // registration into a null result.
    if (!app.start())
        return null;
    return app;
}


public NodeLocation getNodeLocation()
{
    // Combines the current node name with the system application's local registry location, sent
    // to foreign nodes in RegisterApplicationCommand.
    return new NodeLocation(getName(), getSystemApplication().getLocalRegistryLocation());
}


/**
 * A null nodeNames means every foreign node; otherwise only system agents on the named nodes are
 * addressed.
 */
protected void propagateDeregisteredApplication(String applicationName, List nodeNames)
{
    MultiAgentProxy agentsProxy = null;
	try {
		if (nodeNames == null)
		    agentsProxy = getSystemApplication().getAllForeignSystemAgents();
		else
		    agentsProxy = getSystemApplication().getAllSystemAgentsOnNodes(nodeNames);
	}
	catch (NoSuchAgentException e) {
System.out.println(e.getMessage());
e.printStackTrace();
        logger.exception(e);
        return;
	} catch (IllegalAgentAccessException e) {
System.out.println(e.getMessage());
e.printStackTrace();
        logger.exception(e);
        return;
	}

    DeregisterApplicationCommand cmd = new DeregisterApplicationCommand(getName(), applicationName);
	try {
		agentsProxy.accept(cmd);
	} catch (RemoteException e) {
System.out.println(e.getMessage());
e.printStackTrace();
        getLogger().exception(e);
	} catch (InvalidCommandException e) {
System.out.println(e.getMessage());
e.printStackTrace();
        logger.exception(e);
	}
}

/**
 * Returns version.
 */
public String getVersion()
{
    return version;
}


/**
 * Sets version.
 */
public void setVersion(String version)
{
    this.version = version;
}



/**
 * Returns local event relay.
 */
public ILocalEventRegistry getNodeEventRegistry()
{
    // Builds a new envelope around the shared node event registry on each call.
    return new EventRegistryEnvelope(this, eventRegistry);
}


/**
 * Removes given application and occures related events.
 */
public void deregisterApplication(String applicationName)
{
    // Order: remove locally, drop the agents from the node image, tell all foreign nodes, then
    // raise APPLICATION_DEREGISTERED.
    getApplicationRegistry().deregisterApplication(applicationName);
    getLocalNodeImage().deregisterApplicationAgents(applicationName);
    propagateDeregisteredApplication(applicationName, null);
    ApplicationDeregisteredParams params =
      new ApplicationDeregisteredParams(applicationName, getName()); 
    Event event = new Event("APPLICATION_DEREGISTERED", params); 
    eventRegistry.occured(event);
}


public boolean isForeignApplicationRegistered(String applicationName, String nodeName)
{
    return getNodeAnchor().isForeignApplicationRegistered(applicationName, nodeName);
}


public AbstractNodeAnchor getNodeAnchor()
{
    return (AbstractNodeAnchor) getSystemApplication().getObjectSpace().get("NodeAnchor");
}


public boolean isForeignCapabilityRegistered(CapabilityPath path)
{
    return getNodeAnchor().isForeignCapabilityRegistered(path);
}


/**
 * Returns simple objectSpace used by node without interested in jvms in cluster.
 */
public IObjectSpace getNodeObjectSpace()
{
    return objectSpace;
}

/**
 * Returns the cluster objectSpace with the given name, looking it up in the RMI registry if not yet known.
 */
public ISerializableObjectSpace getClusterObjectSpace(String name)
  throws NoSuchElementException
{
    ISerializableObjectSpace clusterOS = null;
    // Cached spaces win; otherwise the descriptors are searched, and a name neither cached nor
    // found ends in NoSuchElementException.
    clusterOS = (ISerializableObjectSpace) clusterSpacesByName.get(name);
    if (clusterOS != null)
        return clusterOS;

    clusterOS = lookupClusterSpace(name);
    if (clusterOS != null)
        return clusterOS;

    throw new NoSuchElementException("cluster objectSpace " + StringUtility.print(name) + " not found!");
}


public Collection  getClusterEventRegistries()
{
    // Returns the Hashtable's live values view, so later addClusterEventRegistries calls show up
    // in it.
    return clusterEventRegistriesByName.values();
}


public ILocalClusterEventRegistry getClusterEventRegistry(String name)
  throws NoSuchElementException, RemoteException
{
    // A registry already wrapped for this name is returned straight away, so binding below happens
    // once per name.
    LocalClusterEventRegistry localClusterRegistry =
               (LocalClusterEventRegistry) localClusterEventRegistriesByName.get(name);
    if (localClusterRegistry != null)
        return localClusterRegistry;

    IClusterEventRegistry clusterRegistry =
               (IClusterEventRegistry) clusterEventRegistriesByName.get(name);
    // Only names supplied earlier through addClusterEventRegistries can be wrapped.
    if (clusterRegistry == null)
        throw new NoSuchElementException("no cluster event registry found with name " + StringUtility.print(name) + "!");

    localClusterRegistry = new LocalClusterEventRegistry(this, clusterRegistry, getLogger());

    try {
        LocalClusterEventRegistryRemote localRegistryRemote =
            new LocalClusterEventRegistryRemote(localClusterRegistry);
        // The binding name is built from the node name, not from the registry name passed in.
        String rmiName = "Janet.localClusterEventRegistry." + getName();
        RegistryLocation registryLocation = getSystemApplication().getLocalRegistryLocation();
        Registry registry = RMIUtility.getRegistry(registryLocation);
        registry.bind(rmiName, localRegistryRemote);
        // After binding the remote wrapper in the local RMI registry, its name and registry
        // location are registered with the cluster registry.
        clusterRegistry.register(rmiName, registryLocation);
    }
    catch (RemoteException e) {
System.out.println(e.getMessage());
e.printStackTrace();
        getLogger().exception(e);
        throw e;
    }
    catch (AlreadyBoundException e) {
System.out.println(e.getMessage());
e.printStackTrace();
        getLogger().exception(e);
        AssertUtility.assertTrue(false);
    }

    // Only cached after both binding and registration succeed; a RemoteException is rethrown
    // before this point.
    localClusterEventRegistriesByName.put(name, localClusterRegistry);
    return localClusterRegistry;
}


/**
 * Walks the system application's cluster space descriptors and, for a matching name, looks up
 * "Janet.clusterSpace." plus that name in the descriptor's RMI registry, caching the stub.
 */
protected ISerializableObjectSpace lookupClusterSpace(String name)
{
    ISerializableObjectSpace os = null;
    Iterator it = getSystemApplication().getClusterSpaceDescriptors().iterator();
    while (it.hasNext()) {
        ClusterSpaceDescriptor desc = (ClusterSpaceDescriptor) it.next();
        if (desc.getName().equals(name)) {
            try {
                Registry registry = RMIUtility.getRegistry(desc.getRegistryLocation());
                os = (ISerializableObjectSpace)
                     registry.lookup("Janet.clusterSpace." + desc.getName());
                clusterSpacesByName.put(desc.getName(), os);
            } catch (RemoteException e) {
System.out.println(e.getMessage());
e.printStackTrace();
                // skip...
                return null;
            } catch (NotBoundException e) {
System.out.println(e.getMessage());
e.printStackTrace();
                // skip...
                return null;
            }
        }
    }
    return os;
}


public ISerializableObjectSpace getClusterObjectSpace()
  throws NoSuchElementException
{
    // With several cached spaces, which one is returned depends on Hashtable iteration order; with
    // none, NoSuchElementException is thrown.
    Iterator it = clusterSpacesByName.values().iterator();
    if (it.hasNext())
        return (ISerializableObjectSpace) it.next();

    throw new NoSuchElementException("cluster objectSpace not found!");
}


public void addClusterSpaces(Map clusterSpacesByName)
{
    // putAll overwrites entries with the same name, so a later map replaces an earlier space or
    // registry of that name.
    this.clusterSpacesByName.putAll(clusterSpacesByName);
}

public void addClusterEventRegistries(Map clusterEventRegistriesByName)
{
    this.clusterEventRegistriesByName.putAll(clusterEventRegistriesByName);
}


/**
 * Returns main simple objectSpace.  
 */
public IObjectSpace getObjectSpace()
{
    return getNodeObjectSpace();
}


/**
 * Introspects RMI registry and returns true, when this a the only node running on this machine,
 * otherwise false.
 */
public boolean isLastNodeOnWorkstation()
  throws RemoteException
{
    // Counts bound names in the local RMI registry that contain "Janet.node."; e.g.
    // "Janet.node.a", "Janet.node.b" and "other" give 2, so the result is false.
    Registry registry = RMIUtility.getRegistry(getSystemApplication().getLocalRegistryLocation());
    String list[] = registry.list();
    int count = 0;
    for (int i = 0; i < list.length; i++)
        if (list[i].indexOf(RMI_LABEL_PREFIX) != -1)
            count++;
    // At least one matching binding is asserted before comparing the count with 1.
    AssertUtility.assertTrue(count >= 1);
    return count == 1;
}


/**
 * Returns descriptor of this node.
 */
public NodeDescriptor getNodeDescriptor()
{
    // Reads the descriptor stored at the end of init(NodeDescriptor).
    return (NodeDescriptor) getSystemApplication().getObjectSpace().get("NodeDescriptor");
}


/**
 * Returns the cluster image of this node.
 */
public AbstractClusterImage getClusterImage()
{
    return getNodeAnchor().getClusterImage();
}


/**
 * Register all system capabilities.
 */
public void registerSystemCapabilities()
  throws RemoteException
{
    // The local node image learns the system application's agents first, then the system
    // application propagates them with a null node list.
    getLocalNodeImage().registerApplicationAgents(getSystemApplication().getAllAgentPaths());
    getSystemApplication().propagateRegistered(null);
}

/**
 * Returns list of monitor agents, or null when there are none.
 */
public List getMonitorAgents()
{
    // The lock only guards reading the field; the returned list is the same object that
    // addMonitorAgent and removeMonitorAgents change.
    List monitorAgents = null;
    synchronized (monitorAgentsLock) {
        monitorAgents = this.monitorAgents;
    }
    return monitorAgents;
}


public void addMonitorAgent(IAgentProxy monitorAgent)
{
    synchronized (monitorAgentsLock) {
        // The list is created lazily, so the first add turns the null state into a one-element
        // list.
        if (monitorAgents == null)
            monitorAgents = new LinkedList();
        monitorAgents.add(monitorAgent);
    }
}


/**
 * Returns false when nothing is registered; resetting to null when the list empties keeps the
 * null-means-none rule getMonitorAgents reports.
 */
public boolean removeMonitorAgents(IAgentProxy monitorAgent)
{
    boolean found = false;

    synchronized (monitorAgentsLock) {
        if (monitorAgents == null)
            return false;
        found = monitorAgents.remove(monitorAgent);
        if (monitorAgents.isEmpty())
            monitorAgents = null;
    }
    return found;
}


public IMonitorProducerAnchor getMonitorProducerAnchor()
{
    // Read from the system application's object space under "MONITOR_PRODUCER_ANCHOR".
    return (IMonitorProducerAnchor) getSystemApplication().getObjectSpace().get("MONITOR_PRODUCER_ANCHOR");
}


public void sendToMonitorAgents(ICommand cmd)
{
    // The whole send loop runs under monitorAgentsLock, so adds and removes wait until every
    // monitor has been offered the command.
    synchronized (monitorAgentsLock) {
        // no monitor agents registered
        if (monitorAgents == null)
            return;
        Iterator it = monitorAgents.iterator();
        while (it.hasNext()) {
            // A failure sending to one monitor agent is printed and logged, and the loop goes on
            // to the next one.
            try {
                IAgentProxy monitorAgent = (IAgentProxy) it.next();
                if (monitorAgents.contains(monitorAgent)) {
                    monitorAgent.accept(cmd);
                }
            }
            catch (Exception e) {
System.out.println(e.getMessage());
e.printStackTrace();
                getLogger().exception(e);
            }
        }
    }
}


public ISimpleEventRegistry getSimpleEventRegistry()
{
    return simpleEventRegistry;
}

/**
 * Returns label of the NodeAnchor.
 */
public String getNodeLabel()
{
    return getNodeAnchor().getLabel();
}


public BillboardPanelController getBillboard()
{
    // Both UI controllers are read from the node object space, not from the system application's
    // space.
    return (BillboardPanelController) getNodeObjectSpace().get("BillboardPanelController");
}


public TextAreaPanelController getFreeTextArea()
{
    return (TextAreaPanelController) getNodeObjectSpace().get("TextAreaPanelController");
}


/**
 * Returns vetoable event registry.
 */
public IVetoableEventRegistry getVetoableEventRegistry()
{
    return vetoableEventRegistry;
}
}
