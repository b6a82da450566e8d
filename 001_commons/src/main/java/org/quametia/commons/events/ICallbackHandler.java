/*
 * Callback that receives a single object to handle.
 */
package org.quametia.commons.events;

public interface ICallbackHandler {
	void handle(Object obj);
}
