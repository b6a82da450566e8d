package org.quametia.janet.cas.node;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.quametia.commons.util.collection.MapUtility;
import org.quametia.commons.util.inet.RegistryLocation;
import org.quametia.janet.cas.agents.AgentProxy;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.agents.MultiAgentProxy;
import org.quametia.janet.cas.agents.SystemAgent;
import org.quametia.janet.cas.commands.RegisterApplicationCommand;
import org.quametia.janet.cas.schedulers.ApplicationScheduler;

/**
 * <b>SystemApplication</b> is a number of Capabilities which provide 
 * services that should never be stopped.
 * 
 * Also <b>SystemApplication</b> has access to <b>stuff</b> 
 * which is not available to other applications.
 *  
 */
public class SystemApplication extends AbstractApplication {

	//----------------------- constants  --------------------------
	public static final String NAME = "SYSTEM";

	/**
	 * getNonCoreCapabilities filters capabilities by this name.
	 */
	public static final String CORE_CAPABILITY_NAME = "CORE";

	//----------------------- members  ----------------------------
	protected RegistryLocation centralRegistryLocation = null;

	protected RegistryLocation localRegistryLocation = null;

	/**
	 * Starts as an empty list; the setter replaces the reference, and the getter returns that same
	 * list object.
	 */
	protected List clusterSpaceDescriptors = new ArrayList();

	/**
	 * descriptors for all registries in peer to peer cluster
	 */
	protected List clusterEventRegistryDescriptors = new ArrayList();

	//----------------------- constructors  -----------------------
	/**
	* instance may only be created by child classes
	*/
	protected SystemApplication() {
		super(NAME);
	}
	public SystemApplication(Logger parentLogger, Node node) {
		super(parentLogger, node, NAME);
	}
	//----------------------- methods  ----------------------------
	/**
	 * returns the core capability of the system application
	 */
	public Capability getCoreCapability() {
		return getCapability(CORE_CAPABILITY_NAME);
	}
	/**
	 * returns the registry location of the central registry 
	 * @return RegistryLocation 
	 */
	public RegistryLocation getCentralRegistryLocation() {
		return centralRegistryLocation;
	}
	/**
	 * sets the registry location of the central registry
	 * @param registryLocation RegistryLocation 
	 */
	public void setCentralRegistryLocation(RegistryLocation registryLocation) {
		centralRegistryLocation = registryLocation;
	}
	/**
	 * @return	AgentProxy of the SystemAgent on the given node
	 * @throws NoSuchAgentException
	 * @throws IllegalAgentAccessException
	 */
	public IAgentProxy getSystemAgent(String foreignNodeName)
		throws NoSuchAgentException, IllegalAgentAccessException {
		return super.getAgent(getSystemAgentPath(foreignNodeName));
	}

	/**
	 * @param workstationName
	 * @return MultiAgentProxy
	 * @throws NoSuchAgentException
	 * @throws IllegalAgentAccessException
	 */
	public IAgentProxy getSystemAgentsOnWorkstation(String workstationName)
		throws NoSuchAgentException, IllegalAgentAccessException {
		// Selects the node names on the workstation first, then builds one proxy per node.
		return getAllSystemAgentsOnNodes(getAllNodeNames(workstationName));
	}
	/**
	 * @param workstationName
	 * @return List - nodeNames of the given workstation
	 */
	protected List getAllNodeNames(String workstationName) {
		List nodeNames = new ArrayList();
		for (Iterator it = getAllNodeNames().iterator(); it.hasNext();) {
			String nodeName = (String) it.next();
			String currentWorkstationName = new NodeName(nodeName).getWorkstationName();
			// A null workstationName matches no node and gives an empty list.
			if (currentWorkstationName.equals(workstationName)) {
				nodeNames.add(nodeName);
			}	
		}	
		return nodeNames;
	}
	
