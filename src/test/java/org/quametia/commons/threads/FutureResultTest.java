/*
 * Pins FutureResult's timed wait: a timeout is thrown and kept, a result set from another thread
 * ends the wait, a negative timeout is refused, and an interrupt is kept as the stored exception.
 * The 10 second test limits prove that waits of 60000 ms return at once.
 */
package org.quametia.commons.threads;

import static org.junit.Assert.*;

import org.junit.Test;

public class FutureResultTest {

	@Test(timeout = 10000)
	public void timeoutIsRaisedStoredAndNotWaitedForAgain() throws Exception {
		FutureResult future = new FutureResult("reply");
		try {
			// Nothing sets a result, so the 50 ms wait ends in TimeoutException, which is also
			// stored.
			future.getResult(50);
			fail();
		} catch (TimeoutException e) {
			assertTrue(future.isTimeout());
			assertSame(e, future.getException());
		}
		// a later call returns the unset result at once
		assertNull(future.getResult(60000));
	}

	@Test(timeout = 10000)
	public void resultFromAnotherThreadEndsTheWait() throws Exception {
		FutureResult future = new FutureResult();
		// setResult on another thread wakes the waiting getResult.
		new Thread(() -> future.setResult("42")).start();
		assertEquals("42", future.getResult(60000));
		assertFalse(future.hasException());
	}

	@Test(timeout = 10000)
	public void badTimeoutIsRejectedAndAnInterruptIsStoredNotThrown() throws Exception {
		FutureResult future = new FutureResult();
		try {
			future.getResult(-1);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// Interrupt flag set before the wait: getResult returns null at once and keeps an
		// InterruptedException instead of throwing it.
		Thread.currentThread().interrupt();
		assertNull(future.getResult(60000));
		assertTrue(future.getException() instanceof InterruptedException);
		assertFalse(future.isTimeout());
	}
}
