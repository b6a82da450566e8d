/*
 * Unit tests for Arbitrator that run without a node or a thread. Anonymous subclasses set the
 * protected queue in an instance initializer, and the second test also sets priority and logger.
 * That test also stubs sleep and the schedulers' start, so each execute call returns at once and
 * only the priorities are compared.
 */
package org.quametia.janet.cas.schedulers;

import static org.junit.Assert.*;

import org.junit.Test;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.SchedulerAnchor;

public class ArbitratorTest {

	@Test
	public void schedulerGivenACommandWhileOneOtherIsInTheRotationJoinsIt() {
		// the arbitrator's own queue, without its node and thread
		Arbitrator arbitrator = new Arbitrator() {{ queue = new CommandSchedulerQueue(); }};
		ApplicationScheduler inRotation = new ApplicationScheduler();
		ApplicationScheduler next = new ApplicationScheduler();
		arbitrator.setScheduled(inRotation);
		// next gets a command while inRotation is scheduled, so next must be started and must
		// bring the number available to 2.
		arbitrator.commandAddedTo(next);
		assertTrue(next.isRunning());
		assertEquals(2, arbitrator.available());
	}

	@Test
	public void eachSchedulerRunsAtTheApplicationPriorityInItsTurnAndAtTheReducedOneOutOfIt() {
		// the application arbitrator's priority; neither its time slices nor the schedulers' threads run here
		Arbitrator arbitrator = new Arbitrator() {
			{ queue = new CommandSchedulerQueue(); priority = SchedulerAnchor.ARBITRATOR_PRIORITY; logger = new Logger(); }
			protected void sleep(ArbitratedScheduler next) {}
		};
		// start is overridden to do nothing, so no scheduler thread is launched.
		ApplicationScheduler first = new ApplicationScheduler() { public void start() {} };
		ApplicationScheduler second = new ApplicationScheduler() { public void start() {} };
		// Trace: after execute(first) and then execute(second), second, the one executed last,
		// runs at APPLICATION_PRIORITY and first drops to the reduced priority. Executing first
		// again swaps the two.
		arbitrator.execute(first);
		arbitrator.execute(second);
		assertEquals(SchedulerAnchor.REDUCED_APPLICATION_PRIORITY, first.getPriority());
		assertEquals(SchedulerAnchor.APPLICATION_PRIORITY, second.getPriority());
		arbitrator.execute(first);
		assertEquals(SchedulerAnchor.APPLICATION_PRIORITY, first.getPriority());
		assertEquals(SchedulerAnchor.REDUCED_APPLICATION_PRIORITY, second.getPriority());
	}
}
