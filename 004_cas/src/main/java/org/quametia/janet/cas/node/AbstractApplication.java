/*
 * Represents one named application running on a node. It holds the application's capabilities
 * keyed by name, its exported event descriptors, its own object space and event registry, and a
 * logger. Start and stop go through a started flag: primStart registers the exported event
 * handlers on the node's registry, and primStop stops every local agent. Agent lookups build
 * AgentPath values and wrap the node's dispatcher in AgentProxy objects, refusing paths of other
 * applications unless access is unrestricted. Questions about other nodes, capabilities and agents
 * are passed to the cluster image held by the node's system anchor.
 */
package org.quametia.janet.cas.node;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quametia.commons.INamedObject;
import org.quametia.commons.events.EventRegistry;
import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.events.IEventRegistry;
import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.collection.CollectionUtility;
import org.quametia.commons.util.collection.OrderedHashtable;
import org.quametia.commons.util.collection.OrderedMap;
import org.quametia.commons.util.collection.TreeNode;
import org.quametia.commons.util.exception.InsufficientPrivilegeException;
import org.quametia.commons.util.logging.ILoggable;
import org.quametia.janet.cas.agents.AgentProxy;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.agents.MultiAgentProxy;
import org.quametia.janet.cas.events.EventHandlerEnvelope;
import org.quametia.janet.cas.events.EventRegistryEnvelope;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.events.ILocalEventRegistry;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.IInterpreter;
import org.quametia.janet.cas.spaces.IObjectSpace;
import org.quametia.janet.cas.spaces.IObjectSpaceProvider;
import org.quametia.janet.cas.spaces.ObjectSpace;

