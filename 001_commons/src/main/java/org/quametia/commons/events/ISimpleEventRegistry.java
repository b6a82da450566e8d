/*
 * Registry contract that maps event names directly to individual event handlers, which occured
 * then notifies.
 */
package org.quametia.commons.events;

import java.util.NoSuchElementException;

public interface ISimpleEventRegistry {
	void register(String eventName, IEventHandler eventHandler) throws IllegalArgumentException;
	void deregister(String eventName, IEventHandler eventHandler) throws NoSuchElementException, IllegalArgumentException;
	void occured(Event event);
}
