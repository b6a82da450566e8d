package org.quametia.janet.cas.central.interpreters;

import java.rmi.AccessException;
import java.rmi.AlreadyBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.inet.RMIUtility;
import org.quametia.commons.util.inet.RegistryLocation;
import org.quametia.janet.cas.commands.NodeStartedCommand;
import org.quametia.janet.cas.node.CentralAnchor;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.interpreters.NodeStartedTrait;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;
import org.quametia.janet.cas.spaces.IObjectSpace;

/**
 * 
 * Interpreter that runs on central for NodeStartedCommands. This readies up Central. 
 * 
 * <BR>CLASS DETAILS:
 * <BR><B>Application:</B> Interpreter 
 * <BR><B>Patterns Used:</B> Command
 */
public class NodeStartedInterpreter extends CentralInterpreter implements
		IInterpreter {
	/** The text to be displayed in the title of the frame when central started. */
	public static final String ViewTitle = "Janet.central";
	public static final String Label = "Central";

	/** The registry to work with. */
	protected Registry registry=null;
	protected NodeStartedTrait nodeStartedTrait=new NodeStartedTrait();
	
	/**
	 * Installs the central anchor, binds central in the registry, binds the cluster subobjects
	 * and shows the GUI. The command's future is signalled in any case.
	 * 
	 * @param cmdAccessor accessor holding the NodeStartedCommand with central data
	 */
	public void execute(CommandAccessor cmdAccessor) {
		
		if (cmdAccessor.getCommand() instanceof NodeStartedCommand){
				
			//The command holds the central attributes. We now have to create the instances and bind them
			NodeStartedCommand command=(NodeStartedCommand)cmdAccessor.getCommand();
	
			IObjectSpace os=cmdAccessor.getObjectSpace();


			//this sets the central anchor which we can use from now on
			installNodeAnchor(os,command.getNode());
			
			try{
				// A failed bind ends start-up here. The future gets the exception and is
				// signalled, and cluster subobjects and GUI are skipped.
				registerNode(command,os);
			}catch (Exception ex){ //This should normally not happen. Otherwise system cannot run.
				System.out.println(ex.getMessage());
				ex.printStackTrace();
				cmdAccessor.log(ex);
				command.getFuture().setException(ex);
				command.getFuture().signal();
				return;
			}
			
			try{
				// A failure here is recorded on the future, but start-up goes on. The GUI is shown
				// and the future is signalled, so waiters see the exception.
				nodeStartedTrait.bindClusterSubobjects(cmdAccessor.getNode(), command);
			}catch (Exception ex){
				System.out.println(ex.getMessage()+": cannot bind cluster subobject");
				ex.printStackTrace();
				cmdAccessor.log(ex);
				command.getFuture().setException(ex);
			}

			nodeStartedTrait.showGUI(command);

			command.getFuture().signal();
		}
		
	}
	
	/**
	 * Creates the central anchor and puts it into the object space
	 * 
	 * @param os the object space to place the anchor in
	 * @param node the node to be tied to central; it is named "central"
	 * @return the central anchor just created
	 */
	protected CentralAnchor installNodeAnchor(IObjectSpace os, Node node){
	
		CentralAnchor anchor=new CentralAnchor(node);

		//writes this for information at system start
		anchor.setViewTitle(ViewTitle);
		anchor.setLabel(Label); 
		
		os.put("NodeAnchor", anchor);
		
		// DeregisterNodeInterpreter compares node names against this literal.
		node.setName("central");
		
		return anchor;
	}

	
	protected void shutdown(){
	}


	protected boolean  registerNode(NodeStartedCommand command, IObjectSpace os) throws AccessException, RemoteException, AlreadyBoundException{

		RegistryLocation location=command.getCentralRegistryLocation();
		// This local registry hides the field, which is not set here.
		Registry registry=RMIUtility.ensureRegistryExists(location);
		
		// bind, unlike rebind, throws AlreadyBoundException if this name is already bound in the
		// registry.
		registry.bind("Janet.node.central",command.getNode().getAgentDispatcher());
		
		getAnchor(os).setName("central");
		return true;
	}
	
	

	
	/**
	 * Checks if the registry argument is still alive.
	 * 
	 * @param registry - may be null
	 * @throws RemoteException if transport failed
	 * @throws AccessException if registry can only be accessed locally 
	 */
	protected void checkAlive(Registry registry) throws RemoteException, AccessException {
		if (registry != null){
			// list is called only to force a remote round trip. Its result is discarded. A null
			// registry is not checked at all.
			registry.list();//just to see if this fails
		}
	}
	
	
	/**
	 * NodeStartedCommand is used by this interpreter.
	 */
	public StringVector commandNames(){
		
		return new StringVector("org.quametia.commons.cas.node.commands.NodeStartedCommand"); 

	}
}
