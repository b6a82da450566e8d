/*
 * Contract for collecting vetoes from the handlers of an event, then asking the user, optionally
 * over a parent component, whether to ignore them.
 */
package org.quametia.commons.events;

import java.awt.Component;
import java.util.List;
import java.util.NoSuchElementException;

public interface IVetoableEventRegistry {
	void register(String eventName, IVetoableCallbackHandler eventHandler) throws IllegalArgumentException;
	void deregister(String topic, IVetoableCallbackHandler callback) throws NoSuchElementException, IllegalArgumentException;
	List askAnyMustVeto(Event event);
	boolean askUserIgnoreVetos(List listOfResults, Component componentOrNull, String title, String requestActionMessage);
}
