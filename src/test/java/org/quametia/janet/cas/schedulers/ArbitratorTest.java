package org.quametia.janet.cas.schedulers;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArbitratorTest {

	@Test
	public void schedulerGivenACommandWhileOneOtherIsInTheRotationJoinsIt() {
		// the arbitrator's own queue, without its node and thread
		Arbitrator arbitrator = new Arbitrator() {{ queue = new CommandSchedulerQueue(); }};
		ApplicationScheduler inRotation = new ApplicationScheduler();
		ApplicationScheduler next = new ApplicationScheduler();
		arbitrator.setScheduled(inRotation);
		arbitrator.commandAddedTo(next);
		assertTrue(next.isRunning());
		assertEquals(2, arbitrator.available());
	}
}
