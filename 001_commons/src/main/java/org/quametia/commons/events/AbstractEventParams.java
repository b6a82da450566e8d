package org.quametia.commons.events;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the event params: a key to value store that the handlers of one event share. The store is
 * transient, as it may hold values that are not Serializable (a CommandAccessor).
 */
public abstract class AbstractEventParams implements IEventParams {

	protected transient Map values = new HashMap();

	public AbstractEventParams() {
	}

	public synchronized void put(Object key, Object value) {
		if (values == null) values = new HashMap();
		values.put(key, value);
	}

	public synchronized Object get(Object key) {
		return values == null ? null : values.get(key);
	}
}
