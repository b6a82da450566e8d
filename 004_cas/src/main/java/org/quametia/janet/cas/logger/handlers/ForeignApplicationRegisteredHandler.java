/*
 * Reacts when another application registers. If any of its agent paths belongs to the remote
 * logger application with producer capability, it sends an install-logger command addressed back
 * to the current agent. That command goes to the producer agent on each of the registering
 * application's nodes. Each node is tried on its own, so a failing node is logged and the loop
 * moves on to the next.
 */
package org.quametia.janet.cas.logger.handlers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.agents.IAgent;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.handlers.ForeignApplicationRegisteredParams;
import org.quametia.janet.cas.logger.commands.InstallLoggerCommand;
import org.quametia.janet.cas.logger.gui.LoggerViewController;
import org.quametia.janet.cas.node.AgentPath;

/**
 * 	This handler receives foreign application registration.  
 * The application being registered may compatible with 
 * the current application if it has similar producer capability.
 */ 
public class ForeignApplicationRegisteredHandler implements IEventHandler {
	
	protected LoggerViewController viewController = null;
	protected IAgent currentAgent = null;

	public ForeignApplicationRegisteredHandler(LoggerViewController viewController, IAgent currentAgent) {
		super();
		this.viewController = viewController;
		this.currentAgent = currentAgent;	
	}

	public void occured(Event event) {
		if(event.getParams() instanceof ForeignApplicationRegisteredParams) {
			ForeignApplicationRegisteredParams params = (ForeignApplicationRegisteredParams)event.getParams();
			// The matching paths only decide whether to act; the command then goes to every node
			// name in the params, not only to the matched paths.
			List matchingAgentPaths = getMatchingPaths(params.getAgentPaths());
			
			if(matchingAgentPaths.isEmpty()){
				return;
			}

			// Built once and reused for every node; it carries the current agent's path, which the
			// producer side uses to reach this agent.
			InstallLoggerCommand cmd = new InstallLoggerCommand(currentAgent.getAgentPath());
			
			Iterator it = params.getNodeNames().iterator();
			while(it.hasNext()){
				String nodeName = (String)it.next();
				IAgentProxy foreignAgent = null;
				try {
					foreignAgent = currentAgent.getForeignAgent(nodeName, "PRODUCER");
					foreignAgent.accept(cmd);
				} catch (Exception e) {
					System.out.println(e.getMessage());	
					e.printStackTrace();
					currentAgent.getLogger().exception(e);
				}		
			}
		}
	}
	
	/**
	 * Keeps the paths whose application name is REMOTE_LOGGER and whose capability name is
	 * PRODUCER; for example, a REMOTE_LOGGER path with capability CONSUMER is dropped. An empty
	 * input gives an empty list.
	 */
	protected List getMatchingPaths(List agentPaths){
		List matchingAgentPaths = new ArrayList();
		Iterator it = agentPaths.iterator();
		while(it.hasNext()){
			AgentPath agentPath = (AgentPath)it.next();
			if(agentPath.getApplicationName().equals("REMOTE_LOGGER")
				&& agentPath.getCapabilityName().equals("PRODUCER")){
				matchingAgentPaths.add(agentPath);
			}
		}
		return matchingAgentPaths;
	}
}