public abstract class AbstractApplication implements INamedObject, ILoggable, IObjectSpaceProvider {
  /**
   * Event name that setAndInitLogger registers with the application logger.
   */
  public static final String LOG_EVENT_REGISTERED_AGENT = "REGISTERED_AGENT";
  /**
   * Capabilities keyed by Capability.getName(). addCapability rejects a duplicate name, while
   * addCapabilities silently replaces an entry with the same name.
   */
  protected OrderedMap capabilities = new OrderedHashtable();
  protected IObjectSpace objectSpace = new ObjectSpace();
  /**
   * Application-private registry. Callers reach it only through the envelope built by
   * getEventRegistry, not through the node registry used for exported events.
   */
  protected IEventRegistry eventRegistry = new EventRegistry();
  /**
   * Holds EventDescriptor entries. primRegisterEvents and toTreeDescriptor cast each element to
   * EventDescriptor, so other element types fail there.
   */
  protected List exportedEvents = new LinkedList();
  protected Logger logger = null;
  protected String name = null;
  protected Node node = null;
  /**
   * Read and written only through the synchronized isStarted and setStarted, so start and stop see
   * the current value across threads.
   */
  protected boolean started = false;
  /**
   * The value -1 means the scheduler total has not been computed yet; getNumberOfSchedulers
   * replaces it with the sum on its first call.
   */
  protected int numOfSchedulers = -1;
  
public AbstractApplication() {
}
/**
 * Name is assigned before the logger because setAndInitLogger reads getName() to tag log entries.
 * The logger ends up as a child of the child logger created here.
 */
public AbstractApplication(Logger parentLogger, Node node, String name) {
  this.name = name;
  this.node = node;
  setAndInitLogger(Logger.getChildLogger(parentLogger));
}
public AbstractApplication(String name) {
  this.name = name;
}
/**
 * Each element must be a Capability or the cast throws ClassCastException. A name already present
 * is overwritten without the duplicate check that addCapability makes.
 */
public void addCapabilities(List newCapabilities) {
  for (Iterator it = newCapabilities.iterator(); it.hasNext();) {
    Capability cap = (Capability) it.next();
    capabilities.put(cap.getName(), cap);
  }
}
/**
 * Asserts a non-null capability and a name not yet used, so each name maps to exactly one
 * capability.
 */
public void addCapability(Capability capability) {
  AssertUtility.assertNotNull(capability);
  String key = capability.getName();
  AssertUtility.assertTrue(!capabilities.containsKey(key));
  capabilities.put(key, capability);
}
public void addExportedEventDescriptors(List eventDescriptors) {
  exportedEvents.addAll(eventDescriptors);
}
/**
 * Checks in a fixed order (name, node, at least one capability, then each capability's own
 * checkValidity), so the first failure decides the message. Returns true or throws; it never
 * returns false.
 */
public boolean checkValidity() throws IllegalArgumentException {
  if (!StringUtility.isValid(getName()))
    throw new IllegalArgumentException("application has no name!");
  if (getNode() == null)
    throw new IllegalArgumentException("no node assigned to application " + StringUtility.print(getName()));
  if (capabilities.isEmpty())
    throw new IllegalArgumentException("application " + getName() + " has no capabilities!");
  for (Iterator it = getCapabilities().iterator(); it.hasNext();) {
    Capability cap = (Capability) it.next();
    cap.checkValidity();
  }
  return true;
}
/**
 * Builds a new set from the ordered values on every call, so changing the returned set does not
 * alter the capabilities map.
 */
public Set getCapabilities() {
  return CollectionUtility.toSet(capabilities.valuesInOrder());
}
/**
 * Returns a new envelope on each call, pairing the node with this application's private registry.
 */
public ILocalEventRegistry getEventRegistry() {
  return new EventRegistryEnvelope(node, eventRegistry);
}
/**
 * Returns the live field, so anything a caller adds here is later registered by
 * primRegisterEvents.
 */
public List getExportedEvents() {
  return exportedEvents;
}
public boolean hasCapability(Capability capability) {
  return capabilities.containsValue(capability);
}

/**
 * Asks the cluster image held by the node's system anchor, so it can answer for capabilities of
 * other nodes and applications.
 */
public boolean hasCapability(String nodeName, String applicationName, String capabilityName) {
	AbstractNodeAnchor anchor = node.getSystemAnchor();
	return anchor.getClusterImage().hasCapability(nodeName, applicationName, capabilityName);
}

public IAgentDispatcher getAgentDispatcher(AgentPath agentPath) throws NoSuchAgentException, IllegalAgentAccessException {
  return getAgentDispatcher(agentPath, true);
}
/**
 * With restrictedAccess the path must name this application. A null application name and any other
 * name both raise IllegalAgentAccessException before the node dispatcher is asked. For example,
 * app "A" asking for path app "B" is refused.
 */
public IAgentDispatcher getAgentDispatcher(AgentPath agentPath, boolean restrictedAccess) throws NoSuchAgentException, IllegalAgentAccessException {
  if (restrictedAccess) {
	  if (agentPath.getApplicationName() == null || !agentPath.getApplicationName().equals(getName())) {
		  throw new IllegalAgentAccessException("no access from application " + agentPath.getApplicationName() + " to application " + getName() + "!");
	  }
  }
  return node.getAgentDispatcher(agentPath);
}
/**
 * True when every element of the given set is among this application's capabilities; an empty set
 * always gives true.
 */
public boolean hasCapabilities(Set capabilities) {
  return getCapabilities().containsAll(capabilities);
}
synchronized protected boolean isStarted() {
  return started;
}
/**
 * For each exported descriptor, instantiates the handler class named in it through its no-argument
 * constructor, wraps it with the descriptor's agent path, and registers it under the event name on
 * the node registry with this application's accessor. Reflection failures are printed and logged,
 * and the loop goes on with the next descriptor.
 */
protected void primRegisterEvents() {
  for (Iterator it = getExportedEvents().iterator(); it.hasNext();) {
    try {
      EventDescriptor desc = (EventDescriptor) it.next();
      IEventHandler handler = (IEventHandler) Class.forName(desc.getHandlerName()).newInstance();
      EventHandlerEnvelope env = new EventHandlerEnvelope(handler, desc.getAgentPath());
      HandlerList handlers = new HandlerList(env);
      // Registers on the node-wide registry, not the private eventRegistry field, so the event is
      // visible beyond this application.
      getNodeEventRegistryEnvelope().register(desc.getName(), handlers, getAccessor());
    }
    catch (InstantiationException e) {
		System.out.println(e.getMessage());
		e.printStackTrace();
      logger.exception(e);
    }
    catch (IllegalAccessException e) {
		System.out.println(e.getMessage());
		e.printStackTrace();
      logger.exception(e);
    }
    catch (ClassNotFoundException e) {
		System.out.println(e.getMessage());
		e.printStackTrace();
      logger.exception(e);
    }
  }
}
protected ILocalEventRegistry getNodeEventRegistryEnvelope() {
  return node.getNodeEventRegistry();
}
/**
 * Method primStart.
 */
protected void primStart() {
  // Invoked by start only while the application is not yet started, so exported events are
  // registered once per start.
  primRegisterEvents();
}
/**
 * Method primStop.
 */
protected void primStop() {
  // Agents are identified by local name, derived from getAllAgentPaths, and the node's local
  // dispatcher stops and removes each one.
  for (Iterator it = getAllLocalAgentNames().iterator(); it.hasNext();) {
    String localAgentName = (String) it.next();
    node.getLocalAgentDispatcher().stopAndRemove(localAgentName);
  }
}
/**
 * Method registeredLogEvents.
 * @return List
 */
public List registeredLogEvents() {
  return null;
}
/**
* setAndInitLogger method comment.
 * @param parentLogger 
*/
public void setAndInitLogger(Logger parentLogger) {
   // Derives a further child from the logger passed in; called from the three-argument
   // constructor, that makes the application logger a grandchild of the parent logger.
   logger = Logger.getChildLogger(parentLogger);
   logger.getDefaultValues().setApplicationName(getName());
   List eventNames = new ArrayList();
   eventNames.add(LOG_EVENT_REGISTERED_AGENT);
   logger.registerForEvents(eventNames);
}
/**
 * @param string
 */
public void setName(String string) {
  name = string;
}
/**
 * @param newNode
 */
public void setNode(Node newNode) {
  node = newNode;
}
protected synchronized void setStarted(boolean b) {
  started = b;
}
/**
	* start method comment.
	 * @return boolean 
	*/
public boolean start() {
  if (isStarted())
    return false;
  primStart();
  setStarted(true);
  return (true);
}
/**
* stop method comment.
 * @return boolean 
*/
public boolean stop() {

  if (!isStarted())
    return (false);

  primStop();
  setStarted(false);
  return (true);
}
/**
 * Method getAllNodeNames.
 * @return List
 */
public List getAllNodeNames() {
    // The cluster image method called is the one for foreign node names, so the result comes
    // entirely from the cluster image held by the system anchor.
    return node.getSystemAnchor().getClusterImage().getAllForeignNodeNames();
}
/**
 * Method getAllQualifiedAgentNames.
 * @return List
 */
protected List getAllQualifiedAgentNames() {
	List qualifiedAgentNames = new ArrayList();
	for (Iterator it = getAllAgentPaths().iterator(); it.hasNext();) {
		AgentPath agentPath = (AgentPath) it.next();
		qualifiedAgentNames.add(agentPath.getQualifiedPathName());
	}
    return qualifiedAgentNames;
}
/**
 * Returns the node names from getAllNodeNames() without this application's name and "central".
 * @return List 
 */
public List getAllForeignNodeNames() {
  List nodeNames = getAllNodeNames();
  nodeNames.remove(getName());
  nodeNames.remove("central");
  return nodeNames;
}
/**
 * Returns the node names from getAllNodeNames() without this application's name.
 * @return List 
 */
public List getAllForeignNodeNamesWithCentral() {
  List nodeNames = getAllNodeNames();
  nodeNames.remove(getName());
  return nodeNames;
}
/**
 * Method getAllLocalAgentNames.
 * @return List
 */
protected List getAllLocalAgentNames() {
	List qualifiedAgentNames = new ArrayList();
	for (Iterator it = getAllAgentPaths().iterator(); it.hasNext();) {
		AgentPath agentPath = (AgentPath) it.next();
		qualifiedAgentNames.add(agentPath.getLocalAgentName());
	}
    return qualifiedAgentNames;
}
/**
 * Method getAgentPaths.
 * @param destinationCapabilityName
 * @param agentName
 * @return List
 */
public List getAgentPaths(String destinationCapabilityName, String agentName) {
  NodeAnchor anchor = (NodeAnchor)getNode().getSystemAnchor();
  return anchor.getClusterImage().getAgentPaths(getName(), destinationCapabilityName, agentName);
}
/**
 * Method getAllAgentPaths.
 * @param capabilityPath
 * @return List
 */
public List getAllAgentPaths(CapabilityPath capabilityPath) {
  NodeAnchor anchor = (NodeAnchor)getNode().getSystemAnchor();
  return anchor.getClusterImage().getAgentPaths(capabilityPath);
}
/**
 * The string is parsed as a LocalCapabilityPath to get the application and capability names. A
 * node unknown to the cluster image gives 0 instead of an exception.
 */
public int getAgentCount(String nodeName, String capabilityPath) {
	  NodeAnchor anchor = (NodeAnchor)getNode().getSystemAnchor();
	  LocalCapabilityPath p = new LocalCapabilityPath(capabilityPath);
	  AbstractNodeImage nodeImage = anchor.getClusterImage().getNodeImage(nodeName);
	  if (nodeImage == null)
		  return 0;
	  else
		  return nodeImage.getAgentCount(p.getApplicationName(), p.getCapabilityName());
}
/**
 * Method getAgentPaths.
 * @param destinationCapabilityName
 * @return List
 */
public List getAgentPaths(String destinationCapabilityName) {
  NodeAnchor anchor = (NodeAnchor)getNode().getSystemAnchor();
  return anchor.getClusterImage().getAgentPaths(getName(), destinationCapabilityName);
}
/**
 * Method getAllAgentsWithCapability.
 * @param destinationCapabilityName
 * @return IAgentProxy
 */
public IAgentProxy getAllAgentsWithCapability(String destinationCapabilityName, String agentName) {
  List agentPaths = getAgentPaths(destinationCapabilityName, agentName);
  List agents = new LinkedList();
  for (Iterator it = agentPaths.iterator(); it.hasNext();) {
    AgentPath agentPath = (AgentPath)it.next();
    try {
      agents.add(getAgent(agentPath));
    }
    catch (Exception e) {
		System.out.println(e.getMessage());
		e.printStackTrace();
      getLogger().exception(e);
    }
  }
  return new MultiAgentProxy(agents);
}
/**
 * Method getCapability.
 * @param capabilityName
 * @return Capability
 */
public Capability getCapability(String capabilityName) {
  for (Iterator it = getCapabilities().iterator(); it.hasNext();) {
    Capability capability = (Capability) it.next();
    if (capability.getName().equals(capabilityName))
      return capability;
  }
  return null;
}
/**
 * @return org.quametia.janet.cas.spaces.IObjectSpace
 */
public IObjectSpace getObjectSpace() {
  return objectSpace;
}
/**
 * @return org.quametia.janet.cas.spaces.IObjectSpace
 */
public IObjectSpace getNodeObjectSpace() {
  return node.getNodeObjectSpace();
}
/**
 * @return org.quametia.janet.cas.node.Logger
 */
public Logger getLogger() {
  return logger;
}
/**
 * @return java.lang.String
 */
public String getName() {
  return name;
}
/**
 * @return org.quametia.janet.cas.node.Node
 */
public Node getNode() {
  return node;
}
/**
 * Method getSystemAgentPath.
 * @return AgentPath
 */
protected AgentPath getSystemAgentPath(String nodeName) {
  // Path to the agent SYSTEM_AGENT of capability CORE in application SYSTEM on the given node.
  return new AgentPath(nodeName, "SYSTEM", "CORE", "SYSTEM_AGENT");
}
/**
 * Builds one path per agent name of each local capability, all on this node and application. Two
 * capabilities with one and two agents give three paths.
 */
public List getAllAgentPaths() {
  List agentPaths = new ArrayList();
  for (Iterator it = getCapabilities().iterator(); it.hasNext();) {
    Capability cap = (Capability) it.next();
    for (Iterator agentNamesIt = cap.getAgentNames().iterator(); agentNamesIt.hasNext();) {
      String agentName = (String) agentNamesIt.next();
      agentPaths.add(new AgentPath(getNode().getName(), getName(), cap.getName(), agentName));
    }
  }
  return agentPaths;
}
/**
 * Method getNameDescriptor.
 * @return String
 */
protected String getNameDescriptor() {
  return "application name=" + StringUtility.print(getName());
}
/**
 * Method getLocalAgentPath.
 * @param destinationCapabilityName
 * @param agentName
 * @return AgentPath
 */
public AgentPath getLocalAgentPath(String destinationCapabilityName, String agentName) throws NoSuchAgentException {
  AgentPath agentPath = new AgentPath(getNode().getName(), getName(), destinationCapabilityName, agentName);
  if (!hasAgent(destinationCapabilityName, agentName))
  	throw new NoSuchAgentException("no such agent " + agentPath);
  return agentPath;
}
/**
 * Method hasAgent.
 * @param destinationCapabilityName
 * @param agentName
 * @return boolean
 */
public boolean hasAgent(String destinationCapabilityName, String agentName) {
  Capability cap = getCapability(destinationCapabilityName);
  if (cap == null)
    return false;
  return cap.hasAgent(agentName);
}
/**
 * Method getLocalAgent.
 * @param destinationCapabilityName
 * @param agentName
 * @return IAgentProxy
 */
public IAgentProxy getLocalAgent(String destinationCapabilityName, String agentName) throws IllegalArgumentException, NoSuchAgentException, IllegalAgentAccessException {
  // The path always names this application, so the restricted check in getAgentDispatcher passes;
  // whether the agent exists is left to the node dispatcher.
  return getAgent(new AgentPath(getNode().getName(), getName(), destinationCapabilityName, agentName));
}
/**
 * Method getAgent.
 * @param path
 * @return IAgentProxy
 * @throws NoSuchAgentException
 * @throws IllegalAgentAccessException
 */
public IAgentProxy getAgent(AgentPath path) throws NoSuchAgentException, IllegalAgentAccessException {
	return getAgent(path, true);
}
/**
 * Method getAgent.
 * @param path
 * @param restrictedAccess
 * @return IAgentProxy
 * @throws NoSuchAgentException
 * @throws IllegalAgentAccessException
 */
protected IAgentProxy getAgent(AgentPath path, boolean restrictedAccess) throws NoSuchAgentException, IllegalAgentAccessException {
  path.checkValidity();
  AgentPath verifiedPath = new AgentPath(path);
  IAgentDispatcher agentDispatcher = this.getAgentDispatcher(verifiedPath, restrictedAccess);
  return new AgentProxy(this, agentDispatcher, verifiedPath, logger);
}
/**
 * @param path
 * @return AgentProxy
 * @throws NoSuchAgentException
 * @throws IllegalAgentAccessException
 * @throws InsufficientPrivilegeException
 */
public AgentProxy getCrossAgent(AgentPath path) throws NoSuchAgentException, IllegalAgentAccessException, InsufficientPrivilegeException {
	if (!getName().equals(path.getApplicationName()) && !isSystemApplication())
		throw new InsufficientPrivilegeException("privilege only granted to system application");
	path.checkValidity();
	AgentPath verifiedPath = new AgentPath(path);
	IAgentDispatcher agentDispatcher = this.getAgentDispatcher(verifiedPath, false);
	return new AgentProxy(this, agentDispatcher, verifiedPath, logger);
}
/**
 * Method getForeignNodeNames.
 * @return List
 */
public List getForeignNodeNames() {
	// Only foreign nodes on which the cluster image reports this application.
	NodeAnchor anchor = (NodeAnchor)getNode().getSystemAnchor();
    return anchor.getClusterImage().getForeignNodeNamesWithApplication(getName());
}
/**
 * Method getNodeNames.
 * @return List
 */
public List getNodeNames() {
	// Appends this node's name to the end of the list returned by getForeignNodeNames.
	List nodeNames = getForeignNodeNames();
	nodeNames.add(getNode().getName());
    return nodeNames;
}
/**
 * Method getAllCrossAgentPaths.
 * @param localPath
 * @return List
 */
public List getAllCrossAgentPaths(LocalAgentPath localPath) {
	AbstractNodeAnchor anchor = node.getSystemAnchor();
	return anchor.getClusterImage().getAllAgents(localPath);
}
/**
 * Skips paths whose node is unknown to the cluster image or whose node does not report the agent.
 * Errors from getCrossAgent are not caught and stop the loop. Returns null for no match, the lone
 * proxy for one match, and a MultiAgentProxy for two or more.
 */
public IAgentProxy getAllCrossAgents(List agentPaths) throws NoSuchAgentException, IllegalAgentAccessException, InsufficientPrivilegeException {
	AbstractNodeAnchor anchor = node.getSystemAnchor();
	List agentProxies = new ArrayList();
	for (Iterator it = agentPaths.iterator(); it.hasNext();) {
		AgentPath agentPath = (AgentPath) it.next();
		LocalAgentPath localAgentPath = new LocalAgentPath(agentPath);
		String nodeName = agentPath.getNodeName();
		AbstractNodeImage nodeImage = anchor.getClusterImage().getNodeImage(nodeName);
		if (nodeImage != null && nodeImage.hasAgent(localAgentPath)) {
			agentProxies.add(getCrossAgent(agentPath));
		}
	}
	if (agentProxies.isEmpty())
		return null;
	if (agentProxies.size() == 1)
		return (IAgentProxy)agentProxies.get(0);
	return new MultiAgentProxy(agentProxies);
}
/**
 * Unlike the list-taking overload, each failing path is printed, logged and skipped, and the
 * result is a plain list of proxies, empty when nothing matches.
 */
public List getAllCrossAgents(LocalAgentPath localPath) {
	AbstractNodeAnchor anchor = node.getSystemAnchor();
	List foreignAgentPaths = anchor.getClusterImage().getAllAgents(localPath);
	Iterator it = foreignAgentPaths.iterator();
	List agentProxies = new LinkedList();
	while (it.hasNext()) {
	  try {
	    AgentPath path = (AgentPath) it.next();
	    agentProxies.add(getCrossAgent(path));
	  } catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
	    getLogger().exception(e);
	  }
	}
	return agentProxies;
}
/**
 * Method getAllAgentPaths.
 * @param localPath
 * @return List
 */
