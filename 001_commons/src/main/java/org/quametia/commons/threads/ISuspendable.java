/*
 * Contract to suspend, passing an ICallbackHandler, and to resume.
 */
package org.quametia.commons.threads;

import org.quametia.commons.events.ICallbackHandler;

public interface ISuspendable {
	public void suspend(ICallbackHandler callbackHandler);
	public void resume();
}
