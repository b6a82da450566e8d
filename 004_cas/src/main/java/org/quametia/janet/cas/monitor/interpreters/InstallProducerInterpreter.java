package org.quametia.janet.cas.monitor.interpreters;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.events.EventHandlerEnvelope;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.events.ILocalEventRegistry;
import org.quametia.janet.cas.monitor.MonitorProducerAnchor;
import org.quametia.janet.cas.monitor.commands.DisplayAttributeCommand;
import org.quametia.janet.cas.monitor.commands.InstallProducerCommand;
import org.quametia.janet.cas.monitor.commands.SetMaskCommand;
import org.quametia.janet.cas.monitor.handlers.NodeShutdownHandler;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.IllegalAgentAccessException;
import org.quametia.janet.cas.node.NoSuchAgentException;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Registers a monitor consumer agent with the local producer.
 * The consumer is added to the producer anchor, the monitor mask
 * is sent to the consumer and a handler for node shutdown is installed.
 */
public class InstallProducerInterpreter
	extends AbstractProducerInterpreter
	implements IInterpreter
{

	/** Inherited. */
	public void execute(CommandAccessor cmdAccessor)
	{
		if (cmdAccessor.getCommand() instanceof InstallProducerCommand)
		{
			InstallProducerCommand cmd =
				(InstallProducerCommand)cmdAccessor.getCommand();
			AgentPath consumerAgentPath = cmd.getAgentPath();
			MonitorProducerAnchor anchor = getAnchor(cmdAccessor);
			
			// Repeated install commands for the same consumer path, as sent by StartInterpreter
			// and ForeignApplicationRegisteredHandler, return here. This avoids sending the mask
			// twice or registering a second shutdown handler.
			if (isAlreadyInstalled(anchor, consumerAgentPath)) return;
			IAgentProxy consumerAgent = getConsumerAgent(cmdAccessor, consumerAgentPath);
			// getConsumerAgent has already logged a missing or inaccessible agent; nothing is
			// recorded then.
			if (consumerAgent==null) return;
			// The consumer is recorded before the mask is sent. If sending fails, the entry is
			// removed again before execute returns, so a later install command can try again.
			anchor.getConsumerAgentPaths().put(
				consumerAgentPath.getQualifiedPathName(), consumerAgent);
			if (!sendNodeMask(cmdAccessor, consumerAgent))
			{
				anchor.getConsumerAgentPaths().remove(
					consumerAgentPath.getQualifiedPathName());
				return;
			}
			
			// register the consumer as monitor agent of the node
			cmdAccessor.getNodeIfPrivilege().addMonitorAgent(consumerAgent);
			
			// This runs last, so only consumers that received the mask get a shutdown handler.
			registerShutdownHandler(cmdAccessor, consumerAgent, consumerAgentPath);
		}
	}
	
	/**
	 * Registers a handler for the node shutdown.
	 */
	protected void registerShutdownHandler(
		CommandAccessor cmdAccessor, IAgentProxy consumerAgent,
		AgentPath consumerAgentPath)
	{
		// Each consumer gets its own handler list. It is stored in the anchor under the consumer's
		// qualified path, so UnInstallProducerInterpreter can deregister exactly this list.
		ILocalEventRegistry registry = cmdAccessor.getNodeEventRegistry();
		AgentPath agentPath = cmdAccessor.getAgentPath();
		ApplicationAccessor app = cmdAccessor.getApplication();
		IAgentProxy localAgent = cmdAccessor.getAgentProxy();
		// This node name must equal the one used in sendNodeMask, because the handler unsets the
		// consumer's mask by that name.
		IEventHandler handler = new NodeShutdownHandler(
			cmdAccessor.getNodeAccessor().getName(), localAgent,
			consumerAgent, consumerAgentPath);
		EventHandlerEnvelope env = new EventHandlerEnvelope(handler, agentPath);
		HandlerList handlerList = new HandlerList(env);
		registry.register("NODE_SHUTTING_DOWN", handlerList, app);

		MonitorProducerAnchor anchor = getAnchor(cmdAccessor);
		anchor.getShutdownHandlers().put(
			consumerAgentPath.getQualifiedPathName(), handlerList);
	}
	
	/** Sends the node mask and default values to the monitor consumer. */
	protected boolean sendNodeMask(
		CommandAccessor cmdAccessor, IAgentProxy consumerAgent)
	{
		try
		{
			String nodeName = cmdAccessor.getNodeAccessor().getName();
			Map monitorMaskDefaultValues =
				cmdAccessor.getApplication().getMonitorMaskDefaultValues();
			SetMaskCommand setMaskCmd = new SetMaskCommand(
				cmdAccessor.getApplication().getMonitorMask(), nodeName);
			DisplayAttributeCommand attrCmd = new DisplayAttributeCommand(
				nodeName, getDefaultValues(nodeName, monitorMaskDefaultValues));
			// The mask is sent before the default values that fill its attributes.
			consumerAgent.accept(setMaskCmd);
			consumerAgent.accept(attrCmd);
			return true;
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.log(e);
			return false;
		}
	}
	
	/** Builds the list of attribute entries from the map of default values. */
	protected List getDefaultValues(String nodeName, Map monitorMaskDefaultValues)
	{
		List entries = new LinkedList();
		// This command is never sent. It only serves as the outer instance that the inner Entry
		// class requires.
		DisplayAttributeCommand attrCmd = new DisplayAttributeCommand(nodeName);
		// An empty map yields an empty entry list.
		Iterator it = monitorMaskDefaultValues.entrySet().iterator();
		while (it.hasNext())
		{
			DisplayAttributeCommand.Entry entry = attrCmd.new Entry();
			Map.Entry mapEntry = (Map.Entry)it.next();
			// Keys and values must be Strings, otherwise these casts throw ClassCastException.
			// Each entry carries a value, so the consumer sets it rather than incrementing it.
			entry.attribute = (String)mapEntry.getKey();
			entry.value = (String)mapEntry.getValue();
			entries.add(entry);
		}
		return entries;
	}

	/** Checks if the producer on a given agent is already installed. */
	protected boolean isAlreadyInstalled(
		MonitorProducerAnchor anchor, AgentPath consumerAgentPath)
	{
		return anchor.getConsumerAgentPaths().containsKey(
			consumerAgentPath.getQualifiedPathName());
	}

	/** Retrieves the consumer agent proxy. */
	protected IAgentProxy getConsumerAgent(
		CommandAccessor cmdAccessor, AgentPath consumerAgentPath)
	{
		try
		{
			return cmdAccessor.getAgent(consumerAgentPath);
		}
		catch (NoSuchAgentException e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.log(e);
		}
		catch (IllegalAgentAccessException e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.log(e);
		}
		return null;
	}
	
	/** Inherited. */
	public StringVector commandNames()
	{
		return new StringVector(
			"org.quametia.commons.janet.cas.monitor.commands.InstallProducerCommand");
	}

}
