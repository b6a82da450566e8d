/*
 * Notifier the central cluster registry keeps for one handler list. It can match that list by id,
 * and find or drop envelopes by the node name in their agent paths.
 */
package org.quametia.janet.cas.events;

import java.util.ArrayList;
import java.util.Iterator;

import org.quametia.commons.events.EventNotifier;
import org.quametia.commons.util.collection.IListEvaluator;

public class ClusterEventNotifier 
extends EventNotifier 
{
	public ClusterEventNotifier(IListEvaluator eventHandlers)
	{
		super(eventHandlers);
	}
	
	public boolean hasHandlerList(String handlerListId)
	{
		// Casts the held evaluator to AbstractHandlerList, so it must be one, such as a
		// ClusterHandlerList.
		return ((AbstractHandlerList)eventHandlers).getId().equals(handlerListId);
	}
	
	public boolean isRegistered(String nodeName)
	{
		for(Iterator it = eventHandlers.get().iterator() ; it.hasNext() ; )
		{
			ClusterEventHandlerEnvelope env = (ClusterEventHandlerEnvelope)it.next();
			if(env.getAgentPath().getNodeName().equals(nodeName))
			{
				return true;
			}
		}
		
		return false;
	}
	
	protected boolean removeHandlers(String nodeName)
	{
        boolean found = false;
		// Iterates over a copy so entries can be removed from the live list without breaking the
		// loop. found turns true if any removal succeeds; for example, two of three envelopes from
		// the named node are both removed and true is returned.
		for(Iterator it = new ArrayList(getEventHandlers().get()).iterator() ; it.hasNext() ; )
		{
			ClusterEventHandlerEnvelope env = (ClusterEventHandlerEnvelope)it.next();
			
			System.out.println("env.getAgentPath=" + env.getAgentPath());
			System.out.println("env.getHandler()=" + env.getHandler());
			System.out.println("env.getAgentPath().getNodeName()=" + env.getAgentPath().getNodeName());
			
			
			if(env.getAgentPath().getNodeName().equals(nodeName))
			{
				found |= getEventHandlers().get().remove(env);
			}
		}
		
		return found;
	}
}