	/**
	 * @return	AgentProxy of the SystemAgent on the local node
	 * @throws NoSuchAgentException
	 * @throws IllegalAgentAccessException
	 */
	public IAgentProxy getSystemAgent()
		throws NoSuchAgentException, IllegalAgentAccessException {
		return super.getAgent(getSystemAgentPath());
	}
	/**
	 * @return org.quametia.janet.cas.node.AgentPath
	 */
	public AgentPath getSystemAgentPath() {
		// The path is built from the local node's name.
		return getSystemAgentPath(getNode().getName());
	}
	/**
	 * returns the registry location of the local registry
	 * of the local node
	 * @return RegistryLocation 
	 */
	public RegistryLocation getLocalRegistryLocation() {
		return localRegistryLocation;
	}
	/**
	 * sets the registry location of the local registry
	 * @param localRegistryLocation RegistryLocation 
	 */
	public void setLocalRegistryLocation(RegistryLocation localRegistryLocation) {
		this.localRegistryLocation = localRegistryLocation;
	}
	/**
	 * @return MultiAgentProxy for the SystemAgents on all foreign nodes
	 */
	public MultiAgentProxy getAllForeignSystemAgents()
		throws NoSuchAgentException, IllegalAgentAccessException {
		return getAllSystemAgentsOnNodes(getAllForeignNodeNames());
	}

	public MultiAgentProxy getAllForeignSystemAgentsWithCentral()
		throws NoSuchAgentException, IllegalAgentAccessException {
		return getAllSystemAgentsOnNodes(getAllForeignNodeNamesWithCentral());
	}
	/**
	 * @return MultiAgentProxy 
	 * @param  List nodeNames
	 * @throws NoSuchAgentException
	 * @throws IllegalAgentAccessException
	 */
	public MultiAgentProxy getAllSystemAgentsOnNodes(List nodeNames)
		throws NoSuchAgentException, IllegalAgentAccessException {
		List agentProxies = new ArrayList();
		// One proxy per name, in list order; an empty list yields a MultiAgentProxy with no
		// members.
		for (Iterator it = nodeNames.iterator(); it.hasNext();) {
			String foreignNodeName = (String) it.next();

			AgentPath agentPath = getSystemAgentPath(foreignNodeName);
			// A failing dispatcher lookup aborts the whole call, so no partial proxy is returned.
			IAgentDispatcher agentDispatcher = getAgentDispatcher(agentPath);
			AgentProxy agentProxy =
				new AgentProxy(this, agentDispatcher, agentPath, logger);
			agentProxies.add(agentProxy);
		}
		final MultiAgentProxy systemAgentsProxy = new MultiAgentProxy(agentProxies);
		// The origin is always the local node, whichever nodes are targeted.
		systemAgentsProxy.setOriginNodeName(getNode().getName());
		return systemAgentsProxy;
	}

	/**
	 * @return MultiAgentProxy 
	 * @throws NoSuchAgentException
	 * @throws IllegalAgentAccessException
	 */
	public MultiAgentProxy getAllSystemAgents()
		throws NoSuchAgentException, IllegalAgentAccessException {
		return getAllSystemAgentsOnNodes(getAllNodeNames());
	}
	/**
	 * @return AgentProxy of the SystemAgent on the central node
	 */
	public IAgentProxy getCentralAgent() {
		// The node name "central" is fixed, and the dispatcher comes from the system anchor rather
		// than from getAgentDispatcher.
		AgentPath agentPath = getSystemAgentPath("central");
		AbstractNodeAnchor anchor = getNode().getSystemAnchor();
		return new AgentProxy(
			node.getSystemApplication(),
			anchor.getCentralDispatcher(),
			agentPath,
			logger);
	}

	/**
	 * name of the element in the descriptor of the <b>AbstractApplication</b>
	 */
	protected String getNameDescriptor() {
		return "systemApplication";
	}

