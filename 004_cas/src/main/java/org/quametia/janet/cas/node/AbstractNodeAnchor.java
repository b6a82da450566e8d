package org.quametia.janet.cas.node;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import org.quametia.commons.INamedObject;
import org.quametia.commons.util.AssertUtility;

public abstract class AbstractNodeAnchor implements INamedObject {
	
	public static final String LABEL = "NodeAnchor";
	
	/** The node of the node anchor.
	 */
	protected Node node = null;
	
	protected NodeDescriptor nodeDescriptor = null;
	
	protected String viewTitle = null;
	
	protected String label = null;
	
	
	
	
	/**
	 * Returns the viewTitle.
	 * @return String
	 */
	public String getViewTitle() {
		return viewTitle;
	}

	/**
	 * Sets the viewTitle.
	 * @param viewTitle The viewTitle to set
	 */
	public void setViewTitle(String viewTitle) {
		this.viewTitle = viewTitle;
	}

	
	
	
	
	
	
	/**
	 * Leaves node null; setName cannot be used until node is set.
	 */
	protected AbstractNodeAnchor() {
		super();
	}
	
	
	
	/** Constructor for the main node anchor.
	 * 
	 * @param	node	the Jade node which owns the node anchor
	 */
	protected AbstractNodeAnchor(Node node) {
		super();
		this.node = node;
		
	}
	
	public Node getNode() {
		return node;
	}

	
	
	protected String name = null;
	
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String nodeName) {
		this.name = nodeName;
		// The node must be set, so this is only usable on anchors built with the Node constructor.
		node.setName(nodeName);
	}
	
	
	
	/**
     * Registers a list of application agents that registered itself 
     * @param location the location of the node the agents run on.
     * @param agentPaths a list of the AgentPaths of agents from the
     * 		  application that started the registration.
     */
    public void registerForeignApplication(NodeLocation location, List agentPaths) {
        
        // Each path is handled on its own; a failure is logged and the remaining paths are still
        // registered.
        Iterator it = agentPaths.iterator();
        while(it.hasNext()) {
            AgentPath path = (AgentPath)it.next();            
			try{
				// Every path must name the node of location, since getNodeImage asserts that the
				// two node names match.
				AbstractNodeImage nodeImage = getNodeImage(location, path.getNodeName());
				nodeImage.registerForeignApplicationAgent(path);
			} catch(Exception e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
                node.getLogger().exception(e);
			}	
        }
            
    }

	
	/**
     * Deregisters all applications of a foreign node, unless the given
     * name is this node's own name. The connection is still active.
     * 
     * @param foreignNodeName the name of the foreign node.
     */
    public void deregisterForeignApplications (String foreignNodeName) {
		// setName must have been called first; with name still null this line throws
		// NullPointerException. The node's own name is skipped.
		if (!name.equals(foreignNodeName)) {
			getClusterImage().deregisterAllApplications(foreignNodeName);
		}
    }
	
	public abstract AbstractClusterImage getClusterImage();

	public abstract AbstractClusterImage getCentralClusterImage();

	/**
	 * Adds the node at the given location to the cluster image as a foreign node.
	 */
	public void addForeignNode(IAgentDispatcher agentDispatcher, NodeLocation nodeLocation) {
		getClusterImage().addNodeImage(agentDispatcher, nodeLocation);
	}
    
    /**
     * 
     * @param nodeName
     * @return
     */
    public AbstractNodeImage deregisterNode(String nodeName) {
        return getClusterImage().removeNodeImage(nodeName);        
    }
	
	
	public void deregisterForeignApplication(String applicationName, String nodeName) {
			// The node must be known; an unknown name gives null and the next line throws
			// NullPointerException.
			AbstractNodeImage nodeImage = getNodeImage(nodeName);
			nodeImage.deregisterForeignApplication(applicationName);
	}
	
	
	/**
	 * Returns a Janet node image with a given name.
	 * 
	 * @param nodeName
	 * @return The AbstractNodeImage of the given name.
	 */
	protected AbstractNodeImage getNodeImage(String nodeName) {
		return getClusterImage().getNodeImage(nodeName);
	}
	
	
	/**
	 * Returns a Janet node image with a given name.
	 * If there is no node image, an attempt is made to connect to
	 * the node at the given location.
	 * 
	 * @param location
	 * @param nodeName
	 * @return The AbstractNodeImage of the given name.
	 * 
	 * @throws RemoteException 
	 * @throws NotBoundException 
	 * @throws AccessException 
	 */
	protected AbstractNodeImage getNodeImage(NodeLocation location, String nodeName) throws AccessException, RemoteException, NotBoundException {
		// The location must describe the same node that is looked up by name.
		AssertUtility.assertTrue(location.getNodeName().equals(nodeName));
		return getClusterImage().getNodeImage(location, nodeName);
	}
	
	/**
	 * Is an application already registered at the node with the given name?
	 * 
	 * @param applicationName
	 * @param nodeName
	 * @return true/false
	 */
	public boolean isForeignApplicationRegistered(String applicationName, String nodeName) {
		AbstractNodeImage nodeImage = getNodeImage(nodeName);
		return nodeImage.isForeignApplicationRegistered(applicationName);
	}
	
	
	/**
	 * Is a capability already registered at the node with the given name?
	 * 
	 * @param capabilityPath
	 * @return true/false
	 */
	public boolean isForeignCapabilityRegistered(CapabilityPath capabilityPath) {
		AbstractNodeImage nodeImage = getNodeImage(capabilityPath.getNodeName());
        // Unlike isForeignApplicationRegistered, an unknown node gives false here instead of an
        // exception.
        if (nodeImage == null) {
            return false;
        } else {
            return nodeImage.isForeignCapabilityRegistered(capabilityPath.getApplicationName(), capabilityPath.getCapabilityName());
        }
	}
	
	
	/**
	 * Returns the current IAgentDispatcher of the current centralDispatcher 
	 * provided by the NodeAnchor. 
	 * 
	 * @return The IAgentDispatcher who manages the local node.
	 */
	public abstract IAgentDispatcher getCentralDispatcher();
		
	public abstract boolean disconnectRequest(Node node);

    /**
     * May the node disconnect?
     */
    public boolean mayDisconnect() {
        // Default allows disconnecting; subclasses may override this.
        return true;
    }
	
	public NodeDescriptor getNodeDescriptor() {
		return nodeDescriptor;
	}

	public void setNodeDescriptor(NodeDescriptor nodeDescriptor) {
		this.nodeDescriptor = nodeDescriptor;
	}

	
	/**
     * Returns the label.
     * @return
     */
	public String getLabel() {
		return this.label;
	}
	
	/**
	 * @param label
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
}
