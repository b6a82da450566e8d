/*
 * Receives each event that a registry or notifier dispatches to it.
 */
package org.quametia.commons.events;

public interface IEventHandler {
	void occured(Event event);
}
