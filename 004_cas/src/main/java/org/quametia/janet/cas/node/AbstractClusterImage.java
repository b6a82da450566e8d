package org.quametia.janet.cas.node;

import EDU.oswego.cs.dl.util.concurrent.ReentrantLock;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.ListUtility;
import org.quametia.commons.util.inet.RMIUtility;

/**
 * An AbstractClusterImage represents a node's local knowledge
 * about the cluster. It stores foreign node names including their locations
 * and information about their registered applications.
 *
 */
public abstract class AbstractClusterImage {
	
	// Maps node names (String) to node images (AbstractNodeImages)
	protected Map nodeImages = new Hashtable();
	
	// Used to handle foreign Janet nodes as well as registered applications
	protected ReentrantLock lock = new ReentrantLock();
	
	protected AbstractNodeImage localNodeImage = null;
	
	/**
	 * Removes a node from the cluster image.
	 * 
	 * @param nodeName The node name of the removed node.
	 * @return The removed node image or null if the node was not found.
	 */
	public AbstractNodeImage removeNodeImage(String nodeName) {
		AbstractNodeImage nodeImage = null;
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			// Returns null both for an unknown node and after an interrupt.
			nodeImage = (AbstractNodeImage)nodeImages.remove(nodeName);
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
		return nodeImage;
	}
	
