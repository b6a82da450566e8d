/*
 * Pairs an event handler with the agent path it belongs to, in a serializable holder; subclasses
 * decide how the handler is invoked.
 */
package org.quametia.janet.cas.events;

import java.io.Serializable;

import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.node.AgentPath;

public class AbstractEventHandlerEnvelope implements Serializable
{
	protected AgentPath			agentPath = null; //Agent where the handler should be managed.
	protected IEventHandler 	handler = null;
	
	/**
	 * Leaves both fields null; only subclasses can build such an empty envelope.
	 */
	protected AbstractEventHandlerEnvelope()
	{
		super();
	}
	
	public AbstractEventHandlerEnvelope(IEventHandler handler, AgentPath agentPath)
	{
		super();
		this.agentPath = agentPath;
		this.handler = handler;
	}
	
	public AgentPath getAgentPath()
	{
		return agentPath;
	}
	
	public IEventHandler getHandler()
	{
		return handler;
	}
}
