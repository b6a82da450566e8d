/*
 * Keeps a list of handler objects per event name in a map guarded by one reentrant lock. register
 * and deregister delegate to registerPrim and deregisterPrim, which store plain Objects so that
 * subclasses can reuse them for other handler types. occured casts each entry to IEventHandler and
 * calls it in registration order while holding the lock. In all three methods, an interrupt while
 * waiting for the lock is printed, the interrupt flag is set again, and the call returns without
 * doing its work.
 */
package org.quametia.commons.events;

import EDU.oswego.cs.dl.util.concurrent.ReentrantLock;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.logging.ErrorLogger;

/**
 * A basic registry that keeps a list of handlers per event name.
 */
public class SimpleEventRegistry implements ISimpleEventRegistry {
	protected Map registry = new Hashtable();
	protected ReentrantLock lock = new ReentrantLock();
	
	/**
	 * Constructor for SimpleEventRegistry.
	 */
	public SimpleEventRegistry() {
		super();
	}

	public void register(String eventName, IEventHandler handler) throws IllegalArgumentException {
		registerPrim(eventName, handler);
	}
	
	public void registerPrim(String eventName, Object handler) throws IllegalArgumentException {
		checkEventNameValid(eventName);
			
		// Set only after acquire succeeds, so finally releases the lock only when it was taken; an
		// interrupted acquire leaves it false.
		boolean locked = false;
		try {
			lock.acquire();
			locked = true;
			
			List handlers = (List) registry.get(eventName);
			if (handlers == null) {
				handlers = new LinkedList();
				registry.put(eventName, handlers);
			}
			// Duplicates are kept, so a handler added twice is called twice and needs two
			// deregisters.
			handlers.add(handler);
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
			Thread.currentThread().interrupt();
		}
		finally {
			if (locked) {
				lock.release();
			}
		}
	}

	protected void checkEventNameValid(String eventName) {
		if (!StringUtility.isValid(eventName)) {
			throw new IllegalArgumentException("no name specified for event");
		}
	}

	public void deregister(String eventName, IEventHandler handler) throws NoSuchElementException, IllegalArgumentException {
		deregisterPrim(eventName, handler);
	}
	
	protected void deregisterPrim(String eventName, Object handler) throws NoSuchElementException, IllegalArgumentException {
		checkEventNameValid(eventName);
		
		boolean locked = false;
		try {
			lock.acquire();
			locked = true;
			
			List handlers = (List) registry.get(eventName);
			if (handlers == null) {
				// Throws NoSuchElementException from inside the try, and finally still releases
				// the lock.
				throwNoSuchEvent(eventName);
			}
			
			boolean found = handlers.remove(handler);
			if (!found) {
				throwNoSuchEvent(eventName);
			}
			// Dropping the emptied list keeps no event names in the map that have no handlers.
			if (handlers.isEmpty()) {
				registry.remove(eventName);
			}
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
		finally {
			if (locked) {
				lock.release();
			}
		}
	}

	protected void throwNoSuchEvent(String eventName) {
		throw new NoSuchElementException("no handler registered for event " + eventName + "!");
	}

	public void occured(Event event) {
		boolean locked = false;
		try {
			lock.acquire();
			locked = true;
			
			List handlers = (List) registry.get(event.getName());
			if (handlers == null) {
				// Returning here still runs finally, which releases the lock.
				return;
			}
			
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				IEventHandler handler = (IEventHandler) it.next();
				handler.occured(event);
			}
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
		finally {
			if (locked) {
				lock.release();
			}
		}
	}
}
