package org.quametia.commons.threads;

import EDU.oswego.cs.dl.util.concurrent.Sync;

/**
 * Acquires a Sync (a ReentrantLock or a Semaphore) without handing an InterruptedException to the caller.
 */
public class LockUtility {

	private LockUtility() {}

	/**
	 * Blocks until the sync is really held. An interrupt while waiting is not lost: the wait is
	 * retried and the thread's interrupt flag is set again once the sync is held.
	 */
	public static void acquire(Sync sync) {
		boolean interrupted = false;
		while (true) {
			try {
				sync.acquire();
				break;
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted) Thread.currentThread().interrupt();
	}
}