	/**
	 * @return Returns the clusterSpaceDescriptors.
	 */
	public List getClusterSpaceDescriptors() {
		return clusterSpaceDescriptors;
	}
	/**
	 * @param clusterSpaceDescriptors The clusterSpaceDescriptors to set.
	 */
	public void setClusterSpaceDescriptors(List clusterSpaceDescriptors) {
		this.clusterSpaceDescriptors = clusterSpaceDescriptors;
	}
	/**
	 * @param clusterEventRegistryDescriptors The clusterEventRegistryDescriptors to set.
	 */
	public void setClusterEventRegistryDescriptors(List clusterEventRegistryDescriptors) {
		this.clusterEventRegistryDescriptors = clusterEventRegistryDescriptors;
	}
	/**
	 * @return Returns the clusterEventRegistryDescriptors.
	 */
	public List getClusterEventRegistryDescriptors() {
		return clusterEventRegistryDescriptors;
	}
	/**
	 * return System Agent Proxies for all foreign nodes hosting given application.
	 * Note: this method uses the local image of the cluster that might not
	 * be up to date.
	 * @param applicationName String
	 * @return MultiAgentProxy 
	 */
	public IAgentProxy getSystemAgents(String applicationName) {
		// Agent paths whose lookup fails are logged and skipped, so the proxy can hold fewer
		// agents than there are paths.
		List systemAgentPaths =
			getNode().getClusterImage().getAllForeignSystemAgentPaths(applicationName);
		List systemAgents = new ArrayList();
		for (Iterator it = systemAgentPaths.iterator(); it.hasNext();) {
			AgentPath agentPath = (AgentPath) it.next();
			try {
				systemAgents.add(getAgent(agentPath));
			} catch (NoSuchAgentException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				getLogger().exception(e);
			} catch (IllegalAgentAccessException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				getLogger().exception(e);
			}
		}
		return new MultiAgentProxy(systemAgents);
	}

	/**
	* creates a new instance of SystemAgent and returns it
	*/
	public SystemAgent createAgent(Node node, Logger logger) {
		SystemAgent systemAgent = new SystemAgent(node, this, logger);
		// Every call adds SYSTEM_AGENT to the core capability's registered names;
		// getCoreCapability must find CORE here.
		getCoreCapability().registeredAgentNames.add("SYSTEM_AGENT");
		return systemAgent;
	}
	/**
	 * @param nodeNamesOrNull List
	 * @return MultiAgentProxy or null
	 */
	public MultiAgentProxy getForeignSystemAgents(List nodeNamesOrNull) {
		try {
			// Null selects all foreign nodes, while an empty list selects none.
			if (nodeNamesOrNull == null) {
				return getAllForeignSystemAgents();
			}
			return getAllSystemAgentsOnNodes(nodeNamesOrNull);
		} catch (NoSuchAgentException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			logger.exception(e);
		} catch (IllegalAgentAccessException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			logger.exception(e);
		}
		// Reached only when the lookup threw; callers must handle null.
		return null;
	}
	/**
	 * iterates over all capabilities and returns all capabilities except 
	 * the core capability
	 * @return List of all capabilities except the core capability
	 */
	public List getNonCoreCapabilities() {
		List nonCoreCapabilities = new LinkedList();
		for (Iterator it = getCapabilities().iterator(); it.hasNext();) {
			Capability cap = (Capability) it.next();
			if (!CORE_CAPABILITY_NAME.equals(cap.getName())) {
				nonCoreCapabilities.add(cap);
			}
		}
		return nonCoreCapabilities;
	}
	/**
	 * true if system application has any other than core capabilities.
	 * @return boolean
	 */
	public boolean hasNonCoreCapabilities() {
		return !getNonCoreCapabilities().isEmpty();
	}
	/**
	 * starts all non core agents, registers application capabilities
	 * and starts the initial commands.
	 */
	protected void propagateRegistered(List nodeNamesOrNull) throws RemoteException {
		// With only the core capability, no agents start, nothing is registered remotely and no
		// initial commands run.
		if (!hasNonCoreCapabilities()) {
			return;
		}
		// Local agents start before foreign nodes learn of the capabilities and before the initial
		// commands run.
		startNonCoreAgents();
		registerNonCoreCapabilities(nodeNamesOrNull);
		primStartInitialCommands();
	}

	/**
	 * register non core capabilities on the given or all foreign nodes
	 */
	protected void registerNonCoreCapabilities(List nodeNamesOrNull)
		throws RemoteException {

		MultiAgentProxy agents = getForeignSystemAgents(nodeNamesOrNull);
		if (agents == null) {
			// The lookup failure has already been logged, so remote registration is skipped.
			return;
		}

		try {
			RegisterApplicationCommand cmd =
				new RegisterApplicationCommand(
					getNodeName(),
					toForeignDescriptor(),
					node.getNodeLocation());
			// One command goes to every selected node. InvalidCommandException is only logged,
			// while a RemoteException propagates.
			agents.accept(cmd);
		} catch (InvalidCommandException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			logger.exception(e);
		}
	}

