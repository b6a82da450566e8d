/*
 * Starts the monitor consumer: it opens the view, stores the consumer anchor, asks producers
 * already present to install this agent, and registers a handler for applications that register
 * later. The order matters because producers answer the install command by sending SetMaskCommand
 * and DisplayAttributeCommand back, and those interpreters find the view only through the anchor.
 */
package org.quametia.janet.cas.monitor.interpreters;

import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.events.EventHandlerEnvelope;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.monitor.MonitorConsumerAnchor;
import org.quametia.janet.cas.monitor.commands.InstallProducerCommand;
import org.quametia.janet.cas.monitor.commands.StartCommand;
import org.quametia.janet.cas.monitor.gui.MonitorView;
import org.quametia.janet.cas.monitor.gui.MonitorViewController;
import org.quametia.janet.cas.monitor.handlers.ForeignApplicationRegisteredHandler;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Opens the monitor window and installs the handler for new applications.
 */
public class StartInterpreter
	extends AbstractConsumerInterpreter
	implements IInterpreter
{

	/** Inherited. */
	public void execute(CommandAccessor cmdAccessor)
	{
		if (cmdAccessor.getCommand() instanceof StartCommand)
		{
			MonitorViewController controller = MonitorView.open(
				cmdAccessor.getNodeAccessor());
			controller.setApplication(cmdAccessor.getApplication());
			// The anchor is stored before any install command goes out, so replies from producers
			// can reach the view.
			installAnchor(cmdAccessor, controller);
			installProducers(cmdAccessor);
			// Registered after the broadcast so producers of later applications are covered by
			// ForeignApplicationRegisteredHandler; a producer reached both ways installs the
			// consumer once, since it skips consumers it already records.
			installHandler(cmdAccessor);
		}
	}
	
	/** Installs the handler for foreign applications. */
	protected void installHandler(CommandAccessor cmdAccessor)
	{
		cmdAccessor.setNodeLabel("MONITOR");
		IEventHandler handler = new ForeignApplicationRegisteredHandler();
		EventHandlerEnvelope env = new EventHandlerEnvelope(
			handler, cmdAccessor.getAgentPath());
		HandlerList handlers = new HandlerList(env);
		cmdAccessor.getNodeEventRegistry().register(
			"FOREIGN_APPLICATION_REGISTERED", handlers,
			cmdAccessor.getApplication());
	}
	
	/** Installs the consumer anchor object. */
	protected void installAnchor(
		CommandAccessor cmdAccessor, MonitorViewController controller)
	{
		cmdAccessor.getApplicationObjectSpace().put(
			"MONITOR_CONSUMER_ANCHOR",
			new MonitorConsumerAnchor(controller));
	}

	/** Sends an install command to all foreign monitor producer agents. */
	protected void installProducers(CommandAccessor cmdAccessor)
	{
		// One accept goes to the proxy returned for all foreign MONITOR PRODUCER agents; any
		// exception is logged and swallowed, so execute still goes on to register the handler.
		try
		{
			InstallProducerCommand cmd =
				new InstallProducerCommand(
					cmdAccessor.getCurrentAgent().getAgentPath());
			IAgentProxy agents = cmdAccessor.getCurrentAgent().getAllForeignAgents(
				"MONITOR", "PRODUCER");
			agents.accept(cmd);
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e);
		}
	}
	
	/** Inherited. */
	public StringVector commandNames()
	{
		return new StringVector(
			"org.quametia.commons.janet.cas.monitor.commands.StartCommand");
	}
	
}
