package org.quametia.janet.cas.node;

import java.rmi.RemoteException;
import java.util.List;
import java.util.NoSuchElementException;

import org.quametia.commons.events.IVetoableEventRegistry;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.exception.AlreadyRegisteredException;
import org.quametia.commons.util.exception.InsufficientPrivilegeException;
import org.quametia.commons.util.logging.LoggerAccessor;
import org.quametia.commons.util.swing.BillboardPanelController;
import org.quametia.commons.util.swing.TextAreaPanelController;
import org.quametia.janet.cas.events.ILocalClusterEventRegistry;
import org.quametia.janet.cas.spaces.IObjectSpace;
import org.quametia.janet.cas.spaces.ISerializableObjectSpace;

/**
 * Gives applications access to a Node. Almost every method delegates directly, but the system
 * application is refused through getApplication() and only reachable from subclasses or this
 * package.
 */
public class NodeAccessor {

	/**
	 * Null when built with the protected constructor. Every delegating method then throws
	 * NullPointerException until a subclass sets it.
	 */
	protected Node node = null;

	protected NodeAccessor() {
	}

	public NodeAccessor(Node node) {
		this.node = node;
	}

	/**
	 * Registers a new application in the node. <br>
	 * By registering the application, the application can start accepting and processing commands.
	 * @param app the application to be registered
	 * @return an ApplicationAccessor for the new application if the application was successfully registered.
	 * @throws IllegalArgumentException
	 * @throws RemoteException
	 * @throws AlreadyRegisteredException
	 */
	public ApplicationAccessor registerApplication(Application app)
		throws IllegalArgumentException, RemoteException, AlreadyRegisteredException {
		// register in the local node without a list of node names
		registerApplication(app, null);
		// Passes null node names to the two-argument variant, whose accessor is discarded. The
		// returned accessor wraps the same application object.
		return new ApplicationAccessor(app);
	}

	/**
	 * Registers a new application in the node, passing the given node names on to the node.
	 * 
	 * @param app The application object
	 * @param nodeNames the names of nodes to which to propagate the application
	 * @return see registerApplication()
	 * @throws IllegalArgumentException
	 * @throws RemoteException
	 * @throws AlreadyRegisteredException
	 */
	public ApplicationAccessor registerApplication(Application app, List nodeNames)
		throws IllegalArgumentException, AlreadyRegisteredException, RemoteException {
		// call the delegate
		node.registerApplication(app, nodeNames);
		// Returns a new accessor on every call. It is created only if the node registered the
		// application without throwing.
		return new ApplicationAccessor(app);
	}

	public BillboardPanelController getBillboard() {
		return node.getBillboard();
	}

	public TextAreaPanelController getFreeTextArea() {
		return node.getFreeTextArea();
	}
	/**
	 * Deregisters an application from the node.
	 * By deregistering the application, it is no longer available for data processing.
	 * @param applicationName the name of the application to be deregistered
	 * @throws NoSuchElementException should be thrown if the application to be deregistered is not registered in this node
	 */
	public void deregisterApplication(String applicationName) throws NoSuchElementException {
		// call the delegate
		node.deregisterApplication(applicationName);
	}

	/**
	 * Gets the agent dispatcher from the node. The dispatcher is used to execute an instruction in an agent.
	 * 
	 * @return the agent dispatcher of the node
	 */
	public IAgentDispatcher getAgentDispatcher() {
		// call the delegate
		return node.getAgentDispatcher();
	}

	/**
	 * Convenience method for creating an agent path object from individual string arguments.
	 * @param applicationName The name of the application
	 * @param capabilityName The name of the capability
	 * @param agentName The name of the agent
	 * @return A fully constructed agent path
	 */
	public AgentPath getAgentPath(String applicationName, String capabilityName, String agentName) {
		// call the delegate
		return node.getAgentPath(applicationName, capabilityName, agentName);
	}

	/**
	 * Gets an accessor onto an application registered in this node.
	 * The accessor is used to access the objects that form the application.
	 * @param applicationName the name of the application to access
	 * @return the accessor for the application named <code>applicationName</code> in this node
	 * @throws NoSuchElementException thrown if the application is not found
	 * @throws RemoteException
	 * @throws InsufficientPrivilegeException thrown if the system application is requested
	 */
	public ApplicationAccessor getApplication(String applicationName)
		throws NoSuchElementException, RemoteException, InsufficientPrivilegeException {
		// argument error?
		if (!StringUtility.isValid(applicationName)) {
			// Checks run in this order: name validity, then the SYSTEM refusal, then the lookup.
			// IllegalArgumentException is unchecked.
			throw new IllegalArgumentException(
				new StringBuffer()
					.append("illegal application name: ")
					.append(StringUtility.print(applicationName))
					.toString());
		}

		// try to use the system application
		if (applicationName.equals("SYSTEM")) {
			// Only the exact name SYSTEM is refused here.
			throw new InsufficientPrivilegeException("no permission to request system application");
		}

		// A null result means no application of that name is registered in this node.
		Application application = (Application) node.getApplication(applicationName);
		if (application == null) {
			throw new NoSuchElementException(
				new StringBuffer()
					.append("no application with name ")
					.append(StringUtility.print(applicationName))
					.append(" exists!")
					.toString());
		}

		// propagate this application to the other nodes too
		node.propagateRegisteredApplication(application, null);

		// Reached only after propagation to the other nodes has returned, so every successful
		// lookup also costs one propagation.
		return new ApplicationAccessor(application);
	}

