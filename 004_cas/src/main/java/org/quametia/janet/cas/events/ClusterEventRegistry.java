/*
 * Central cluster registry: per event name it keeps ClusterEventNotifiers for the handler lists
 * that nodes subscribe, plus an RMI stub of each node's local registry keyed by node name.
 * Delivery needs both: occured walks the stored stubs and forwards an event to each other node
 * that listens for it. deregister by node name drops the stub and that node's envelopes.
 */
package org.quametia.janet.cas.events;

import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.EventNotifier;
import org.quametia.commons.events.EventRegistry;
import org.quametia.commons.threads.LockUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.collection.IListEvaluator;
import org.quametia.commons.util.exception.PropagatedException;
import org.quametia.commons.util.inet.RMIUtility;
import org.quametia.commons.util.inet.RegistryLocation;

public class ClusterEventRegistry
extends EventRegistry 
implements IClusterEventRegistry
{
	/** -* - --*--*--*--* * * * * * * * * * * * * * * * * **/
	/** -* -- -- -- --*--*--*--* * * * *CONSTANTS* * * * * **/
	/** -* - --*--*--*--* * * * * * * * * * * * * * * * * **/
	public static final String RMI_PREFIX = "Janet.clusterEventRegistry.";
	
	/** -* - --*--*--*--* * * * * * * * * *  * * * * * * * **/
	/** -* --  -- -- -- * * * * INSTANCE SCOPED* * * * * **/
	/** -* - --*-- *-- *-- -- --*-- -- -* * * * * * * * * **/
	protected Map localRegistriesByNodeName = new Hashtable();
	
	/**
	 * Looks up the stub by name in the RMI registry at the given location. It stores the stub
	 * under what is left once StringUtility.remove takes out LocalClusterEventRegistry's prefix.
	 * Failures are printed and swallowed, so the node just stays unregistered.
	 */
	public void register(
	        String localEventRegistryName,
	        RegistryLocation registryLocation)
	{
		try
		{
			LockUtility.acquire(lock);
            Registry registry = RMIUtility.getRegistry(registryLocation);
            ILocalClusterEventRegistryRemote localRegistry = (ILocalClusterEventRegistryRemote)
            registry.lookup(localEventRegistryName);
            String nodeName 
                = StringUtility.remove(localEventRegistryName, 
                        LocalClusterEventRegistry.RMI_PREFIX);
            localRegistriesByNodeName.put(nodeName, localRegistry); 
		}
		catch(Exception e)
		{
	    	System.out.println(e.getMessage());
	    	e.printStackTrace();
		}
		finally
		{
			lock.release();
		}        
	}
	
	
	/** 
	 * Elimina el nodo de este registro y todos los manejadores de eventos
	 * registrados por el mismo.
	 * 
	 * @param nodeName
	 * @return boolean true cuando el elimina al menos un handler 
	 * de la lista de handlers registrada para un evento. 
	 */
	public boolean deregister(String nodeName)
	{
	    boolean found = false;
	    try
	    {
	        LockUtility.acquire(lock);
	        localRegistriesByNodeName.remove(nodeName);
	        // Each registry value is a list of ClusterEventNotifier. A notifier whose handlers all
	        // came from this node stays in its list with no handlers left.
	        for(Iterator it = registry.values().iterator() ; it.hasNext() ; )
	        {
	            List l = (List)it.next();
	            for(Iterator it2 = new ArrayList(l).iterator() ; it2.hasNext() ; )
	            {
	                ClusterEventNotifier notifier = (ClusterEventNotifier)it2.next();
	                found |= notifier.removeHandlers(nodeName);
	            }
	        }
	    }
	    catch(Exception e)
		{
	    	System.out.println(e.getMessage());
	    	e.printStackTrace();
		}
		finally
		{
			lock.release();
		}
	    return found;
	}
	
	public void register(String eventName, ClusterHandlerList handlerList) 
	throws IllegalArgumentException
	{
		super.register(eventName, handlerList);
	}	
	
	public boolean deregister(String eventName, String handlerListId) 
	throws 
	NoSuchElementException, 
	IllegalArgumentException
	{
		// The lock is released by hand on each of the three exits, before either throw and before
		// the return.
		LockUtility.acquire(lock);
		List l = (List)registry.get(eventName);
		if(l == null)
		{
            lock.release();
			throw new NoSuchElementException("no event registered named " + eventName);
		}
		
		for(Iterator it = new ArrayList(l).iterator() ; it.hasNext() ; )
		{
			ClusterEventNotifier ceNotifier = (ClusterEventNotifier)it.next();
			
			// Only the first notifier with a matching list id is removed. An unknown event or id
			// ends in NoSuchElementException.
			if(ceNotifier.hasHandlerList(handlerListId))
			{
                boolean found = l.remove(ceNotifier);
                lock.release();
                return found; 
			}
		}
		
		lock.release();
		throw new NoSuchElementException("list evaluator for event named " 
		                + eventName + " not found!");
	}
	
	/**
	 * Supplies ClusterEventNotifier instances, which the casts in this class depend on.
	 */
	protected EventNotifier getEventNotifier(IListEvaluator listEvaluator)
	{
		return new ClusterEventNotifier(listEvaluator);
	}
    
    /**
     * True when some notifier for the event holds an envelope whose agent path names the node;
     * LocalClusterEventRegistry.makeRemoteList sets that name. occured calls this while holding
     * the lock.
     */
    public boolean isRegistered(String originNodeName, String eventName)
    {
    	List l = (List)registry.get(eventName);
    	if(l == null)
    	{
    		return false;
    	}
		for(Iterator it = l.iterator() ; it.hasNext() ; )
		{
			ClusterEventNotifier notifier = (ClusterEventNotifier)it.next();
			if(notifier.isRegistered(originNodeName))
			{
				return true;
			}
		}
		
		return false;
    }
	
	public void occured(String originNodeName, Event event) throws PropagatedException
	{
		// acquired lets the finally block release the lock only if acquire returned.
		boolean acquired = false;
		try
		{
			lock.acquire();
			acquired = true;
			Exception failure = null;
			// Example: with nodes A, B and C registered and only C listening, an event from A
			// reaches only C. A is skipped so the sender never gets its own event back.
			for(Iterator it = localRegistriesByNodeName.entrySet().iterator() ; it.hasNext() ; )
			{
				Map.Entry entry = (Map.Entry)it.next();
				String nodeName = (String)entry.getKey();
				
				//If not the origin node, and isRegistered.
				if(!originNodeName.equals(nodeName) 
				        && isRegistered(nodeName, event.getName()))
				{
					ILocalClusterEventRegistryRemote localRegistry = 
						(ILocalClusterEventRegistryRemote)entry.getValue();
					try
					{
						localRegistry.occured(event);
					}
					catch(Exception ex)
					{
						// A failing node does not stop delivery to the rest. Only the first
						// exception is kept, rethrown after the loop and wrapped in
						// PropagatedException.
						if(failure == null)
						{
							failure = ex;
						}
					}
				}
			}
			if(failure != null)
			{
				throw failure;
			}
		}//try
	    catch(Exception e)
		{
	    	System.out.println(e.getMessage());
	    	e.printStackTrace();
	    	throw new PropagatedException(e);
		}
		finally
		{
			if (acquired) lock.release();
		}
    }
}