	/**
	 * start agents for all non-core capabilities.
	 */
	protected void startNonCoreAgents() {
		for (Iterator cit = getNonCoreCapabilities().iterator(); cit.hasNext();) {
			Capability cap = (Capability) cit.next();
			for (Iterator ait = cap.getAgentNames().iterator(); ait.hasNext();) {
				String agentName = (String) ait.next();
				// Each agent gets its own scheduler, not one per capability.
				ApplicationScheduler scheduler = cap.createApplicationScheduler();
				cap.createAgent(agentName, scheduler);
			}
		}
	}
	/**
	 * create and return AgentPaths for all registered agents of the
	 * non-core capabilities.
	 */
	public List getNonCoreAgents() {
		List nonCoreAgents = new LinkedList();
		for (Iterator cit = getNonCoreCapabilities().iterator(); cit.hasNext();) {
			Capability cap = (Capability) cit.next();
			// Paths come from getRegisteredAgentNames, whereas startNonCoreAgents iterates
			// getAgentNames.
			for (Iterator ait = cap.getRegisteredAgentNames().iterator(); ait.hasNext();) {
				String agentName = (String) ait.next();
				AgentPath agentPath =
					new AgentPath(node.getName(), getName(), cap.getName(), agentName);
				nonCoreAgents.add(agentPath);
			}
		}
		return nonCoreAgents;
	}
	/**
	 * returns the number of non-core capabilities
	 */
	public int getNumberOfSchedulers() {
		// Counts non-core capabilities, not agents.
		return getNonCoreCapabilities().size();
	}
	/**
	 * override template method
	 */
	public boolean isSystemApplication() {
		return true;
	}
	/**
	 * determines the agent with the shortest queue and returns that name,
	 * or null if no queue size could be determined.
	 */
	public String getAgentNameShortestQueue(List agentPaths) {
		// AgentPath is the key, so equal paths in the input collapse into one entry.
		Map queueSizeByAgentPath = new Hashtable();
		for (Iterator ait = agentPaths.iterator(); ait.hasNext();) {
			try {
				// next() and the cast sit inside the try, so an element that is not an AgentPath
				// is also logged and skipped.
				AgentPath agentPath = (AgentPath) ait.next();
				IAgentProxy agent = getCrossAgent(agentPath);
				queueSizeByAgentPath.put(agentPath, new Integer(agent.size()));
			} catch (Exception e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				getLogger().exception(e);
			}
		}
		// Null when no queue size could be read, including for an empty input list.
		if (queueSizeByAgentPath.isEmpty()) {
			return null;
		}
		// For example, sizes 4, 0 and 2 select the agent whose queue holds 0.
		AgentPath agentPathSmallestQueue =
			(AgentPath) MapUtility.getKeyWithSmallestIntegerValue(queueSizeByAgentPath);
		return agentPathSmallestQueue.getAgentName();
	}
	/**
	 * @return List or empty list
	 */
	public List getAllApplicationCapabilitesOn(String nodeName) {
		// The cast throws ClassCastException if the system anchor is not a NodeAnchor.
		NodeAnchor anchor = (NodeAnchor) getNode().getSystemAnchor();
		return anchor.getClusterImage().getAllApplicationCapabilitesOn(nodeName);
	}
	/**
	 * returns those capabilities that are on other nodes
	 * than the ones given but hosting 
	 * capabilities as the given ones
	 */
	public List existingCapabilitiesOnOtherNodes(
		List localCapabilityPaths,
		List excludingNodeNames) {

		NodeAnchor anchor = (NodeAnchor) getNode().getSystemAnchor();
		return anchor.getClusterImage().existingCapabilitiesOnOtherNodes(
			localCapabilityPaths,
			excludingNodeNames);
	}
	/**
	 * @return boolean 
	 * @param nodeName String
	 * @param applicationName String
	 */
	public boolean hasApplication(String nodeName, String applicationName) {
		NodeAnchor anchor = (NodeAnchor) getNode().getSystemAnchor();
		return anchor.getClusterImage().hasApplication(nodeName, applicationName);
	}
}
