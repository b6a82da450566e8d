package org.quametia.commons.threads;

/**
 * All classes which can release other locks or latches
 * should use this interface so that this signalable 
 * classes can be used generically in a lock/latch callback
 *
 */
public interface ISignalable {
	public void signal();
	/**
	 * True while the implementor still blocks a waiter; Acknowledge then withholds its own
	 * release.
	 */
	public boolean holds();
}
