package org.quametia.janet.cas.events;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.EventNotifier;
import org.quametia.commons.events.IEventRegistry;
import org.quametia.commons.util.collection.IListEvaluator;
import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.Node;

public class EventRegistryEnvelope implements ILocalEventRegistry
{
    //This property is the real object that does the job.
    protected IEventRegistry eventRegistry = null;

    protected Node node = null;
    
    public EventRegistryEnvelope(
            Node node,
            IEventRegistry eventRegistry)
    {
        this.eventRegistry = eventRegistry;
        this.node = node;
    }
    
    public boolean deregister(String eventName, HandlerList list) 
    throws NoSuchElementException
    {
     	return eventRegistry.deregister(eventName, list);
    }
    

    public boolean isRegistered(String eventName)
    {
     	return eventRegistry.isRegistered(eventName);
    }
    
    
    protected EventRegistryEnvelope()
	{
		super();
	}
	
	protected EventNotifier getEventNotifier(IListEvaluator listEvaluator)
	{
		return new EventNotifier(listEvaluator);
	}
	
	/**
	 * Registra los manejadores de la lista en este nodo, 
	 * estableciendo en cada EventHandlerEnvelope el nodo
	 * y la aplicacion.
	 */
	public void register(String eventName, HandlerList list, ApplicationAccessor application) 
	throws IllegalArgumentException
	{
	   	for(Iterator it = list.iterator() ; it.hasNext() ; )
	    {
	        EventHandlerEnvelope handlerEnv = (EventHandlerEnvelope)it.next();
	    	if(handlerEnv.getAgentPath() == null)
	    	{
	    		throw new IllegalArgumentException("no agent path supplied!");
	    	}
	    	
	        handlerEnv.setNode(node);
	        handlerEnv.setApplication(application);
	        
	        //De acuerdo con la conjetura de que un manejador de 
	    	//eventos le corresponde el mismo nodo que donde se
	        //regsistro y la misma app, aplicamos entonces dicha 
	        //conjetura aqui y la aplicamos al notifier.
	        handlerEnv.getAgentPath().setNodeName("LOCAL_NODE");
	        handlerEnv.getAgentPath().setApplicationName(application.getName());
        }
        
	    //Si no se lanza la excepcion, podemos llamar al registro.
        eventRegistry.register(eventName, list);
	}
	
	/**
	 * Notifica el evento, mediante las manejadores de la lista 
	 * que escuchan por el.
	 */
	public void occured(Event event)
	{
		eventRegistry.occured(event);
	}
	
	public int getHandlerCount(String eventName)
	{
	    return eventRegistry.getHandlerCount(eventName);
	}
}
