package org.quametia.janet.cas.node;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.quametia.janet.cas.commands.DeregisterNodeCommand;
import org.quametia.janet.cas.scheduling.Acknowledge;

/**
 * this class represents the remote view of the central node.
 * 
 * the central node is the local node the CentralAnchor runs on.
 */
public class CentralAnchor extends AbstractNodeAnchor
{
	public static final String RMI_NAME = "Janet.node.central";
	public static final String NAME = "central";
	
	protected CentralClusterImage clusterImage = new CentralClusterImage();
	protected List nodesRequestingShutdown = new ArrayList();
	
	protected CentralAnchor()
	{
		super();
	}
	public CentralAnchor(Node node)
	{
		super(node);
	}
	
	/**
	 * only the central view is allowed to change the cluster
	 * so we return the central ClusterImage with write access.
	 */
	public CentralClusterImage getCentralClusterImage()
	{
		return clusterImage;
	}
	
	public AbstractClusterImage getClusterImage()
	{
		return clusterImage;
	}
	
	public void registerNode(IAgentDispatcher agentDispatcher, NodeLocation nodeLocation)
	{
		clusterImage.addNodeImage(agentDispatcher, nodeLocation);
	}
	

	public void setName(String nodeName) 
	{
		super.setName(nodeName);
	}
	
	/**
	 * return the dispatcher for the CentralAgent, which is
	 * the node local dispatcher where this CentralAnchor runs.
	 */
	public IAgentDispatcher getCentralDispatcher()
	{
		return node.getAgentDispatcher();
	}

	
	//a shutdown request is only accepted if the queue was empty before,
	//so return true in this case.
	public boolean addShutdownRequest(String nodeName)
	{
		boolean accepted;
		synchronized(nodesRequestingShutdown)
		{
			nodesRequestingShutdown.add(nodeName);
			accepted = (nodesRequestingShutdown.size() == 1);
		}
		return accepted;
	}
	
	public boolean removeShutdownRequest(String nodeName)
	{
		boolean remove;
		synchronized (nodesRequestingShutdown)
		{
			remove = nodesRequestingShutdown.remove(nodeName);
		}
		return remove;
	}

	/**
	 * Returns the head of the queue without removing it, or null when the queue is empty.
	 */
	public String getNextShutdownRequest()
	{
		synchronized (nodesRequestingShutdown)
		{
			if(nodesRequestingShutdown.isEmpty())
				return null;
			
			return (String) nodesRequestingShutdown.get(0);
		}
	}
	
	public boolean disconnectRequest(Node node)
	{
		if(!mayDisconnect())
			return false;
		
		try
		{
			DeregisterNodeCommand cmd = new DeregisterNodeCommand(node.getName(), node.getRMIName());
			//wait for the acknowledge of the deregistration, at most 5 seconds
			Acknowledge ack = new Acknowledge();
			node.getSystemApplication().getCentralAgent().accept(cmd, ack);
			// Waits at most 5000 ms for the acknowledge. Any exception is logged, and the node is
			// stopped either way.
			ack.acquire(5000L);
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			node.getLogger().exception(e);
		}
		node.stop();
		return true;
	}

	public boolean mayDisconnect()
	{
		if(!super.mayDisconnect())
			return false;
		
		if(getClusterImage().getForeignNodesCount() > 0)
		{
			// The dialog is modal and blocks the calling thread until it is dismissed.
			JOptionPane.showMessageDialog(null, "Central still connected with nodes!");
			return false;
		}
		return true;
	}
}
