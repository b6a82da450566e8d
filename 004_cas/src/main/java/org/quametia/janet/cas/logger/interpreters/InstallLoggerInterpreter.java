/*
 * Sets up log forwarding from this node to a remote logger server. For an install command it
 * creates a LogCollector bound to the server's agent and a LogListener over it, and keeps both in
 * the application object space. It then raises an event asking for the listener to be added to the
 * node logger. Only when a new listener was made does it also register a NodeDeregisteredHandler,
 * so the listener is removed again when the server's node leaves. Any exception is printed and
 * logged, not rethrown.
 */
package org.quametia.janet.cas.logger.interpreters;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.logging.AddLogListenerParams;
import org.quametia.commons.util.logging.ILogListener;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.events.EventHandlerEnvelope;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.logger.LogCollector;
import org.quametia.janet.cas.logger.LogListener;
import org.quametia.janet.cas.logger.commands.InstallLoggerCommand;
import org.quametia.janet.cas.logger.handlers.NodeDeregisteredHandler;
import org.quametia.janet.cas.node.IllegalAgentAccessException;
import org.quametia.janet.cas.node.NoSuchAgentException;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class InstallLoggerInterpreter extends LoggerInterpreter implements IInterpreter  {
    public void execute(CommandAccessor cmdAccessor) {
        if(cmdAccessor.getCommand() instanceof InstallLoggerCommand) {
            try {
        		InstallLoggerCommand cmd = (InstallLoggerCommand)cmdAccessor.getCommand();
        		
        		ILogListener logListener = installLoggerListener(cmdAccessor, cmd);
        		// A null result means a listener for this server already existed, so no second
        		// deregistration handler is registered.
        		if(logListener != null)
        			registerForEvents(cmdAccessor, logListener);
	        }
	        catch(Exception e) {
	        	System.out.println(e.getMessage());
	        	e.printStackTrace();
	        	cmdAccessor.log(e);
	        }
        }
    }

	protected void registerForEvents(CommandAccessor cmdAccessor, ILogListener logListener) {
		
		IEventHandler handler = new NodeDeregisteredHandler(cmdAccessor.getNodeAccessor(), 
				cmdAccessor.getLogger(), logListener);

		// The envelope ties the handler to the agent that ran this command.
		EventHandlerEnvelope env = new EventHandlerEnvelope(handler, cmdAccessor.getAgentPath());
		HandlerList handlerList = new HandlerList(env);
		cmdAccessor.getNodeEventRegistry().register("NODE_DEREGISTERED", handlerList, cmdAccessor.getApplication());
	}

	/**
	 * @throws IllegalAgentAccessException 
	 * @throws NoSuchAgentException 
	 */
	protected ILogListener installLoggerListener(CommandAccessor cmdAccessor, InstallLoggerCommand cmd) 
		throws NoSuchAgentException, IllegalAgentAccessException {
		//Check if a listener is already installed
		String listenerKey = cmd.getAgentPathToLoggerServer().getQualifiedPathName();
		// The server's qualified path is the key, so a second install for the same server returns
		// null without creating anything.
		if(cmdAccessor.getApplicationObjectSpace().contains(listenerKey)){
			return null;
		}else {
			// For a server path P, the collector is stored under P-Listener and the listener
			// itself under P.
			String collectorKey = getCollectorKey(listenerKey);
			
			IAgentProxy consumerAgent = cmdAccessor.getAgent(cmd.getAgentPathToLoggerServer());
			LogCollector logCollector = new LogCollector(consumerAgent);
			ILogListener logListener = new LogListener(logCollector);
			
			//Keep the logCollector and the logListener
			cmdAccessor.getApplicationObjectSpace().put(collectorKey, logCollector);
			cmdAccessor.getApplicationObjectSpace().put(listenerKey, logListener);
	        
	        // The listener is added by raising an event on the node event registry, whose params
	        // carry both the listener and the node logger.
	        AddLogListenerParams params = new AddLogListenerParams(logListener, cmdAccessor.getLogger()); 
	        Event event = new Event("EVENT_ADD_LOG_LISTENER", params);
	        cmdAccessor.getNodeEventRegistry().occured(event);                
	        return logListener;
		}
	}

	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.janet.cas.logger.commands.InstallLoggerCommand");
	}
}
