package org.quametia.janet.cas.central.interpreters;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.exception.InsufficientPrivilegeException;
import org.quametia.janet.cas.commands.DeregisterNodeCommand;
import org.quametia.janet.cas.commands.NodeShutdownCommand;
import org.quametia.janet.cas.node.CentralAnchor;
import org.quametia.janet.cas.node.interpreters.DeregisterNodeTrait;
import org.quametia.janet.cas.node.interpreters.NodeShutdownInterpreter;
import org.quametia.janet.cas.scheduling.CommandAccessor;

/**
 * Interpreter which deregisters a node from the system. 
 * All this works only on Central.  
 * 
 * <BR>CLASS DETAILS:
 * <BR><B>Type:</B> IInterpreter
 * <BR><B>Patterns Used:</B> Command
 */
public class DeregisterNodeInterpreter extends CentralInterpreter {
	
	DeregisterNodeTrait deregisterNodeTrait=new DeregisterNodeTrait();
	

	
	/**
	 * Commands of any other type are ignored. Unbinding runs after either branch, so the registry
	 * entry goes for central and for other nodes alike.
	 */
	public void execute(CommandAccessor cmdAccessor) {
		
		if (cmdAccessor.getCommand() instanceof DeregisterNodeCommand){
			DeregisterNodeCommand cmd=(DeregisterNodeCommand)cmdAccessor.getCommand();
			
			if (deregisteringNodeIsCentral(cmdAccessor)){
				deregisterCentral(cmdAccessor);
			}else{
				deregisterNode(cmdAccessor, cmd.getNodeName());
			}
			
			unbind(cmdAccessor,cmd);
		}
		
	}
	/**
	 * Deregister the node immediately. 
	 * 
	 * NOTE: A node which is not central is removed from the list of shutdown requests. After it is
	 * deregistered, the next node waiting for shutdown permission, if any, is told to shut down.
	 */
	protected void deregisterNode(CommandAccessor cmdAccessor, String nodeName) {
		
		// Any failure is logged and swallowed. The caller still goes on to unbind.
		try{
			CentralAnchor anchor=(CentralAnchor)cmdAccessor.getNode().getNodeAnchor();

			// "central" is the name installNodeAnchor gives to the central node.
			boolean isCentral="central".equals(nodeName);

			//if a node is shut down directly (not central) 
			if (!isCentral){

				// Only non-central nodes are in the shutdown request list. The assertion expects
				// this node to have asked for shutdown first.
				boolean objectFound=anchor.removeShutdownRequest(nodeName);
				AssertUtility.assertTrue(objectFound);

			} 

			//central is not in the list of shutdownRequests
			deregisterNodeTrait.deregisterNode(cmdAccessor);

			if (!isCentral){

				// Once this node is gone, the next waiting node gets permission. This way
				// shutdowns proceed one node at a time.
				String nodeWaitingForShutdownPermission=anchor.getNextShutdownRequest();

				if (nodeWaitingForShutdownPermission!=null){
					cmdAccessor.getSystemAgent(nodeWaitingForShutdownPermission).accept(new NodeShutdownCommand());
				}	
			}
		}catch (Exception e){
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e);
		}
	}

	
	/**
	 * Unbinds several objects which are bound specifically for central. Also make central ready to stop.
	 * 
	 */
	protected void deregisterCentral(CommandAccessor cmdAccessor){

		deregisterNodeTrait.deregisterCentral(cmdAccessor);
		
		unbindClusterSubobjects(cmdAccessor);
	}
	
	
	/**
	 * Unbinds the cluster subobjects of central.
	 */
	protected void unbindClusterSubobjects(CommandAccessor cmdAccessor){

		NodeShutdownInterpreter.unbindClusterSubobjects(cmdAccessor);
	}
	
	
	
	protected void unbind(CommandAccessor cmdAccessor, DeregisterNodeCommand cmd){
		
		try{
			deregisterNodeTrait.unbind(cmdAccessor.getSystemApplication().getCentralRegistryLocation(),cmd.getRMINodeName());
		}catch(Exception e){
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e);
		}
	}
	
	
	/**
	 * Returns true if the node to be deregistered is the node where this Interpreter runs.
	 * 
	 * @param cmdAccessor
	 * @return boolean true if this is the central node
	 */
	protected boolean deregisteringNodeIsCentral(CommandAccessor cmdAccessor) {
		
		DeregisterNodeCommand cmd=(DeregisterNodeCommand)cmdAccessor.getCommand();

		try{
		
			//this is true if the nodes names are identical
			return (cmdAccessor.getNode().getName().equals(cmd.getNodeName()));
		}catch (InsufficientPrivilegeException e){
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e);
		}
		
		return false; 
	}	
	
	/**
	 * DeregisterNodeCommand is used by this interpreter.
	 */
	public StringVector commandNames() {
		
		return new StringVector("org.quametia.commons.cas.node.commands.DeregisterNodeCommand"); 
	}

}
