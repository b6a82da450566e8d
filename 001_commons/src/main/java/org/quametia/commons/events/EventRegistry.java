/*
 * Maps each event name to a list of notifiers, each wrapping one list evaluator whose evaluated
 * list holds the handlers. register adds a fresh notifier on every call, and deregister removes
 * the first notifier wrapping that same evaluator instance. occured passes an event to the
 * notifiers under its name in registration order. One reentrant lock guards the map and lists and
 * stays held while handlers run, so other threads wait until dispatch ends.
 */
package org.quametia.commons.events;

import EDU.oswego.cs.dl.util.concurrent.ReentrantLock;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.quametia.commons.threads.LockUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.collection.IListEvaluator;

public class EventRegistry implements IEventRegistry {
	protected Map registry = new Hashtable();
	protected ReentrantLock lock = new ReentrantLock();
	
	/**
	 * Constructor for EventRegistry.
	 */
	public EventRegistry() {
		super();
	}

	public void register(String eventName, IListEvaluator listEvaluator) throws IllegalArgumentException {
		if (!StringUtility.isValid(eventName)) {
			throw new IllegalArgumentException("no name specified for event");
		}
			
		LockUtility.acquire(lock);
		// Lists are created on first registration and never removed, so isRegistered stays true
		// after the last deregister.
		List notifiers = (List) registry.get(eventName);
		if (notifiers == null) {
			notifiers = new LinkedList();
			registry.put(eventName, notifiers);
		}
		// Registering the same evaluator twice adds two notifiers, so its handlers are called
		// twice per event.
		notifiers.add(getEventNotifier(listEvaluator));
		lock.release();
	}
	
	protected EventNotifier getEventNotifier(IListEvaluator listEvaluator) {
		return new EventNotifier(listEvaluator);
	}

	public boolean deregister(String eventName, IListEvaluator listEvaluator) throws NoSuchElementException {
		LockUtility.acquire(lock);
		List notifiers = (List) registry.get(eventName);
		if (notifiers == null) {
			lock.release();
			throw new NoSuchElementException("no event registered named " + eventName);
		}
		// iterate over a copy so the original list can be modified
		Iterator it = new ArrayList(notifiers).iterator();
		while (it.hasNext()) {
			EventNotifier notifier = (EventNotifier) it.next();
			// Compares by identity, so an equal but distinct evaluator is not found.
			if (notifier.getEventHandlers() == listEvaluator) {
				boolean result = notifiers.remove(notifier);
				lock.release();
				return result;
			}
		}
		lock.release();
		throw new NoSuchElementException("list evaluator for event named " + eventName + " not found!");
	}

	public void occured(Event event) {
		LockUtility.acquire(lock);
		List notifiers = (List) registry.get(event.getName());
		if (notifiers == null) {
			lock.release();
			return;
		}
		
		try {
			Iterator iterator = notifiers.iterator();
			while (iterator.hasNext()) {
				EventNotifier notifier = (EventNotifier) iterator.next();
				
				notifier.occured(event);
			}
		} finally {
			lock.release();
		}
	}

	public boolean isRegistered(String eventName) {
		LockUtility.acquire(lock);
		boolean contains = registry.containsKey(eventName);
		lock.release();
		return contains;
	}

	public int getHandlerCount(String eventName) {
		int count = 0;
		LockUtility.acquire(lock);
		List notifiers = (List) registry.get(eventName);
		if (notifiers == null) {
			lock.release();
			return count;
		}
		
		Iterator iterator = notifiers.iterator();
		while (iterator.hasNext()) {
			EventNotifier notifier = (EventNotifier) iterator.next();
			// Sums the current sizes of each evaluator's list; two notifiers whose lists hold 3
			// and 2 handlers give 5.
			count += notifier.getEventHandlers().get().size();
		}
		lock.release();
		return count;
	}
}
