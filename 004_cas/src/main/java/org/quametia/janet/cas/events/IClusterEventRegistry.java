package org.quametia.janet.cas.events;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.NoSuchElementException;

import org.quametia.commons.events.Event;
import org.quametia.commons.util.exception.PropagatedException;
import org.quametia.commons.util.inet.RegistryLocation;

public interface IClusterEventRegistry
extends Remote
{
    public void register(
            String localEventRegistryName,
            RegistryLocation registryLocation)
    throws RemoteException;
    
    
    /**
     * Elimina todos los manejadores de eventos registrados para
     * el nodo remoto especificado.
     * 
     * @param nodeName
     * @return boolean true cuando el elimina al menos un handler 
     * de la lista de handlers registrada para un evento. 
     */
    public boolean deregister(String nodeName)
    throws RemoteException;
    
    public void occured(String originNodeName, Event event)
    throws 
    PropagatedException,
    RemoteException;
    
    
    /**
     * Telling this registry remote version that some remote
     * node has registered a handler for the event given by
     * eventName .
     * 
     * @param eventName
     * @throws IllegalArgumentException
     * @throws RemoteException
     */
    public void register(
            String eventName, 
            ClusterHandlerList handlerList) 
    throws IllegalArgumentException,
    RemoteException;
    
    
    
    public boolean deregister(String eventName, String handlerListId) 
    throws 
    NoSuchElementException, 
    IllegalArgumentException,
    RemoteException;

    public boolean isRegistered(String eventName)
    throws RemoteException;

    public int getHandlerCount(String eventName)
    throws RemoteException;
}