public List getAllAgentPaths(LocalAgentPath localPath) {
  // The local path must name this application; the cluster image then lists matching agents across
  // nodes.
  AssertUtility.assertTrue(localPath.getApplicationName().equals(getName()));
	AbstractNodeAnchor anchor = node.getSystemAnchor();
    return anchor.getClusterImage().getAllAgents(localPath);
}
/**
 * Paths come from the cluster image and go through restricted getAgent; failures are logged and
 * skipped, so the multi-proxy may be smaller than the path list.
 */
public IAgentProxy getAllAgents(LocalAgentPath localPath) {
  AssertUtility.assertTrue(localPath.getApplicationName().equals(getName()));
	AbstractNodeAnchor anchor = node.getSystemAnchor();
    List foreignAgentPaths = anchor.getClusterImage().getAllAgents(localPath);
    Iterator it = foreignAgentPaths.iterator();
	List agentProxies = new LinkedList();
    while (it.hasNext()) {
      AgentPath path = (AgentPath) it.next();
      try {
        agentProxies.add(getAgent(path));
      } catch (Exception e) {
		System.out.println(e.getMessage());
		e.printStackTrace();
        getLogger().exception(e);
      }
    }
	return new MultiAgentProxy(agentProxies);
}
/**
 * Method getAllForeignAgents.
 * @param localPath
 * @return IAgentProxy
 * @throws IllegalArgumentException
 * @throws NoSuchAgentException
 * @throws IllegalAgentAccessException
 */
