/*
 * Checks that LockUtility.acquire keeps waiting after an interrupt, takes the permit once
 * released, and sets the interrupt flag again afterwards.
 */
package org.quametia.commons.threads;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.quametia.janet.cas.ClusterFixture;

import EDU.oswego.cs.dl.util.concurrent.Semaphore;

public class LockUtilityTest {

	@Test(timeout = 20000)
	public void permitIsAwaitedThroughAnInterruptUntilARelease() throws Exception {
		// No permits, so the worker must block until the release.
		Semaphore available = new Semaphore(0);
		AtomicBoolean interruptKept = new AtomicBoolean();
		Thread worker = new Thread(() -> {
			// the first acquire throws at once; the hold must be retried, not given up
			Thread.currentThread().interrupt();
			LockUtility.acquire(available);
			interruptKept.set(Thread.currentThread().isInterrupted());
		});
		// A worker stuck by a failure cannot keep the JVM running.
		worker.setDaemon(true);
		worker.start();
		// WAITING proves the acquire was retried after the interrupt instead of returning.
		assertTrue(ClusterFixture.waitFor(() -> worker.getState() == Thread.State.WAITING, 10000));

		available.release();
		worker.join(10000);
		assertFalse(worker.isAlive());
		// The one released permit was taken by the worker, leaving 0.
		assertEquals(0, available.permits());
		assertTrue(interruptKept.get());
	}
}
