/*
 * Serializable priority-1 command that carries a node's start-up settings in one object: the node
 * itself, a FutureResult, two registry locations, two descriptor lists and a GUI flag. The getters
 * hand back the stored references. getCentralNodeLocation derives a NodeLocation from the central
 * registry location.
 */
package org.quametia.janet.cas.commands;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.quametia.commons.threads.FutureResult;
import org.quametia.commons.util.inet.RegistryLocation;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.NodeLocation;
import org.quametia.janet.cas.scheduling.ICommand;

public class NodeStartedCommand implements ICommand, Serializable
{
    public static final String QualifiedName = "org.quametia.commons.cas.node.commands.NodeStartedCommand";
    protected Node node=null;
    protected FutureResult future=null;
    protected RegistryLocation centralRegistryLocation=null,localRegistryLocation=null;
	protected boolean startGUI = false;
	/**
	 * These empty lists are defaults only for the protected constructor. The public constructor
	 * replaces them with whatever lists it is given, null included.
	 */
	protected List clusterSpaceDescriptors = new ArrayList();
	protected List clusterEventRegistryDescriptors = new ArrayList();
    public FutureResult getFuture()
    {
	return future;
    }

    protected NodeStartedCommand()
    {
    }

    public NodeStartedCommand(	Node node, FutureResult future, RegistryLocation centralRegistryLocation, 
    							RegistryLocation localRegistryLocation, 
								List clusterSpaceDescriptors,
								List clusterEventRegistryDescriptors,
								boolean startGUI)
    {
	this.node=node;
	this.future=future;
	this.centralRegistryLocation=centralRegistryLocation;
	this.localRegistryLocation=localRegistryLocation;
	// Stores the caller's lists themselves, not copies, so later changes made by the caller show
	// through the getters.
	this.clusterSpaceDescriptors=clusterSpaceDescriptors;
	this.clusterEventRegistryDescriptors=clusterEventRegistryDescriptors;
	this.startGUI=startGUI;
    }

    public String getQualifiedName()
    {
	return QualifiedName;
    }

    public int getPriority()
    {
	return 1;
    }

    public String toLogString()
    {
	return "NodeStartedCommand";
    }

    public Node getNode()
    {
	return node;
    }

    public RegistryLocation getCentralRegistryLocation()
    {
	return centralRegistryLocation;
    }

    public RegistryLocation getLocalRegistryLocation()
    {
	return localRegistryLocation;
    }

    public Object clone() throws CloneNotSupportedException 
    {
	// Object.clone copies references, so the copy shares the node, future, registry locations and
	// both lists with the original.
	NodeStartedCommand cmd = (NodeStartedCommand)super.clone();
	return cmd;
    }
    public NodeLocation getCentralNodeLocation()
    {
    	// Builds a fresh NodeLocation on every call, named "central" and given the central
    	// registry location. If that location is null, the NodeLocation receives null.
    	return new NodeLocation("central",getCentralRegistryLocation());
    }
	public boolean isStartGUI()
	{
		return startGUI;
	}
	public List getClusterSpaceDescriptors()
	{
		return clusterSpaceDescriptors;
	}
	public List getClusterEventRegistryDescriptors()
	{
		return clusterEventRegistryDescriptors;
	}
}
