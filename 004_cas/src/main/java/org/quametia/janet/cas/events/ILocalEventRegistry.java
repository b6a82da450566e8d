package org.quametia.janet.cas.events;

import java.util.NoSuchElementException;

import org.quametia.commons.events.Event;
import org.quametia.janet.cas.node.ApplicationAccessor;

public interface ILocalEventRegistry
{
    /**
     * Registers a local event handler list.
     * 
     * @param eventName
     * @param list
     */
    public void register(String eventName, HandlerList list, ApplicationAccessor application)
    throws IllegalArgumentException;
    

    /**
     * Elimina la lista de manejadores especificada para el evento.
     * 
     * @param eventName
     * @param list
     * @return true si se elimina la lista especificada.
     * @throws NoSuchElementException Cuando no se encontro el evento 
     * que se quiere desregistrar.
     */
    public boolean deregister(String eventName, HandlerList list) 
    throws NoSuchElementException, IllegalArgumentException;
    
    /**
     * Returns true if at least one handler has been registered 
     * for the given event.
     * 
     * @param eventName
     * @return true, si al menos hay un handler registrado para el evento.
     */
    
    public boolean isRegistered(String eventName);
    
    
    /**
     * Notifies handlers to deal with and event ocurrence. 
     * 
     * @param event
     */
    public void occured(Event event);

    

    /**
     * Returns the number of hadlers registered 
     * for the given eventName.
     *  
     * @param eventName
     */
    public int getHandlerCount(String eventName);

}
