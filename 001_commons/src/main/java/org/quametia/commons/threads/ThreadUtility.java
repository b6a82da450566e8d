package org.quametia.commons.threads;

public class ThreadUtility {

	private ThreadUtility() {}

	/**
	 * Sleeps the current thread; an interrupt ends the sleep early and is swallowed.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// ignored: the caller goes on as after a full sleep
		}
	}
}
