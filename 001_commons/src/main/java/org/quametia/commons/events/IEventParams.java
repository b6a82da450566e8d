/*
 * Serializable key-value store for the extra data an event carries.
 */
package org.quametia.commons.events;

import java.io.Serializable;

public interface IEventParams extends Serializable {
	void put(Object key, Object value);
	Object get(Object key);
}
