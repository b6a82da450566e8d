package org.quametia.janet.cas.events;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.quametia.commons.events.Event;
import org.quametia.commons.util.exception.PropagatedException;

public interface ILocalClusterEventRegistryRemote
extends Remote
{
    /**
     * Notifies handlers of a local node to deal with an
     * event ocurrence. 
     * 
     * @param event
     * @throws PropagatedException
     * @throws RemoteException
     */
    public void occured(Event event)
    throws PropagatedException, RemoteException;
    
    /**
     * Returns the number of hadlers registered 
     * for the given eventName.
     *  
     * @param eventName
     */
    public int getHandlerCount(String eventName)
    throws RemoteException;

}
