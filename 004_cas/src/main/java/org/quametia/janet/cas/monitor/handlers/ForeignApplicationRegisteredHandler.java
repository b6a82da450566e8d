/*
 * Reacts to a foreign application's registration by asking each of its agents that is the system
 * monitor producer to install the current agent as a consumer. The command accessor travels inside
 * the event parameters and supplies both the current agent's path and the application used to
 * reach the producer. InstallProducerInterpreter ignores a consumer it already records, so a
 * repeated install does nothing.
 */
package org.quametia.janet.cas.monitor.handlers;

import java.util.Iterator;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.handlers.ForeignApplicationRegisteredParams;
import org.quametia.janet.cas.monitor.commands.InstallProducerCommand;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.scheduling.CommandAccessor;

/**
 * An event handler that sends an install command for the current
 * consumer to all newly registered monitor producer agents.
 */
public class ForeignApplicationRegisteredHandler implements IEventHandler
{

	/** Inherited. */
	public void occured(Event event)
	{
		// Events with any other parameter type are ignored.
		if (event.getParams() instanceof ForeignApplicationRegisteredParams)
		{
			ForeignApplicationRegisteredParams params =
				(ForeignApplicationRegisteredParams)event.getParams();
			CommandAccessor cmdAccessor = (CommandAccessor)params.get("CommandAccessor");
			
			Iterator it = params.getAgentPaths().iterator();
			while (it.hasNext())
			{
				AgentPath agentPath = (AgentPath)it.next();
				if (isMonitorProducerAgent(agentPath))
				{
					// Failures are caught per agent, so one unreachable producer does not stop the
					// remaining paths from being tried.
					try
					{
						InstallProducerCommand cmd =
							new InstallProducerCommand(
								cmdAccessor.getCurrentAgent().getAgentPath());
						IAgentProxy agent = cmdAccessor.getApplication().getAgent(agentPath);
						agent.accept(cmd);
					}
					catch (Exception e)
					{
						System.out.println(e.getMessage());
						e.printStackTrace();
						cmdAccessor.getLogger().exception(e);
					}
				}
			}
		}
	}
	
	/** Checks if a received agent registration is a MonitorProducer. */
	protected boolean isMonitorProducerAgent(AgentPath agentPath)
	{
		// All three names must match exactly, including case; a null name fails the equals check
		// and yields false.
		if (!"SYSTEM".equals(agentPath.getApplicationName())) return false;
		if (!"MONITOR".equals(agentPath.getCapabilityName())) return false;
		if (!"PRODUCER".equals(agentPath.getAgentName())) return false;
		return true;
	}
	
}
