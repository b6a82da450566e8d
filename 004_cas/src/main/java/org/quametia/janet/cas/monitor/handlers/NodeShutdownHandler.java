package org.quametia.janet.cas.monitor.handlers;

import java.rmi.RemoteException;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.monitor.commands.UnInstallProducerCommand;
import org.quametia.janet.cas.monitor.commands.UnsetMaskCommand;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.InvalidCommandException;
import org.quametia.janet.cas.scheduling.ICommand;

/**
 * An event handler that uninstalls the producer agent and its
 * display mask when the monitored node shuts down.
 */
public class NodeShutdownHandler implements IEventHandler
{
	
	/** The name of the local node. */
	protected String nodeName = null;

	/** The path of the consumer agent. */
	protected AgentPath consumerAgentPath = null;

	/** The local producer agent. */
	protected IAgentProxy localAgent = null;

	/** The consumer agent. */
	protected IAgentProxy consumerAgent = null;
	
	protected NodeShutdownHandler() {}
	
	/** Constructor. */
	public NodeShutdownHandler(
		String nodeName,
		IAgentProxy localAgent,
		IAgentProxy consumerAgent,
		AgentPath consumerAgentPath)
	{
		this.nodeName = nodeName;
		this.localAgent = localAgent;
		this.consumerAgent = consumerAgent;
		this.consumerAgentPath = consumerAgentPath;
	}

	/** Inherited. */
	public void occured(Event event)
	{
		// The event itself is never read; all state comes from the constructor. The mask is
		// removed from the consumer before the producer drops the consumer. If the first accept
		// throws, the uninstall command is not sent.
		try
		{
			ICommand cmd = new UnsetMaskCommand(nodeName);
			this.consumerAgent.accept(cmd);
			
			// The consumer's path is the key under which InstallProducerInterpreter stored the
			// consumer in the producer anchor.
			cmd = new UnInstallProducerCommand(this.consumerAgentPath);
			this.localAgent.accept(cmd);
		}
		catch (RemoteException e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		catch (InvalidCommandException e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}
	
}
