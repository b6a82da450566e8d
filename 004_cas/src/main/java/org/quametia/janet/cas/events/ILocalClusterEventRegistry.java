package org.quametia.janet.cas.events;

import org.quametia.janet.cas.node.ApplicationAccessor;

public interface ILocalClusterEventRegistry
extends ILocalClusterEventRegistryRemote
{
    /**
     * Registers a local event handler list.
     * 
     * @param eventName
     * @param list
     */
    public void register(String eventName, HandlerList list, ApplicationAccessor application);
    
    
    /**
     * Deregisters a local handler envelope list, 
	 * and it also notifies the Central Station, 
	 * that a set of handlers has been deregistered. 
     * 
     * @param eventName
     * @param list
     */
    public boolean deregister(String eventName, HandlerList list) ;


}