public IAgentProxy getAllForeignAgents(LocalAgentPath localPath) throws IllegalArgumentException, NoSuchAgentException, IllegalAgentAccessException {
  List foreignAgentPaths = getAllForeignAgentPaths(localPath);
  Iterator it = foreignAgentPaths.iterator();
	List agentProxies = new LinkedList();
  while (it.hasNext()) {
    AgentPath path = (AgentPath) it.next();
    agentProxies.add(getAgent(path));
  }
	return new MultiAgentProxy(agentProxies);
}
/**
 * Method hasForeignAgents.
 * @param localPath
 * @return boolean
 */
public boolean hasForeignAgents(LocalAgentPath localPath) {
	// Asks the cluster image for the full list just to test that it is not empty.
	return getAllForeignAgentPaths(localPath).size() > 0;
}
/**
 * Method getAllForeignAgentPaths.
 * @param localPath
 * @return List
 * @throws IllegalArgumentException
 */
public List getAllForeignAgentPaths(LocalAgentPath localPath) throws IllegalArgumentException {
	AbstractNodeAnchor anchor = node.getSystemAnchor();
    return anchor.getClusterImage().getAllForeignAgents(localPath);
}
/**
 * Method hasAgent.
 * @param ackAgentPath
 * @return boolean
 */
