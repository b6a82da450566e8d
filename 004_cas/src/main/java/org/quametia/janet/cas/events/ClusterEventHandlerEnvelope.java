package org.quametia.janet.cas.events;

import java.io.Serializable;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.node.AgentPath;

/**
 * Esta es la clase "wrapper" que contiene un IEventHandler, 
 * junto con la informacion del Agente donde se ejecutara.
 * Esta clase se manda por RMI al ClusterEventRegistry.
 */
public class ClusterEventHandlerEnvelope extends AbstractEventHandlerEnvelope 
implements IEventHandler, Serializable
{
	
	protected ClusterEventHandlerEnvelope()
	{
		super();
	}
	
	public ClusterEventHandlerEnvelope(IEventHandler handler, AgentPath agentPath)
	{
		super(handler, agentPath);
	}

	public void occured(Event event)
	{
		handler.occured(event);
	}
}
