/*
 * RMI-exported entry through which the central registry reaches one node's
 * LocalClusterEventRegistry.
 */
package org.quametia.janet.cas.events;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.quametia.commons.events.Event;
import org.quametia.commons.util.exception.PropagatedException;

public class LocalClusterEventRegistryRemote
extends UnicastRemoteObject
implements ILocalClusterEventRegistryRemote
{
	protected LocalClusterEventRegistry localClusterEventRegistry = null;
	
	protected LocalClusterEventRegistryRemote()
	throws RemoteException
	{
		super();
	}
	
	public LocalClusterEventRegistryRemote(LocalClusterEventRegistry localClusterEventRegistry)
	throws RemoteException
	{
		this.localClusterEventRegistry = localClusterEventRegistry;
	}

    public void occured(Event event)
    throws PropagatedException
    {
        // Passes false so an event delivered by the central registry runs local handlers only and
        // is not sent back to it, which would loop.
        localClusterEventRegistry.occured(event, false);
    }
    
    public int getHandlerCount(String eventName)
    {
        // The wrapped registry answers by asking the central registry and returns 0 on
        // RemoteException.
        return localClusterEventRegistry.getHandlerCount(eventName);
    }
}
