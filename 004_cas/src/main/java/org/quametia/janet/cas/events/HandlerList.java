package org.quametia.janet.cas.events;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.IListEvaluator;
import org.quametia.janet.cas.node.AgentPath;

/**
 * Lista de EventHandlerEnvelope. La informacion del agente 
 * donde se quiere asociar cada manejador se especifica en 
 * su agentPath.
 */
public class HandlerList 
extends AbstractHandlerList 
implements IListEvaluator, Serializable
{
	public HandlerList()
	{
		super();
	}
	
	public HandlerList(EventHandlerEnvelope item)
	{
		add(item);
	}
	
	public boolean add(EventHandlerEnvelope item)
	{
		AgentPath agentPath = item.getAgentPath();
        AssertUtility.assertNotNull(agentPath);
        agentPath.checkValidity();
		return list.add(item);
	}
    
    
    public void removeHandlers(String nodeName)
    {
        List handlers = new ArrayList();
        for(Iterator it = list.iterator() ; it.hasNext() ; )
        {
            EventHandlerEnvelope env = (EventHandlerEnvelope)it.next();
            if(env.getNode().getName().equals(nodeName))
            {
                handlers.add(env);
            }
        }
        
        for(Iterator it = handlers.iterator() ; it.hasNext() ; )
        {
            //Podrian registrarse un handler varias veces, y asi quitarse
            //mas de una vez.
            boolean result = list.remove(it.next());
            AssertUtility.assertTrue(result);
        }
    }
}
