/*
 * Registry contract keyed by event name, where each registration is a list evaluator of handlers
 * rather than one handler; deregister reports whether removal happened.
 */
package org.quametia.commons.events;

import java.util.NoSuchElementException;

import org.quametia.commons.util.collection.IListEvaluator;

public interface IEventRegistry {
	void register(String eventName, IListEvaluator eventHandler) throws IllegalArgumentException;
	boolean deregister(String eventName, IListEvaluator eventHandler) throws NoSuchElementException, IllegalArgumentException;
	void occured(Event event);
	boolean isRegistered(String eventName);
	int getHandlerCount(String eventName);
}