public boolean hasAgent(AgentPath ackAgentPath) {
	if (ackAgentPath == null)
		return false;
	if (!getNode().getName().equals(ackAgentPath.getNodeName()))
		return false;
	if (!getName().equals(ackAgentPath.getApplicationName()))
		return false;
	return hasAgent(ackAgentPath.getCapabilityName(), ackAgentPath.getAgentName());
}
/**
 * Method isSystemApplication.
 * @return boolean
 */
public boolean isSystemApplication() {
	// Base applications have no cross-application privilege; getCrossAgent consults this.
	return false;
}
public String getNodeName() {
	return getNode().getName();
}
/**
 * A new accessor wraps this application on each call; primRegisterEvents passes one when
 * registering on the node registry.
 */
public ApplicationAccessor getAccessor() {
  return new ApplicationAccessor(this);
}

protected String getNodeLabel() {
    return node.getNodeLabel();
}

/**
 * For each agent descriptor that names a command class to run at start, instantiates that class
 * and hands it to the agent's proxy. A failure for one agent is printed and logged and the
 * remaining agents still get their commands.
 */
protected void primStartInitialCommands() {
  for (Iterator it = getCapabilities().iterator(); it.hasNext();) {
    Capability cap = (Capability) it.next();
    for (Iterator descIt = cap.getAgentDescriptors().iterator(); descIt.hasNext();) {
      AgentDescriptor desc = (AgentDescriptor) descIt.next();
      String initialCommandName = desc.getExecuteWhenAppStarted();
      if (initialCommandName != null) {
        AgentPath agentPath = cap.getAgentPath(desc.getName());
        try {
          IAgentProxy agent = getAgent(agentPath);
          ICommand cmd = (ICommand)Class.forName(initialCommandName).newInstance();
          agent.accept(cmd);
        }
        catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
         getLogger().exception(e);
        }
      }
    }
  }
}
/**
 * Gives the same paths as getAllAgentPaths, one per agent of each capability on this node and
 * application, but reads the node field directly.
 */
