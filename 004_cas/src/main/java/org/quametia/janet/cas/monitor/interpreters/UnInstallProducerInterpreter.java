/*
 * Reverses what InstallProducerInterpreter sets up on the producer for one consumer: the consumer
 * entry in the producer anchor, its monitor-agent registration on the node, and its node-shutdown
 * handler, all keyed by the consumer's qualified path name. NodeShutdownHandler sends this command
 * to the local producer when the node shuts down.
 */
package org.quametia.janet.cas.monitor.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.events.ILocalEventRegistry;
import org.quametia.janet.cas.monitor.MonitorProducerAnchor;
import org.quametia.janet.cas.monitor.commands.UnInstallProducerCommand;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Uninstalls a consumer from the list of consumers and
 * deregisters the shutdown handler.
 */
public class UnInstallProducerInterpreter
	extends AbstractProducerInterpreter
	implements IInterpreter
{

	/** Inherited. */
	public void execute(CommandAccessor cmdAccessor)
	{
		if (cmdAccessor.getCommand() instanceof UnInstallProducerCommand)
		{
			UnInstallProducerCommand cmd =
				(UnInstallProducerCommand)cmdAccessor.getCommand();
			ILocalEventRegistry registry = cmdAccessor.getNodeEventRegistry();
			AgentPath consumerAgentPath = cmd.getAgentPath();
			MonitorProducerAnchor anchor = getAnchor(cmdAccessor);
			
			// Removing the entry doubles as the installed check: a consumer that is not recorded
			// yields null and the method returns, so a second uninstall for the same path does
			// nothing.
			IAgentProxy consumerAgent = (IAgentProxy)anchor.getConsumerAgentPaths().remove(
				consumerAgentPath.getQualifiedPathName());
			if (consumerAgent == null) return;
			cmdAccessor.getNodeIfPrivilege().removeMonitorAgents(consumerAgent);
			HandlerList handlerList = (HandlerList)
				anchor.getShutdownHandlers().remove(
					consumerAgentPath.getQualifiedPathName());
			registry.deregister(
				"NODE_SHUTTING_DOWN", handlerList);
		}
	}

	/** Inherited. */
	public StringVector commandNames()
	{
		return new StringVector(
			"org.quametia.commons.janet.cas.monitor.commands.UnInstallProducerCommand");
	}
	
}
