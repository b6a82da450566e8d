/*
 * Starts central and the shipped executor node on a port of its own, then reads the executor's
 * anchor from the node object space and its ADE entries from the billboard. The first test sends
 * three balancing commands to the demo's calculator agent and follows the billboard from one
 * running and two waiting back to none. Along the way it runs an eviction whose sending fails. The
 * second test sets the anchor's counters directly and checks the computed category against a
 * table. tearDown shuts down whatever was started.
 */
package org.quametia.janet.ade.executor;

import static org.junit.Assert.*;
import static org.quametia.janet.ade.executor.ExecutorAnchor.*;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.quametia.janet.ade.demo.fibonacci.FibonacciBalancingCommand;
import org.quametia.janet.ade.executor.executors.EvictWaitCommandsExecutor;
import org.quametia.janet.cas.ClusterFixture;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.IWorkLoadBalancingCommand;

/**
 * The executor node as shipped, with workload sent to its 003 demo application as the demo sends it.
 */
public class ExecutorNodeTest {

	/**
	 * Stays null until startExecutor runs, so tearDown has nothing to shut down when a test fails
	 * before starting.
	 */
	ClusterFixture cluster;
	NodeAccessor executor;

	@After
	public void tearDown() throws Exception {
		if (cluster != null) cluster.shutdownAll();
	}

	/**
	 * Each test passes its own port so that its nodes use a registry of their own.
	 */
	void startExecutor(int port) throws Exception {
		cluster = new ClusterFixture(port);
		cluster.start("004_cas/nodes/central.xml");
		executor = cluster.start("002_ade/nodes/executor.xml");
		// The anchor appears in the object space some time after the node starts, so this polls
		// for up to 10 s.
		assertTrue(ClusterFixture.waitFor(() -> anchor() != null, 10000));
	}

	ExecutorAnchor anchor() {
		return (ExecutorAnchor) executor.getNodeObjectSpace().get("EXECUTOR_ANCHOR");
	}

	String ade(String attribute) {
		return executor.getBillboard().getValue(BILLBOARD_LABEL, attribute);
	}

	/**
	 * The billboard holds text, and calling equals on the expected literal gives false rather than
	 * an exception while a value is still missing.
	 */
	boolean billboardShows(String qsc, String waiting, String executing) {
		return qsc.equals(ade(QUEUE_SIZE_CATEGORY)) && waiting.equals(ade(WAITING_WORKLOAD_BALANCING_COMMANDS))
			&& executing.equals(ade(EXECUTING_WORKLOAD_BALANCING_COMMANDS));
	}

	@Test
	public void balancingCommandsRunThroughTheExecutorAndShowOnItsBillboard() throws Exception {
		startExecutor(21510);
		// The info file is named after the node and must exist while the node runs; the end of the
		// test waits for it to go away after shutdown.
		File info = new File(executor.getName() + INFO_FILE_SUFFIX);
		assertTrue(info.exists());
		IAgentProxy calculator = executor.getApplication("ADE_FIBONACCI1")
			.getAgent(executor.getAgentPath("ADE_FIBONACCI1", "CORE", "CALCULATOR"));
		for (int i = 0; i < 3; i++) {
			calculator.accept((IWorkLoadBalancingCommand) new FibonacciBalancingCommand(50000, 20));
		}
		// one runs while two wait: QSC 1 in the shipped categories; then all are done
		assertTrue(ClusterFixture.waitFor(() -> billboardShows("1", "2", "1"), 20000));
		// a waiting command whose eviction fails on the way out is not counted, and runs here
		SystemApplication system = ClusterFixture.node(executor).getSystemApplication();
		// Takes the first capability path that has waiting commands, and there is one because the
		// billboard has just shown two waiting.
		String capabilityPath = (String) anchor().getWaitingCommandsByCapability().keySet().iterator().next();
		// The subclass prepares each envelope and then throws, so no waiting command is ever sent
		// away.
		EvictWaitCommandsExecutor eviction = new EvictWaitCommandsExecutor(system, system.getSystemAgentPath(), capabilityPath, "token") {
			protected void prepareEnvelopeBeforeSending(CommandEnvelope env) {
				super.prepareEnvelopeBeforeSending(env);
				throw new IllegalStateException("not sent");
			}
		};
		anchor().writeProtectedDo(eviction);
		// Nothing left the node, so nothing is counted as evicted.
		assertEquals(0, eviction.getEvictedCommandsCount());
		// Allows up to 120 s for the commands that stayed to run here.
		assertTrue(ClusterFixture.waitFor(() -> billboardShows("0", "0", "0"), 120000));
		assertEquals("0", ade(EXECUTING_WORKLOAD_SHARING_COMMANDS));
		// Shut down here so the info file check can follow; shutdown removes each node from the
		// fixture's list, so the shutdownAll in tearDown then finds nothing left.
		cluster.shutdownAll();
		assertTrue(ClusterFixture.waitFor(() -> !info.exists(), 10000));
	}

	@Test
	public void queueSizeCategoryIsTheLowestOfTheShippedCategoriesThatStillMatch() throws Exception {
		startExecutor(21511);
		ExecutorAnchor anchor = anchor();
		// {waiting, executing, category}: 0 = none waiting and at most 1 executing, 1 = at most 2 and
		// 2, 2 = anything else; -1 keeps the category while commands wait and none executes
		int[][] cases = {{0, 0, 0}, {2, 0, -1}, {0, 1, 0}, {2, 2, 1}, {1, 1, 1}, {3, 1, 2}, {0, 3, 2}};
		for (int[] c : cases) {
			// The counters are written directly, without running any command, before the category
			// is recomputed.
			anchor.waitingCommandsCount = c[0];
			anchor.executingCommandsCount = c[1];
			// For example, {2, 0} expects -1: two commands wait and none executes, so the category
			// is kept.
			assertEquals(c[0] + " waiting, " + c[1] + " executing", c[2], anchor.getNewQueueSizeCateogry());
		}
		anchor.waitingCommandsCount = 0;
		anchor.executingCommandsCount = 0;
		// As the next two asserts show, 5 waiting with 1 executing matches, but 2 executing does
		// not, so the waiting count alone does not rule this category out.
		QueueSizeCategory or = new QueueSizeCategory(0, 0, 1, true);
		assertTrue(or.match(5, 1));
		assertFalse(or.match(5, 2));
		// With -1 among its bounds it matches even 9 waiting and 9 executing.
		assertTrue(new QueueSizeCategory(1, -1, 0, true).match(9, 9));
	}
}