public List toForeignDescriptor() {
  List agentPaths = new ArrayList();
  for (Iterator it = getCapabilities().iterator(); it.hasNext();) {
    Capability cap = (Capability) it.next();
    for (Iterator itAgentNames = cap.getAgentNames().iterator(); itAgentNames.hasNext();) {
      String agentName = (String) itAgentNames.next();
      agentPaths.add(new AgentPath(node.getName(), getName(), cap.getName(), agentName));
    }
  }
  return agentPaths;
}
/**
 * The exportedEvents child is added only when events exist, and capabilities is always added. Each
 * capability gets agents and interpreters children only if it has agent descriptors; an agent
 * label looks like agent name="x" with executeWhenStarted="C" appended when a start command is
 * set.
 */
public TreeNode toTreeDescriptor() {
  TreeNode root = new TreeNode(getNameDescriptor());
  if (!getExportedEvents().isEmpty()) {
    TreeNode exportedEventsNode = root.addChild("exportedEvents");
    for (Iterator it = getExportedEvents().iterator(); it.hasNext();) {
      EventDescriptor eventDesc = (EventDescriptor) it.next();
      exportedEventsNode.addChild(eventDesc.toTreeNodeString());
    }
  }
  TreeNode capabilitiesNode = root.addChild("capabilities");
  for (Iterator it = getCapabilities().iterator(); it.hasNext();) {
    Capability cap = (Capability) it.next();
    TreeNode capabilityNode = capabilitiesNode.addChild("capability name=\"" + cap.getName() + "\"");
    if (!cap.getAgentDescriptors().isEmpty()) {
      TreeNode agentsNode = capabilityNode.addChild("agents");
      for (Iterator agentIt = cap.getAgentDescriptors().iterator(); agentIt.hasNext();) {
        AgentDescriptor agentDesc = (AgentDescriptor) agentIt.next();
        String agentLabel = "agent name=\"" + agentDesc.getName() + "\"";
        if (StringUtility.isValid(agentDesc.getExecuteWhenAppStarted()))
          agentLabel += " executeWhenStarted=\"" + agentDesc.getExecuteWhenAppStarted() + "\"";
        agentsNode.addChild(agentLabel);
      }
      TreeNode interpretersNode = capabilityNode.addChild("interpreters");
      for (Iterator interpretersIt = cap.getInterpreters().iterator(); interpretersIt.hasNext();) {
        IInterpreter interpreter = (IInterpreter)interpretersIt.next();
        interpretersNode.addChild(interpreter.getClass().getName());
      }
    }
  }
  return root;
}
/**
 * Initial monitor values, all counters set to the string "0". LABEL is present only when the node
 * has a label, matching the condition in getMonitorMask.
 */
