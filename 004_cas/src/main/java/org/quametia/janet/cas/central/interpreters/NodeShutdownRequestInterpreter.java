package org.quametia.janet.cas.central.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.commands.NodeShutdownCommand;
import org.quametia.janet.cas.commands.NodeShutdownRequestCommand;
import org.quametia.janet.cas.node.CentralAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;

/**
 * When a NodeShutdownRequest comes in, we simply decide whether it was the single node request.
 * 
 * If so a shutdown may proceed immediately. Else the request needs to be put to a waiting list
 * and nodes on that list are asked to shutdown later when all requests dealt finished.
 * 
 * We do not ask the node. So we do not distinguish between supervisor and others.
 */
public class NodeShutdownRequestInterpreter extends CentralInterpreter {

	public void execute(CommandAccessor cmdAccessor) {
		
		if (cmdAccessor.getCommand() instanceof NodeShutdownRequestCommand){
			NodeShutdownRequestCommand cmd=(NodeShutdownRequestCommand)cmdAccessor.getCommand();
			
			try{
				CentralAnchor anchor=(CentralAnchor)cmdAccessor.getNode().getNodeAnchor();
				//if this is the single non central and registered node
				if (anchor.addShutdownRequest(cmd.getNodeName())){
					
					cmdAccessor.getSystemAgent(cmd.getNodeName()).accept(new NodeShutdownCommand());
				}
					
			}catch (Exception e){
				System.out.println(e.getMessage());
				e.printStackTrace();
				cmdAccessor.getLogger().exception(e);
			}
		}
	}

	
	
	/**
	 * Returns a list of the types of commands which are handled by this interpreter.
	 */
	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.cas.node.commands.NodeShutdownRequestCommand"); 
	} 
}
