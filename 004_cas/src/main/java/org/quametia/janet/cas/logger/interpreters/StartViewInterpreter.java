/*
 * Starts the remote logger viewer. On a start-view command it opens the view, labels the node
 * RemoteLogger and stores a LoggerServerAnchor holding the controller. It then sends an
 * install-logger command to the foreign producer agents known now. Last, it registers a handler
 * that does the same for applications that register later. Other command types are ignored.
 */
package org.quametia.janet.cas.logger.interpreters;

import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.events.EventHandlerEnvelope;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.logger.LoggerServerAnchor;
import org.quametia.janet.cas.logger.commands.InstallLoggerCommand;
import org.quametia.janet.cas.logger.commands.StartViewCommand;
import org.quametia.janet.cas.logger.gui.LoggerView;
import org.quametia.janet.cas.logger.gui.LoggerViewController;
import org.quametia.janet.cas.logger.handlers.ForeignApplicationRegisteredHandler;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class StartViewInterpreter extends LoggerInterpreter implements IInterpreter  {
    public void execute(CommandAccessor cmdAccessor) {
        if(cmdAccessor.getCommand() instanceof StartViewCommand) {
    		LoggerViewController controller = LoggerView.open(cmdAccessor.getNodeAccessor(), cmdAccessor.getApplication());
    		
    		// The anchor is stored before any install command goes out, so
    		// DisplayLogEntryInterpreter can find the controller once producers send entries.
    		installServerAnchor(cmdAccessor, controller);
    		installLoggers(cmdAccessor);
    		registerForEvents(cmdAccessor, controller);
        }
    }

	protected void registerForEvents(CommandAccessor cmdAccessor, LoggerViewController controller) {
		registerForeignApplicationRegistered(cmdAccessor, controller);
	}

	protected void installServerAnchor(CommandAccessor cmdAccessor, LoggerViewController controller) {
		cmdAccessor.setNodeLabel("RemoteLogger");
		cmdAccessor.getObjectSpace().put("LoggerServerAnchor", new LoggerServerAnchor(controller));
	}

	/**
	 * Covers producers that appear after start-up; installLoggers reaches only those already
	 * known.
	 */
	protected void registerForeignApplicationRegistered(CommandAccessor cmdAccessor, LoggerViewController viewController) {
		IEventHandler handler = new ForeignApplicationRegisteredHandler(viewController, 
				cmdAccessor.getCurrentAgent());
		
		EventHandlerEnvelope env = new EventHandlerEnvelope(handler, cmdAccessor.getAgentPath());
		HandlerList handlers = new HandlerList(env);
		cmdAccessor.getNodeEventRegistry().register("FOREIGN_APPLICATION_REGISTERED", handlers,
				cmdAccessor.getApplication());
	}

	protected void installLoggers(CommandAccessor cmdAccessor) {
        //	prepare command
        try {
			// The command carries this agent's path, which InstallLoggerInterpreter uses on the
			// producer side both to reach this agent and as the listener key.
			InstallLoggerCommand cmd = 
				new InstallLoggerCommand(cmdAccessor.getCurrentAgent().getAgentPath());
			
			//first get all foreign agent proxies that have producer capabilities
			IAgentProxy agents = cmdAccessor.getCurrentAgent().getAllForeignAgents("PRODUCER");
			// A failure here is printed and logged, and start-up still goes on to the event
			// registration.
			agents.accept(cmd);
		} catch (Exception e) {
			System.out.println(e.getMessage());	
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e);
		}
	}

	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.janet.cas.logger.commands.StartViewCommand");
	}
}