public Map getMonitorMaskDefaultValues() {
	Map defaultValues = new Hashtable();
	defaultValues.put("NODE", getNode().getName());
	String nodeLabel = getNodeLabel();
	if (nodeLabel != null)
	   defaultValues.put("LABEL", nodeLabel);
	defaultValues.put("LOCAL COMMANDS", "0");
	defaultValues.put("LOCAL WAITING COMMANDS", "0");
	defaultValues.put("LOCAL EXECUTING COMMANDS", "0");
	defaultValues.put("FOREIGN COMMANDS", "0");
	defaultValues.put("FOREIGN WAITING COMMANDS", "0");
	defaultValues.put("EVICTED WAITING COMMANDS", "0");
	defaultValues.put("FOREIGN EXECUTING COMMANDS", "0");
	defaultValues.put("EVICTED EXECUTING COMMANDS", "0");
	defaultValues.put("QSC", "0");
	return defaultValues;
}
/**
 * Gives the display order of the monitor keys. BLANK_LINE entries separate the node block from the
 * counters and have no value in getMonitorMaskDefaultValues.
 */
public List getMonitorMask() {
	List mask = new LinkedList();
	mask.add("BLANK_LINE");
	mask.add("NODE");
	if (getNodeLabel() != null)
	   mask.add("LABEL");
	mask.add("BLANK_LINE");
	mask.add("LOCAL COMMANDS");
	mask.add("LOCAL WAITING COMMANDS");
	mask.add("LOCAL EXECUTING COMMANDS");
	mask.add("FOREIGN COMMANDS");
	mask.add("FOREIGN WAITING COMMANDS");
	mask.add("FOREIGN EXECUTING COMMANDS");
	mask.add("EVICTED WAITING COMMANDS");
	mask.add("EVICTED EXECUTING COMMANDS");
	mask.add("QSC");
	return mask;
}
/**
 * Sums the schedulers of all capabilities on the first call and caches the total, so capabilities
 * added later are not counted.
 */
public int getNumberOfSchedulers() {
	if (numOfSchedulers == -1) {
	  numOfSchedulers = 0;
	  for (Iterator it = getCapabilities().iterator(); it.hasNext();) {
	    Capability cap = (Capability) it.next();
	    numOfSchedulers += cap.getNumberOfSchedulers();
	  }
	}
	return numOfSchedulers;
}
/**
 * Method getAllNodeNamesWithCapability.
 * @param path
 * @param nodeNamesToConsider
 * @return List
 */
public List getAllNodeNamesWithCapability(LocalCapabilityPath path, List nodeNamesToConsider) {
	// Forwards the path and candidate node names to the cluster image, which makes the selection.
	NodeAnchor anchor = (NodeAnchor)getNode().getSystemAnchor();
	return anchor.getClusterImage().getAllNodeNamesWithCapability(path, nodeNamesToConsider);
}
}
