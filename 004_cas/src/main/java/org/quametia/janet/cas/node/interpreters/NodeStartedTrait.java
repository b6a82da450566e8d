/*
 * Binds or looks up the cluster spaces and cluster event registries that a node hosts when it
 * starts, opens the node GUI on request, and supplies the layout and initial values of a monitor
 * display. bindClusterSubobjects runs spaces first and then event registries. For each descriptor
 * whose registry host is the local host, it ensures an RMI registry exists, binds a new local
 * object under a "Janet." name or looks up the one already there, and records it in a name-keyed
 * map handed to the node. The monitor mask and its default values share the same label strings and
 * must be kept in step.
 */
package org.quametia.janet.cas.node.interpreters;

import java.rmi.AccessException;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.quametia.commons.util.collection.ArrayUtility;
import org.quametia.commons.util.inet.InetUtility;
import org.quametia.commons.util.inet.RMIUtility;
import org.quametia.janet.cas.commands.NodeStartedCommand;
import org.quametia.janet.cas.events.ClusterEventRegistry;
import org.quametia.janet.cas.events.ClusterEventRegistryRemote;
import org.quametia.janet.cas.events.IClusterEventRegistry;
import org.quametia.janet.cas.node.ClusterSubobjectDescriptor;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.gui.NodeView;
import org.quametia.janet.cas.spaces.ClusterSpace;
import org.quametia.janet.cas.spaces.ClusterSpaceRemote;
import org.quametia.janet.cas.spaces.ISerializableObjectSpace;

public class NodeStartedTrait {

	/**
	 * @throws AccessException
	 * @throws RemoteException
	 * @throws NotBoundException
	 */
	public void bindClusterSubobjects(Node node, NodeStartedCommand command) throws AccessException, RemoteException,
			NotBoundException {
		// resolve cluster spaces
		String hostName = InetUtility.getHostName();
		// The local host name is read once and used by both passes. Any exception from the space
		// pass ends the method before any event registry is bound or added to the node.
		Map clusterSpacesByName = bindClusterSpaces(command.getClusterSpaceDescriptors(), hostName);
		node.addClusterSpaces(clusterSpacesByName);

		// resolve cluster event registries
		Map clusterEventRegistriesByName = bindEventRegistries(command.getClusterEventRegistryDescriptors(), hostName);
		node.addClusterEventRegistries(clusterEventRegistriesByName);
	}

	/**
	 * @throws AccessException
	 * @throws RemoteException
	 * @throws NotBoundException
	 */
	protected Map bindClusterSpaces(List clusterSubobjectDescriptors, String localHostname) throws AccessException,
			RemoteException, NotBoundException {
		// The map is keyed by descriptor name, and a Hashtable accepts no null key or value. A
		// later descriptor with the same name replaces the earlier entry.
		Map clusterSubobjects = new Hashtable();
		Iterator it = clusterSubobjectDescriptors.iterator();
		while (it.hasNext()) {
			// Only descriptors whose registry host equals the local host name, ignoring case, are
			// bound; for example "node1" matches "NODE1". All others are skipped, so an empty list
			// or no local match gives an empty map.
			ClusterSubobjectDescriptor desc = (ClusterSubobjectDescriptor) it.next();
			// create the cluster space that has RegistryLocation
			// on this node
			if (desc.getRegistryLocation().getHostName().toUpperCase().equals(localHostname.toUpperCase())) {
				new BindClusterSpace().bind(desc, clusterSubobjects);
			}
		}
		return clusterSubobjects;
	}

	/**
	 * @throws AccessException
	 * @throws RemoteException
	 * @throws NotBoundException
	 */
	protected Map bindEventRegistries(List clusterSubobjectDescriptors, String localHostname) throws AccessException,
			RemoteException, NotBoundException {
		Map clusterSubobjects = new Hashtable();
		Iterator it = clusterSubobjectDescriptors.iterator();
		while (it.hasNext()) {
			// Same host filter as for spaces. Here each matching descriptor creates or finds an
			// event registry instead of a space.
			ClusterSubobjectDescriptor desc = (ClusterSubobjectDescriptor) it.next();
			// create the cluster event registry that has RegistryLocation
			// on this node
			if (desc.getRegistryLocation().getHostName().toUpperCase().equals(localHostname.toUpperCase())) {
				new BindClusterEventRegistry().bind(desc, clusterSubobjects);
			}
		}
		return clusterSubobjects;
	}

	/**
	 * Shared lookup helpers used when a name is already bound. They store the object the registry
	 * returns under the plain descriptor name, not under the RMI name.
	 */
	class BindClusterSobject {
		protected void lookupClusterSpace(Registry registry, Map clusterSpaces, String clusterSpaceRMIName,
				String clusterSpaceName) throws AccessException, RemoteException, NotBoundException {
			ISerializableObjectSpace clusterSpace = (ISerializableObjectSpace) registry.lookup(clusterSpaceRMIName);
			clusterSpaces.put(clusterSpaceName, clusterSpace);
		}