	/**
	 * Returns a named cluster event registry.
	 * 
	 * @param registryName the name under which the registry has been created before
	 * @return the named cluster event registry
	 * @throws NoSuchElementException should be thrown if the event registry has not been instantiated in this cluster
	 */
	public ILocalClusterEventRegistry getClusterEventRegistry(String registryName) throws NoSuchElementException, RemoteException {
		// call the delegate
		return node.getClusterEventRegistry(registryName);
	}

	/**
	 * Returns the cluster-wide shared object space of the node.
	 * @return the default shared object space of the cluster
	 * @exception NoSuchElementException should be thrown if the default cluster object space has not been instantiated in this cluster
	 */
	public ISerializableObjectSpace getClusterObjectSpace() throws NoSuchElementException {
		// call the delegate
		return node.getClusterObjectSpace();
	}

	/**
	 * Returns a named cluster-wide shared object space of the cluster.
	 * @param spaceName the name of the cluster-wide object space that was instantiated before
	 * @exception NoSuchElementException should be thrown if there is no object space of that name registered for the cluster
	 */
	public ISerializableObjectSpace getClusterObjectSpace(String spaceName) throws NoSuchElementException {
		// call the delegate
		return node.getClusterObjectSpace(spaceName);
	}

	/**
	 * Gets the log accessor of the node.
	 * @return the log accessor of the node
	 */
	public LoggerAccessor getLogAccessor() {
		// call the delegate
		return node.getLogAccessor();
	}

	/**
	 * Returns the name of the node.
	 * @return the name of the node
	 */
	public String getName() {
		// call the delegate
		return node.getName();
	}

	/**
	 * Returns the node's shared object space.
	 * @return the shared object space of the node
	 */
	public IObjectSpace getNodeObjectSpace() {
		// call the delegate
		return node.getNodeObjectSpace();
	}

	/**
	 * Returns the name of the node in RMI syntax.
	 * @return the node name in RMI syntax
	 */
	public String getRMIName() {
		// call the delegate
		return node.getRMIName();
	}

	/**
	 * Gets the system application.
	 * @return The system application
	 */
	protected SystemApplication getSystemApplication() {
		// Protected so that only subclasses and code in this package reach the system application.
		// getAllNodeNames() and hasApplication() go through it.
		return node.getSystemApplication();
	}

	/**
	 * Checks whether an application is registered in this node.
	 * @param applicationName The name of the application to check for
	 * @return <code>true</code> if registered
	 */
	public boolean isApplicationRegistered(String applicationName) {
		// Reads the node's registry field directly, and only for the local node.
		// isForeignApplicationRegistered covers remote nodes.
		return this.node.applicationRegistry.isRegistered(applicationName);
	}
	/**
	 * Checks whether an application is registered in a remote node.
	 * @param applicationName The name of the application to check for
	 * @param remoteNodeName The name of the remote node in which to check for the application.
	 * @return <code>true</code> if registered
	 */
	public boolean isForeignApplicationRegistered(String applicationName, String remoteNodeName) {
		return node.isForeignApplicationRegistered(applicationName, remoteNodeName);
	}
	/**
	 * Checks whether a capability is registered in a remote node.
	 * @param path The path of the capability to check for
	 * @return <code>true</code> if registered
	 */
	public boolean isForeignCapabilityRegistered(CapabilityPath path) {
		return node.isForeignCapabilityRegistered(path);
	}
	
	/**
	 * Determines whether the node is currently idle.
	 * @return <code>true</code> if the node is idle
	 * @see Node#isIdle()
	 */
	public boolean isIdle() {
		return node.isIdle();
	}

	/**
	 * Shuts down the node.
	 */
	public boolean shutdown() {
		// Returns the node's own result unchanged.
		return node.shutdown();
	}
	/**
	 * Starts the node.
	 */
	public void start() {
		node.start();
	}
	/**
	 * Stops the node.
	 */
	public void stop() {
		node.stop();
	}
	/**
	 * Gets the vetoable event registry of the node.
	 */
	public IVetoableEventRegistry getVetoableEventRegistry() {
		return node.getVetoableEventRegistry();
	}

	/**
	 * Gets the list of all node names occuring in this cluster.
	 * @return a list of Strings containing all nodenames
	 */
	public List getAllNodeNames() {
		// The answer covers the whole cluster, not only this node.
		return getSystemApplication().getAllNodeNames();
	}

	/**
	 * Determines whether an application exists in a given node.
	 * @param nodeName The name of the node to inspect
	 * @param applicationName The name of the application to check for
	 * @return <code>true</code> if existing
	 */
	public boolean hasApplication(String nodeName, String applicationName) {
		return getSystemApplication().hasApplication(nodeName, applicationName);
	}

}