	/**
	 * Removes all registered applications of a foreign NodeImage.
     * The connection to the foreign node is not concerned.
	 * 
	 * @param nodeName The name of the node.
	 */
	public void deregisterAllApplications(String nodeName) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			// The node must be known; for an unknown name get returns null and the next line
			// throws NullPointerException.
			AbstractNodeImage nodeImage = (AbstractNodeImage)nodeImages.get(nodeName);
			nodeImage.deregisterAllApplications();
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
	}
	


	/**
     * Adds a node to the cluster image.
	 *  
	 * @param dispatcher The dispatcher of the added node.
	 * @param nodeLocation The node location of the added node.
	 */
	public abstract AbstractNodeImage addNodeImage(IAgentDispatcher dispatcher, NodeLocation nodeLocation);

	
	
	/**
     * Gets an agent dispatcher, given an agent path.
     * 
     * @param path			an agent path pointing to an agent (thread)
     * @return				the agent dispatcher referenced by the agent path
     * @throws NoSuchAgentException if the node of the path is unknown
     */
    public IAgentDispatcher getAgentDispatcher(AgentPath path) throws NoSuchAgentException {
        AbstractNodeImage nodeImage = getNodeImage(path.getNodeName());
        if (nodeImage == null) {
            // The node name of the path is unknown to this image.
            throw new NoSuchAgentException(path, 
                                            NoSuchAgentException.NODE_LEVEL,
                                            path.getNodeName());
        } else {
            return nodeImage.getAgentDispatcher();
        }
    }
    
	
	/**
	 * Returns a list of the node names of all foreign Janet nodes
	 * known to the receiver.
	 * 
	 * @return A String List.
	 */
	public List getAllForeignNodeNames() {
		List nodeNames = new ArrayList();
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			Iterator it = nodeImages.values().iterator();
			while (it.hasNext()) {
				AbstractNodeImage nodeImage = (AbstractNodeImage)it.next();
				if (nodeImage.isForeign) {
					nodeNames.add(nodeImage.getNodeName());
				}
			}
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
		return nodeNames;
	}
	
	
    
	/**
	 * Returns a Janet node image with a given name.
	 * 
	 * @param nodeName
	 * @return the AbstractNodeImage of the given name or null. 
	 */
	public AbstractNodeImage getNodeImage(String nodeName) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			// Returning inside try still runs the finally block, so the lock is released on this
			// path too.
			return (AbstractNodeImage)nodeImages.get(nodeName);
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
		// Reached only after an interrupt.
		return null;
	}
    
	/**
	 * Returns a Janet node image with a given name. If the node image
	 * is not found and a node location is supplied, a RMI connection 
	 * to the node's dispatcher is made and a node added with the 
	 * connection.
	 * 
	 * @param locationOrNull  The nodeLocation of the node to connect or
	 										null, if no connection is possible.	 
	 * @param nodeName 
	 * @return the AbstractNodeImage of the given name or null.
	 * 
	 * @throws AccessException
	 * @throws RemoteException
	 * @throws NotBoundException
	 */
	public AbstractNodeImage getNodeImage(NodeLocation locationOrNull, String nodeName) throws AccessException, RemoteException,  NotBoundException {
		boolean acquired = false;
		try {
			// The lock stays held across the remote registry lookup, so every other cluster image
			// call waits until it returns or fails.
			lock.acquire();
			acquired = true;
			AbstractNodeImage nodeImage = (AbstractNodeImage)nodeImages.get(nodeName);
			if (nodeImage == null) {
				if (locationOrNull != null) {
					Registry registry = RMIUtility.getRegistry(locationOrNull.getRegistryLocation());
					// The dispatcher is looked up in the node's RMI registry under the name
					// "Janet.node." followed by the node name from the location.
					IAgentDispatcher dispatcher = (IAgentDispatcher)registry.lookup("Janet.node." + locationOrNull.getNodeName());
					// addNodeImage takes the lock again, which the reentrant lock allows.
					nodeImage = addNodeImage(dispatcher, locationOrNull);
				}
			}
            return nodeImage;
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
		return null;
	}
	
	
	/**
	 * Returns a list of all node names with a specific application
	 * registered.
	 * 
	 * @param applicationName
	 * @return A List with the node names (String).
	 */
	public List getForeignNodeNamesWithApplication(String applicationName) {
		// A set, so a node with several matching agents is listed once; the order of the returned
		// list is not defined.
		Set nodeNames = new HashSet();
		boolean acquired = false;
		try {
		lock.acquire();
		acquired = true;
		Iterator it = nodeImages.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();			
			String key = (String)entry.getKey();
			AbstractNodeImage nodeImage = (AbstractNodeImage)entry.getValue();
			
			if (nodeImage.isForeign) {
				Iterator it2 = nodeImage.getApplications().entrySet().iterator();
				while (it2.hasNext()) {
					entry = (Map.Entry)it2.next();			
					key = (String)entry.getKey();
					if (key.equals(applicationName)) {
						Set paths = (Set)entry.getValue();
						Iterator it3 = paths.iterator();
						while (it3.hasNext()) {
							AgentPath path = (AgentPath)it3.next();
							nodeNames.add(path.getNodeName());
						}
					}
				}
			}
		}
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
		return ListUtility.toList(nodeNames);
	}
	
	/**
	 * Gets the number of agents known to a cluster image for a named
	 * capability
	 * 
	 * @param applicationName
	 * @param capabilityName
	 * @return
	 */
	public int getAgentCount(String applicationName, String capabilityName) {
		List agentPaths = getAgentPaths(applicationName, capabilityName);
		// Counts agents on all nodes, local included, because the two-argument getAgentPaths does
		// not filter by isForeign.
		if (agentPaths == null) return 0;
		return agentPaths.size();			
	}
	
	/**
	 * Gets the agents with a given name of a capability of an application.
     * 
     * @param applicationName
     * @param capabilityName
     * @param agentName
     * 
     * @return A List of AgentPaths representing the found agents.
	 */
	public List getAgentPaths(String applicationName, String capabilityName, String agentName) {
		
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			// The lock is taken again inside this call; this works because ReentrantLock lets the
			// holding thread acquire it more than once.
			List agentPaths = getAgentPaths(applicationName, capabilityName);			
			// Iterates over a copy so that agentPaths can be shortened inside the loop without a
			// ConcurrentModificationException.
			Iterator it = new LinkedList(agentPaths).iterator();
			while (it.hasNext()) {
				AgentPath agentPath = (AgentPath)it.next();
				if (!agentPath.getAgentName().equals(agentName)) {
					agentPaths.remove(agentPath);
				}
			}
			return agentPaths;
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
		return null;
	}

	/**
     * Given application name and capability name, it returns all agent paths 
     * for that capability.
     * 
     * @param applicationName
     * @param capabilityName
     * @return
     */
    public List getAgentPaths(String applicationName, String capabilityName) {
        List agentPaths = new ArrayList();
        boolean acquired = false;
        try {
            lock.acquire();             
            acquired = true;
            agentPaths = new ArrayList();           
            Iterator it = nodeImages.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();         
                String key = (String)entry.getKey();
                AbstractNodeImage nodeImage = (AbstractNodeImage)entry.getValue();
                
                // No isForeign check here, so agents on the local node are counted too.
                Iterator it2 = nodeImage.getApplications().entrySet().iterator();
                while (it2.hasNext()) {
                    entry = (Map.Entry)it2.next();          
                    key = (String)entry.getKey();
                    if (key.equals(applicationName)) {
                        Set paths = (Set)entry.getValue();
                        Iterator it3 = paths.iterator();
                        while (it3.hasNext()) {
                            AgentPath path = (AgentPath)it3.next();
                            if (path.getCapabilityName().equals(capabilityName)) {
                                // Each match is added as a new AgentPath to a fresh list, so
                                // callers can drop entries without touching the sets held by the
                                // node images.
                                agentPaths.add(new AgentPath(path));
                            }
                        }                        
                    }
                }
            }
        } catch(InterruptedException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } finally {
            if (acquired) lock.release();
        }
        return agentPaths;
    }





    /**
     * Returns a list of all agent paths for a specific application within
     * all foreign nodes.
     * 
     * @param applicationName
     * @return A List with the agent paths of foreign node where an agent
     * of a specific application is executing.
     */
    public List getForeignNodesWithApplication(String applicationName) {
        List nodes = new ArrayList();
        boolean acquired = false;
        try {
            lock.acquire();             
            acquired = true;
            nodes = new ArrayList();            
            Iterator it = nodeImages.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();         
                String key = (String)entry.getKey();
                AbstractNodeImage nodeImage = (AbstractNodeImage)entry.getValue();
                
                if (nodeImage.isForeign) {
                    Iterator it2 = nodeImage.getApplications().entrySet().iterator();
                    while (it2.hasNext()) {
                        entry = (Map.Entry)it2.next();          
                        key = (String)entry.getKey();
                        if (key.equals(applicationName)) {
                            nodes.addAll((Set)entry.getValue());
                        }
                    }
                }
            }
        } catch(InterruptedException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } finally {
            if (acquired) lock.release();
        }
        return nodes;
    }
    
	/**
	 * Returns a list of all registered foreign nodes known to the cluster image.
	 * 
	 * @return A List with NodeLocations.
	 */
	public List getAllForeignNodeLocations() {
		List allNodeLocations = new ArrayList();
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			allNodeLocations = new ArrayList();
			Iterator it = nodeImages.values().iterator();
			while (it.hasNext()) {
				AbstractNodeImage nodeImage = (AbstractNodeImage)it.next();
				if (nodeImage.isForeign) {									
					allNodeLocations.add(nodeImage.getNodeLocation());
				}
			}
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
		return allNodeLocations;
	}
    
    
    
    
    
    
    /**
     * Returns all agents with the same path as the local path.
     * 
     * @param localPath
     * @return A List of AgentPaths pointing to agents 
     * on any known node with the given parameters.
     */
    public List getAllAgents(LocalAgentPath localPath) {
        return getAllForeignAgents(localPath, false);
    }	
    
    
    
    /**
     * Returns all foreign agents with the same path as the local path
     * might point to.
     * 
     * @param localPath The local agent path pointing to the agent whose counterparts
     * to find.
     * 
     * @return A List of AgentPaths pointing to agents 
     * of any foreign applications with the given parameters.
     * The list does not contain the "localPath" itself.
     */
	public List getAllForeignAgents(LocalAgentPath localPath) {
        return getAllForeignAgents(localPath, true);
	}
	
    
    
    
    
	
	public List getAllForeignAgents(LocalAgentPath localPath, boolean onlyForeign) {
        List allAgentPaths = new ArrayList();
		boolean acquired = false;
		try {
			lock.acquire();			
			acquired = true;
            String applicationName = localPath.getApplicationName();
            String capabilityName = localPath.getCapabilityName();
            String agentName = localPath.getAgentName();
			Iterator it = nodeImages.values().iterator();
			while (it.hasNext()) {
				AbstractNodeImage nodeImage = (AbstractNodeImage)it.next();
				boolean considerNodeImage = true;
                // With onlyForeign false the local node image is included as well.
                if (onlyForeign) {
                    considerNodeImage = nodeImage.isForeign;
                }
				if (considerNodeImage && nodeImage.hasAgent(applicationName, capabilityName, agentName)) {
                    // The result path takes the node name of the matching image and the
                    // application, capability and agent names of localPath.
                    AgentPath agentPath = new AgentPath(nodeImage.getNodeName(), 
                                                        applicationName, 
                                                        capabilityName, 
                                                        agentName);
					allAgentPaths.add(agentPath);
				}
			}
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
		return allAgentPaths;		
	}
	
	
	/**
	 * How many <i>foreign</i> nodes are known by the
	 * NodeAnchor?
	 * Does not count the current node.
	 *  
	 * @return How many foreign nodes are known by the
	 * 		   NodeAnchor.
	 */
	public int getForeignNodesCount() {
		int size = 0;
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			Iterator it = nodeImages.values().iterator();
			while (it.hasNext()) {
				AbstractNodeImage nodeImage = (AbstractNodeImage)it.next();
				if (nodeImage.isForeign) {
					size++;
				}
			}
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
		return size;								
	}
	
	/**
	 * Returns all system agent paths of foreign nodes 
	 * which have a specific application registered.  
	 * 
	 * @param applicationName
	 * @return
	 */
	public List getAllForeignSystemAgentPaths(String applicationName) {
		List systemAgents = new ArrayList();
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			Iterator it = nodeImages.values().iterator();
			while (it.hasNext()) {
				AbstractNodeImage nodeImage = (AbstractNodeImage)it.next();
				if (nodeImage.isForeign && nodeImage.hasApplication(applicationName)) {
					AgentPath agentPath = AgentPath.getSystemPath(nodeImage.getNodeName());
					systemAgents.add(agentPath);
				}
			}
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
		return systemAgents;										
	}
	
	/**
     * Adds a new local node to the cluster image knowledge of the current
     * node.
	 * 
	 * @param dispatcher
	 * @param nodeLocation
	 */
	public AbstractNodeImage addLocalNode(IAgentDispatcher dispatcher, NodeLocation nodeLocation) {
		AbstractNodeImage nodeImage = null;
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			nodeImage = createLocalNode(dispatcher, nodeLocation);
			// Set before the assertion, so localNodeImage is replaced even when the name already
			// exists.
			localNodeImage = nodeImage;
			// The node name must not be in the image yet; an existing entry would otherwise be
			// overwritten by put.
			AssertUtility.assertFalse(nodeImages.containsKey(nodeImage.getNodeName()));
			nodeImages.put(nodeImage.getNodeName(), nodeImage);
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
		return nodeImage;
	}
	
    /**
     * 
     * @param dispatcher
     * @param nodeLocation
     * @return
     */
	protected abstract AbstractNodeImage createLocalNode(IAgentDispatcher dispatcher, NodeLocation nodeLocation);
	
	/**
	 * 
	 * @return
	 */
	public AbstractNodeImage getLocalNodeImage() {
		return localNodeImage;
	}
	
    /**
     * Returns a Map representing the agents
     * of all known janet nodes with a specific Agent Path.
     * The Map maps AgentPaths with a Long indicating the 
     * agent's queue size.
     * 
     * @param agentPath the agentPath to query
     * @return A Map which maps AgentPaths to queue sizes.
     */
	public Map getAgentsQueueSizes(LocalAgentPath agentPath) {
        boolean acquired = false;
        try {
			lock.acquire();
			acquired = true;
			Map agentQueueSizes = new Hashtable();			
			Iterator it = nodeImages.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();			
				String nodeName = (String)entry.getKey();
				AbstractNodeImage nodeImage = (AbstractNodeImage)entry.getValue();
				try {
					// One remote call per known node, local node included, made while the lock is
					// held.
					long queueSize = nodeImage.getAgentDispatcher().getQueueSize(agentPath);
					// A result of -1 is left out of the map.
					if (queueSize != -1) {
						agentQueueSizes.put(new AgentPath(nodeName, agentPath), new Long(queueSize));
					}
				} catch (RemoteException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
            return agentQueueSizes;
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
		return new Hashtable();
	}


	/**
     * Does nodeImage for a given node name know about an application with
     * a capability?
     * 
     * @param nodeName
     * @param applicationName
     * @param capabilityName
     * @return
     */
	public boolean hasCapability(String nodeName, String applicationName, String capabilityName) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			Iterator it = nodeImages.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();			
				String currentNodeName = (String)entry.getKey();
				// Linear scan by key; an unknown node name gives false.
				if (currentNodeName.equals(nodeName)) {
					AbstractNodeImage nodeImage = (AbstractNodeImage)entry.getValue();
					return nodeImage.hasCapability(applicationName, capabilityName);
				}
			}
			return false;
		} catch(InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (acquired) lock.release();
		}
		return false;
	}

	/**
     * Does nodeImage for a given node name know about an application 
     * 
     * @param nodeName
     * @param applicationName
     * @return
     */
    public boolean hasApplication(String nodeName, String applicationName) {
        boolean acquired = false;
        try {
            lock.acquire();
            acquired = true;
            Iterator it = nodeImages.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();         
                String currentNodeName = (String)entry.getKey();
                if (currentNodeName.equals(nodeName)) {
                    AbstractNodeImage nodeImage = (AbstractNodeImage)entry.getValue();
                    return nodeImage.hasApplication(applicationName);
                }
            }
            return false;
        } catch(InterruptedException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } finally {
            if (acquired) lock.release();
        }
        return false;
    }    
    
    /**
     * Given a list of node names, searches of all which have the required 
     * capability on the given capability path, and returns them. 
     * 
     * @param path
     * @param nodeNamesToConsider
     * @return
     */
    public List getAllNodeNamesWithCapability(LocalCapabilityPath path, List nodeNamesToConsider) {
        boolean acquired = false;
        try {
            lock.acquire();
            acquired = true;
            List nodeNames = new ArrayList();   
            // Result follows the order of nodeNamesToConsider; names with no image are skipped and
            // duplicates are kept.
            Iterator it = nodeNamesToConsider.iterator();
            while (it.hasNext()) {
                String nodeName = (String)it.next();
                AbstractNodeImage nodeImage = (AbstractNodeImage)nodeImages.get(nodeName); 
                if (nodeImage != null) { 
                    if (nodeImage.hasCapability(path.getApplicationName(), path.getCapabilityName())) {
                        nodeNames.add(nodeName);
                    }
                }
            }                          
            return nodeNames;
        } catch(InterruptedException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } finally {
            if (acquired) lock.release();
        }        
        return new ArrayList();
    }

    public List getAgentPaths(CapabilityPath path) {
        boolean acquired = false;
        try {
            lock.acquire();
            acquired = true;
            List agentPaths = new ArrayList();           
            Iterator it = nodeImages.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();         
                String nodeName = (String)entry.getKey();               
                // Only the image of the path's node is used; an unknown node yields an empty list.
                if (nodeName.equals(path.getNodeName())) {
                    AbstractNodeImage nodeImage = (AbstractNodeImage)entry.getValue();
                    List agentNames = nodeImage.getAgentNames(path.getApplicationName(), path.getCapabilityName());
                    Iterator it2 = agentNames.iterator(); 
                    while (it2.hasNext()) {
                        String agentName = (String)it2.next();
                        agentPaths.add(new AgentPath(   path.getNodeName(), 
                                                        path.getApplicationName(), 
                                                        path.getCapabilityName(), 
                                                        agentName));
                    }
                }
            }
            return agentPaths;
        } catch(InterruptedException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } finally {
            if (acquired) lock.release();
        }        
        return new ArrayList();
    }

    public List getAllApplicationCapabilitesOn(String nodeName) {
        boolean acquired = false;
        try {
            lock.acquire();
            acquired = true;
            Iterator it = nodeImages.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();         
                String currentNodeName = (String)entry.getKey();
                // An unknown node name falls through to the empty list below.
                if (currentNodeName.equals(nodeName)) {
                    AbstractNodeImage nodeImage = (AbstractNodeImage)entry.getValue();                    
                    return nodeImage.getAllApplicationCapabilityPaths();
                }
            }
        } catch(InterruptedException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } finally {
            if (acquired) lock.release();
        }        
        return new ArrayList();
    }

    /**
     * Selects from a list of capability paths all those which also 
     * exist on OTHER nodes also.
     * 
     * @param localCapabilityPaths
     * @param excludingNodeNames
     * @return a sublist of localCapabilityPaths
     */
    public List existingCapabilitiesOnOtherNodes(List localCapabilityPaths, List excludingNodeNames) {
        List existingCapabilitiesOnOtherNodes = new ArrayList();
        // Each path is checked under its own lock acquisition, so the cluster image may change
        // between checks; input order is kept.
        Iterator it = localCapabilityPaths.iterator();
        while (it.hasNext()) {
            LocalCapabilityPath path = (LocalCapabilityPath)it.next();
            if (existsCapabilityOnOtherNodes(path, excludingNodeNames)) {
                existingCapabilitiesOnOtherNodes.add(path);
            }
        }
        return existingCapabilitiesOnOtherNodes;        
    }
    
    
    /**
     * Does at least one agent exist for a given capability on temporarily or permanently connected nodes?
     * 
     * @param path
     * @param excludingNodeNames
     * @return
     */
    protected boolean existsCapabilityOnOtherNodes(LocalCapabilityPath path, List excludingNodeNames) {
        boolean acquired = false;
        try {
            lock.acquire();
            acquired = true;
            Iterator it = nodeImages.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();         
                String nodeName = (String)entry.getKey();
                // The local node is checked as well unless its name is in excludingNodeNames.
                if (!excludingNodeNames.contains(nodeName)) {
                    AbstractNodeImage nodeImage = (AbstractNodeImage)entry.getValue();                    
                    if (nodeImage.getAgentCount(path.getApplicationName(), path.getCapabilityName()) > 0) {
                        return true;
                    }
                }
            }
            return false;
        } catch(InterruptedException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } finally {
            if (acquired) lock.release();
        }        
        return false;
    }
    
    
    
}