		protected void lookupEventRegistry(Registry registry, Map clusterEventRegistries,
				String clusterEventRegistryRMIName, String clusterEventRegistryName) throws AccessException,
				RemoteException, NotBoundException {
			IClusterEventRegistry clusterEventRegistry = (IClusterEventRegistry) registry
					.lookup(clusterEventRegistryRMIName);
			clusterEventRegistries.put(clusterEventRegistryName, clusterEventRegistry);

		}
	}

	/**
	 * Gives the node either a fresh local ClusterSpace or the one another process already bound
	 * under the same name.
	 */
	class BindClusterSpace extends BindClusterSobject {

		public Map bind(ClusterSubobjectDescriptor desc, Map clusterSubobjects) throws AccessException, RemoteException,
				NotBoundException {
			Registry registry = RMIUtility.ensureRegistryExists(desc.getRegistryLocation());
			// For a descriptor named "grid", this builds "Janet.clusterSpace.grid".
			String clusterSpaceRMIName = new StringBuffer().append("Janet.clusterSpace.").append(desc.getName())
					.toString();
			// The name is checked first, but another process may bind it between list and bind.
			// The AlreadyBoundException branch covers that case by falling back to a lookup.
			if (!ArrayUtility.contains(registry.list(), clusterSpaceRMIName)) {
				ClusterSpace clusterSpace = new ClusterSpace();

				try {
					// The registry holds the ClusterSpaceRemote wrapper, while the map below
					// receives the wrapped local object itself.
					registry.bind(clusterSpaceRMIName, new ClusterSpaceRemote(clusterSpace));
				} catch (AlreadyBoundException e) {
					// race condition, we will look up instead
					lookupClusterSpace(registry, clusterSubobjects, clusterSpaceRMIName, desc.getName());
					return clusterSubobjects;
				}

				clusterSubobjects.put(desc.getName(), clusterSpace);
			} else {
				lookupClusterSpace(registry, clusterSubobjects, clusterSpaceRMIName, desc.getName());
			}
			return clusterSubobjects;
		}
	}

	class BindClusterEventRegistry extends BindClusterSobject {
		public Map bind(ClusterSubobjectDescriptor desc, Map clusterSubobjects) throws AccessException, RemoteException,
				NotBoundException {
			Registry registry = RMIUtility.ensureRegistryExists(desc.getRegistryLocation());
			// For example "Janet.clusterEventRegistry.grid". The same check-then-bind race handling as
			// for spaces applies.
			String clusterEventRegistryRMIName = new StringBuffer().append("Janet.clusterEventRegistry.").append(
					desc.getName()).toString();
			if (!ArrayUtility.contains(registry.list(), clusterEventRegistryRMIName)) {
				ClusterEventRegistry clusterEventRegistry = new ClusterEventRegistry();

				try {
					registry.bind(clusterEventRegistryRMIName, new ClusterEventRegistryRemote(clusterEventRegistry));
				} catch (AlreadyBoundException e) {
					// race condition, we will look up instead
					lookupEventRegistry(registry, clusterSubobjects, clusterEventRegistryRMIName, desc.getName());
					return clusterSubobjects;
				}

				clusterSubobjects.put(desc.getName(), clusterEventRegistry);
			} else {
				lookupEventRegistry(registry, clusterSubobjects, clusterEventRegistryRMIName, desc.getName());
			}
			return clusterSubobjects;
		}
	}

	/**
	 * The GUI opens only when the command asks for it. It opens for the command's node, not a node
	 * passed in separately.
	 */
	public void showGUI(NodeStartedCommand command) {
		// Optionally start the GUI
		if (command.isStartGUI()) {
			NodeView.open(command.getNode());
		}
	}

	/**
	 * The list order is the display order of rows. "BLANK_LINE" appears twice as a spacer and has
	 * no default value.
	 */
	protected List getMonitorMask() {
		List mask = new LinkedList();
		mask.add("BLANK_LINE");
		mask.add("NODE");
		mask.add("BLANK_LINE");
		mask.add("LOCAL COMMANDS");
		mask.add("LOCAL WAITING COMMANDS");
		mask.add("LOCAL EXECUTING COMMANDS");
		mask.add("FOREIGN COMMANDS");
		mask.add("FOREIGN WAITING COMMANDS");
		mask.add("EVICTED WAITING COMMANDS");
		mask.add("FOREIGN EXECUTING COMMANDS");
		mask.add("EVICTED EXECUTING COMMANDS");
		return mask;
	}

	/**
	 * Each mask label except "BLANK_LINE" gets a value here, with every counter starting at "0". A
	 * null nodeName would make Hashtable.put throw.
	 */
	protected Map getMonitorMaskDefaultValues(String nodeName) {
		// insert default values for all counters
		Map defaultValues = new Hashtable();
		defaultValues.put("NODE", nodeName);
		defaultValues.put("LOCAL COMMANDS", "0");
		defaultValues.put("LOCAL WAITING COMMANDS", "0");
		defaultValues.put("LOCAL EXECUTING COMMANDS", "0");
		defaultValues.put("FOREIGN COMMANDS", "0");
		defaultValues.put("FOREIGN WAITING COMMANDS", "0");
		defaultValues.put("EVICTED WAITING COMMANDS", "0");
		defaultValues.put("FOREIGN EXECUTING COMMANDS", "0");
		defaultValues.put("EVICTED EXECUTING COMMANDS", "0");
		return defaultValues;
	}

}
