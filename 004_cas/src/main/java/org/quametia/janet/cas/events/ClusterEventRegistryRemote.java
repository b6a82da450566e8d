/*
 * RMI-exported face of a ClusterEventRegistry: each IClusterEventRegistry method is passed
 * straight to the wrapped registry, which does the locking and the work.
 */
package org.quametia.janet.cas.events;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.NoSuchElementException;

import org.quametia.commons.events.Event;
import org.quametia.commons.util.exception.PropagatedException;
import org.quametia.commons.util.inet.RegistryLocation;

public class ClusterEventRegistryRemote
extends UnicastRemoteObject
implements IClusterEventRegistry
{
	/**
	 * The field initializer always builds a registry. The public constructor replaces it with the
	 * one given, while the protected constructor keeps the fresh one.
	 */
	protected ClusterEventRegistry eventRegistry = new ClusterEventRegistry();
	
	protected ClusterEventRegistryRemote()
	throws RemoteException
	{
		super();
	}
	
	/**
	 * UnicastRemoteObject's no-argument constructor runs implicitly here and exports the object,
	 * hence the RemoteException.
	 */
	public ClusterEventRegistryRemote(ClusterEventRegistry eventRegistry)
	throws RemoteException
	{
		this.eventRegistry = eventRegistry;
	}
	
	public boolean deregister(String nodeName)
	{
	    return eventRegistry.deregister(nodeName);
	}
	
	
	public boolean deregister(String eventName, String handlerListId) 
	throws 
	NoSuchElementException, 
	IllegalArgumentException
	{
		return eventRegistry.deregister(eventName, handlerListId);
	}
	
	public void occured(String originNodeName, Event event)
	throws PropagatedException
	{
	    eventRegistry.occured(originNodeName, event);
	}
	
	public void register(String localEventRegistryName, RegistryLocation registryLocation) 
	{
	   	eventRegistry.register(localEventRegistryName, registryLocation);
	}
	
	public void register(String eventName, ClusterHandlerList handlerList) 
	throws IllegalArgumentException
	{
	    eventRegistry.register(eventName, handlerList);
	}
    

    
    /**
     * isRegistered and getHandlerCount resolve to inherited EventRegistry methods on the wrapped
     * registry.
     */
    public boolean isRegistered(String eventName)
    {
        return eventRegistry.isRegistered(eventName);
    }

    
    public int getHandlerCount(String eventName)
    {
        return eventRegistry.getHandlerCount(eventName);
    }
}
