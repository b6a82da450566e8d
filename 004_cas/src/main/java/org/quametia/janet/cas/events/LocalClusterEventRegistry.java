package org.quametia.janet.cas.events;

import java.rmi.RemoteException;
import java.util.Iterator;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.EventNotifier;
import org.quametia.commons.events.EventRegistry;
import org.quametia.commons.util.collection.IListEvaluator;
import org.quametia.commons.util.exception.PropagatedException;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.Node;

/**
 * Registro local de eventos de un nodo, que ademas registra
 * y notifica los eventos en el registro central del cluster
 * (centinela). 
 */
public class LocalClusterEventRegistry 
extends EventRegistry 
implements ILocalClusterEventRegistry
{
    /** -* - --*--*--*--* * * * * * * * * * * * * * * * * **/
	/** -* -- -- -- --*--*--*--* * * * *CONSTANTS* * * * * **/
	/** -* - --*--*--*--* * * * * * * * * * * * * * * * * **/
	public static final String RMI_PREFIX = "Janet.localClusterEventRegistry.";

	public static final String ObjectName = "LocalClusterEventRegistry";
	
	/** -* - --*--*--*--* * * * * * * * * * * * * * * * * **/
	/** -* --  -- -- -- * * * * INSTANCE SCOPED* * * * * **/
	/** -* - --*-- *-- *-- -- --*-- -- -* * * * * * * * * **/
    protected IClusterEventRegistry remoteClusterEventRegistry = null;
    
	protected Logger logger = null;
    
    protected Node node = null;
    
	protected LocalClusterEventRegistry()
	{
		super();
	}
	
	public LocalClusterEventRegistry(
	        Node	node,
	        IClusterEventRegistry remoteClusterEventRegistry,
	        Logger parentLogger)
	{
		this.remoteClusterEventRegistry = remoteClusterEventRegistry;
        this.node = node;
		logger = Logger.getChildLogger(parentLogger);
		logger.getDefaultValues().setObjectName(ObjectName);
	}
	
	protected EventNotifier getEventNotifier(IListEvaluator listEvaluator)
	{
		return new LocalClusterEventNotifier(listEvaluator);
	}
	
	/**
	 * Registra un manejador de este nodo en el nodo, y 
	 * lo notifica al centinela, para que se le lleguen 
	 * eventos mediante RMI.
	 */
	public void register(String eventName, HandlerList list, ApplicationAccessor app) 
	{
	    registerLocal(eventName, list, app);
	    registerRemote(eventName, list);
	}
	
	protected void registerLocal(String eventName, HandlerList list, ApplicationAccessor app)
	{
	    //N.B. Este metodo establece en cada EventHandlerEnvelope "node" 
	    //y "application".
	    for(Iterator it = list.iterator() ; it.hasNext() ; )
	    {
	        EventHandlerEnvelope handlerEnv = (EventHandlerEnvelope)it.next();
	    	if(handlerEnv.getAgentPath() == null)
	    	{
	    		throw new IllegalArgumentException("no agent path supplied!");
	    	}
	    	
	        handlerEnv.setNode(node);
	        handlerEnv.setApplication(app);
	        
	        //De acuerdo con la conjetura de que un manejador de 
	    	//eventos le corresponde el mismo nodo que donde se
	        //regsistro y la misma app, aplicamos entonces dicha 
	        //conjetura aqui y la aplicamos al notifier.
	        handlerEnv.getAgentPath().setNodeName("LOCAL_NODE");
	        handlerEnv.getAgentPath().setApplicationName(app.getName());
        }
        
	    //Si no se lanza la excepcion, podemos llamar al padre.
        register(eventName, list);
	}
	
	protected void registerRemote(String eventName, HandlerList list)
	{
	    try
	    {
	        //N.B. Make what the Central Station will see when we 
	        //subscribe our local handlers to some event. Look up at
	        //the ClusterEventNotifier.isRegistered method.
	        ClusterHandlerList clusterHandlerList = makeRemoteList(list);
	        
	        remoteClusterEventRegistry.register(eventName, clusterHandlerList);
	    }
	    catch(Exception e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
            getLogger().exception(e);
        }
	}
	
    protected ClusterHandlerList makeRemoteList(HandlerList list)
	{
	    ClusterHandlerList remoteList = new ClusterHandlerList();
	    remoteList.id = list.getId();
		for(Iterator it = list.iterator() ; it.hasNext() ; )
	    {
		    EventHandlerEnvelope env = (EventHandlerEnvelope)it.next();
			AgentPath agentPath = new AgentPath(env.getAgentPath());
			//Notese que esto es necesario para ser detectado por el 
			//ClusterEventRegistry, en la llamada poralgun nodo al metodo 
			//ClusterEventNotifier.isRegistered(String nodeName).
			agentPath.setNodeName(node.getName());
			ClusterEventHandlerEnvelope remoteHandler = new ClusterEventHandlerEnvelope(env.getHandler(), agentPath);
			remoteList.add(remoteHandler);
		}
		return remoteList;
	}
	
    public boolean deregister(String eventName, HandlerList list) 
	{
		boolean result = false;
		try
		{
		    result = 
		        remoteClusterEventRegistry.deregister(eventName, list.getId());
		} 
		catch(Exception e)
		{
			System.out.println(e.getMessage());
	    	e.printStackTrace();
	    	logger.exception(e);
	    	result = false;
		}
		
		//No se usa short-circuit, para que el deregister local
		//se ejecute siempre.
		result &= super.deregister(eventName, list);
		
		return result;	
	}
	
    protected Logger getLogger()
    {
        return logger;
    }
    
	/**
	 * Notifica el evento, mediante las manejadores de la lista 
	 * que escuchan por el. Si propagate es true, notifica el 
	 * evento al centinela para que lo envie a los otros nodos.
	 */
	protected void occured(Event event, boolean propagate)
	{
		super.occured(event);
			
		if(!propagate)
		{
			//El evento llego desde el centinela, asi que no hay 
			//necesidad de notificarlo nuevamente.
			return;
		}

		try
		{
			remoteClusterEventRegistry.occured(node.getName(), event);
		}
	    catch(RemoteException e)
	    {
	    	System.out.println(e.getMessage());
	    	e.printStackTrace();
	    	logger.exception(e);
	    }
		catch(PropagatedException e)
		{
			System.out.println(e.getMessage());
	    	e.printStackTrace();
	    	logger.exception(e);
		}
	}
	
	public void occured(Event event)
	{
		occured(event, true);
	}
    
    public int getHandlerCount(String eventName)
    {
        try
        {
            return remoteClusterEventRegistry.getHandlerCount(eventName);
        }
        catch(RemoteException e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
            return 0;
        }
    }
}
