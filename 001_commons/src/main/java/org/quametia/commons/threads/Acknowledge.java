/*
 * Future whose signal is first passed to an optional ISignalable handler, set by constructor or
 * setter; the handler's holds() then decides whether this acknowledge's own waiters are released.
 */
package org.quametia.commons.threads;

public class Acknowledge extends Future {
	ISignalable callbackHandler = null;
	
	public Acknowledge() {}
	
	public Acknowledge(String name) {
		super(name);
	}
	
	public Acknowledge(ISignalable ch) {
		callbackHandler = ch;
	}
	
	public Acknowledge(ISignalable callbackHandler, String name) {
		this.callbackHandler = callbackHandler;
		this.name = name;
	}
	
	public void signal() {
		synchronized(lock) {
			if (callbackHandler != null) {
				callbackHandler.signal();
			
				// If the handler still reports holding after being signalled, return early and
				// leave this latch unreleased, so waiters here keep blocking.
				if (callbackHandler.holds()) return;
				
			}
			super.signal();
		}
	}

	public void setCallbackHandler(ISignalable callbackHandler) {
		this.callbackHandler = callbackHandler;
	}
	
	
}
