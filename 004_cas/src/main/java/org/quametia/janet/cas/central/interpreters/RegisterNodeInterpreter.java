package org.quametia.janet.cas.central.interpreters;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.List;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.commands.RegisterNodeCommand;
import org.quametia.janet.cas.commands.RegisteredNodeCommandEvaluator;
import org.quametia.janet.cas.node.CentralAnchor;
import org.quametia.janet.cas.node.IAgentDispatcher;
import org.quametia.janet.cas.node.NodeLocation;
import org.quametia.janet.cas.node.interpreters.AbstractRegisterNodeTrait;
import org.quametia.janet.cas.node.interpreters.RegisterNodeTrait;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.ICommandEvaluator;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Interpreter which registers a node in the system. This is done by placing its agentDispatcher in the node anchor. 
 * All this works only on Central.  
 * 
 * <BR>CLASS DETAILS:
 * <BR><B>Type:</B> IInterpreter
 * <BR><B>Patterns Used:</B> Command
 */
public class RegisterNodeInterpreter extends CentralInterpreter implements IInterpreter {

	/**
	 * This runs during construction, before subclass fields are initialized. Subclasses override
	 * createRegisterNodeTrait to supply another trait.
	 */
	protected AbstractRegisterNodeTrait registerNodeTrait=createRegisterNodeTrait(); 		
	
	protected AbstractRegisterNodeTrait createRegisterNodeTrait(){
		
		return new RegisterNodeTrait();
	}
	/**
	 * Gets a remote agent dispatcher from the registry according to its node location.
	 * 
	 * The agent dispatcher then gets registered in the central node anchor. Finally 
	 * the newly registered node is told the locations of all other nodes.
	 */
	public void execute(CommandAccessor cmdAccessor) {

		if (cmdAccessor.getCommand() instanceof RegisterNodeCommand){
			RegisterNodeCommand command=(RegisterNodeCommand)cmdAccessor.getCommand();
			
			// The cast assumes this interpreter runs on central, where the anchor is a
			// CentralAnchor.
			CentralAnchor anchor=(CentralAnchor)cmdAccessor.getAbstractNodeAnchorIfPrivilege();
						
			IAgentDispatcher agentDispatcher=null;

			try{
				agentDispatcher=registerNodeTrait.getAgentDispatcher(command.getNodeLocation(), cmdAccessor.getLogger());
				
				anchor.registerNode(agentDispatcher,command.getNodeLocation());
				
			}catch (RemoteException ex){
				System.out.println(ex.getMessage());
				ex.printStackTrace();
				cmdAccessor.log(ex);
				// A RemoteException aborts the whole registration, and so does a NotBoundException
				// below.
				return;
			}catch (NotBoundException ex){
				System.out.println(ex.getMessage());
				ex.printStackTrace();
				cmdAccessor.log(ex);
				return;
			}
			
			
			//send about all nodes
			
			NodeLocation nodeLocation=command.getNodeLocation();
			
			List nodeLocations = anchor.getCentralClusterImage().getAllForeignNodeLocations();
			// The new node is removed so it is not told about itself. The assertion expects it to
			// be among the registered locations.
			boolean found=nodeLocations.remove(nodeLocation);
			AssertUtility.assertTrue(found);
			
			ICommandEvaluator commandEvaluator=new RegisteredNodeCommandEvaluator(nodeLocations);
			
			//send these
			try{
				IAgentProxy agent=cmdAccessor.getSystemAgent(nodeLocation.getNodeName());
				// The evaluator turns the remaining locations into one command for the new node's
				// system agent. A failure is logged, and the event below is still sent.
				agent.accept(commandEvaluator.get());
			}catch (Exception ex){
				System.out.println(ex.getMessage());
				ex.printStackTrace();
				cmdAccessor.log(ex);
			}

			// This is sent whether or not informing the node succeeded.
			registerNodeTrait.sendEventNodeAboutToRegister(cmdAccessor, nodeLocation.getNodeName());
			
		}
	}



	/**
	 * RegisterNodeCommand is used by this interpreter.
	 */
	public StringVector commandNames(){
		
		return new StringVector("org.quametia.commons.cas.node.commands.RegisterNodeCommand"); 

	}

}
