package org.quametia.commons.events;

import java.util.Iterator;

import org.quametia.commons.util.collection.IListEvaluator;

/**
 * Wraps an evaluator whose list is re-read on every notification, so its contents may change
 * between events.
 */
public class EventNotifier {
	protected IListEvaluator eventHandlers = null;
	
	/**
	 * Don't allow direct instantiation.
	 */
	private EventNotifier() {
		super();
	}

	/**
	 * Constructor for EventNotifier.
	 * @param aListEvaluator
	 */
	public EventNotifier(IListEvaluator aListEvaluator) {
		super();
		eventHandlers = aListEvaluator;
	}
	
	/**
	 * Every element of the evaluated list must be an IEventHandler, or the cast fails.
	 */
	public void occured(Event event) {
		Iterator it = eventHandlers.get().iterator();

		while (it.hasNext()) {
			IEventHandler handler = (IEventHandler) it.next();
			handler.occured(event);	
		}
	}
	
	/**
	 * Adds an event handler to the evaluated list of handlers.
	 * @param eventListener The handler to add
	 */
	public void addEventHandler(IEventHandler eventListener) {
		// Added to whatever get() returns; it reaches later events only if get() keeps returning
		// that same list.
		eventHandlers.get().add(eventListener);
	}


	/**
	 * Gets the eventHandlers.
	 * @return Returns a IListEvaluator
	 */
	public IListEvaluator getEventHandlers() {
		return eventHandlers;
	}
}
