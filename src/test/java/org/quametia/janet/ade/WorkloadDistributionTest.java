/*
 * Runs central, an optional distributor, two executors built from one copied node file, and an
 * observer, all on this workstation. The node files are rewritten first: the executors get
 * recording interpreters that add "S" or "B" and the node name to the shared list ran. The
 * observer gets SetLoad, which replaces the AllOthers reading with the static load field. start
 * waits until every node and agent path is visible. assign hands executors to the observer. Tests
 * then send commands to A's calculator, set load and check the distributor's records, the
 * observer's views and the ran list. tearDown releases every assigned node before shutting the
 * cluster down, so no veto holds it up, and resets load for the next test.
 */
package org.quametia.janet.ade;

import static org.junit.Assert.*;
import static org.quametia.janet.ade.AdeNodesTest.*;
import static org.quametia.janet.cas.ClusterFixture.waitFor;

import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.FutureTask;

import javax.swing.*;

import org.junit.After;
import org.junit.Test;
import org.quametia.janet.ade.demo.fibonacci.*;
import org.quametia.janet.ade.distributor.DistributorAnchor;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.ade.observer.ObserverAnchor;
import org.quametia.janet.ade.observer.interpreters.ObserveWorkstationLoadInterpreter;
import org.quametia.janet.cas.ClusterFixture;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.node.CapabilityPath;
import org.quametia.janet.cas.node.LocalAgentPath;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.node.gui.NodeViewsRegistry;
import org.quametia.janet.cas.scheduling.*;

/**
 * The README's nodes on one workstation (central, distributor, two executors with the 003
 * demo's application, observer): the observer's load reading and view, and the workload the
 * distributor moves between the executors.
 */
public class WorkloadDistributionTest {

	/** The load the observer reads as AllOthers; -1 reads the machine. */
	static volatile int load = -1;
	/** "S <node>" or "B <node>" for each sharing or balancing command run. */
	static final List<String> ran = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Used as the observer's load interpreter once start has rewritten the node file.
	 */
	public static class SetLoad extends ObserveWorkstationLoadInterpreter {
		protected Map getCurrentCPULoadByProcesses(CommandAccessor cmdAccessor) {
			Map loads = super.getCurrentCPULoadByProcesses(cmdAccessor);
			// A negative load leaves the machine's real AllOthers reading from the parent in
			// place.
			if (load >= 0) loads.put("AllOthers", load);
			return loads;
		}
	}

	public static class RecordSharing extends FibonacciSharingInterpreter {
		public void execute(CommandAccessor cmdAccessor) {
			// The node is recorded before the command runs, so a test can see where the command
			// landed while it is still running.
			ran.add("S " + cmdAccessor.getNodeName());
			super.execute(cmdAccessor);
		}
	}

	public static class RecordBalancing extends FibonacciBalancingInterpreter {
		public void execute(CommandAccessor cmdAccessor) {
			ran.add("B " + cmdAccessor.getNodeName());
			super.execute(cmdAccessor);
		}
	}

	/**
	 * An application block with the CORE capability, the CALCULATOR agent and both Fibonacci
	 * interpreters. start adds it only to an executor file that lacks ADE_FIBONACCI1.
	 */
	static final String APPLICATION = "    <application name=\"ADE_FIBONACCI1\"><capabilities><capability name=\"CORE\">\n"
		+ "      <agents><agent name=\"CALCULATOR\"/></agents><interpreters>\n"
		+ "        <interpreter>" + FibonacciSharingInterpreter.class.getName() + "</interpreter>\n"
		+ "        <interpreter>" + FibonacciBalancingInterpreter.class.getName() + "</interpreter>\n"
		+ "      </interpreters></capability></capabilities></application>\n";

	ClusterFixture cluster;
	/**
	 * The four nodes started by start; distributor stays null when it is started without one.
	 */
	NodeAccessor distributor, a, b, observer;
	DistributorAnchor distributorAnchor;
	ExecutorAnchor anchorA, anchorB;
	ObserverAnchor observerAnchor;

	@After
	public void tearDown() throws Exception {
		// Null when start failed before the observer's anchor was read, so the release step is
		// skipped.
		if (observerAnchor != null) {
			// take the executors away, so that no veto holds up the shutdown
			List<String> assigned = new ArrayList(observerAnchor.getNodeNames());
			for (String node : assigned) observerAnchor.notifyNodeRemoved(node);
			// A null distributorAnchor covers runs without a distributor. Any assigned node other
			// than A is taken to be B. The result is ignored, and shutdownAll follows either way.
			waitFor(() -> (distributorAnchor == null || distributorAnchor.getWorkstationNames().isEmpty())
				&& assigned.stream().noneMatch(node -> (node.equals(a.getName()) ? anchorA : anchorB).isConnectedWithAnObserver()), 10000);
		}
		// Runs even when the release wait timed out.
		if (cluster != null) cluster.shutdownAll();
		// load is static and shared by every test, so it goes back to -1 for tests that want the
		// machine's real reading.
		load = -1;
	}

	/** Starts the README's nodes: the executors run the 003 application, the observer reads the load set here. */
	void start(int port, boolean withDistributor) throws Exception {
		// From the first reading on, the observer reports no load from other processes, so the
		// machine's real load cannot put the workstation above the threshold.
		load = 0;
		// ran is static, so it is cleared of any earlier test's commands.
		ran.clear();
		cluster = new ClusterFixture(port);
		cluster.start("004_cas/nodes/central.xml");
		if (withDistributor) distributor = cluster.start("002_ade/nodes/distributor.xml");
		Path executor = cluster.copy("002_ade/nodes/executor.xml");
		// the 003 demo's application (added where the shipped executor lacks it) records where its commands run
		String text = Files.readString(executor);
		text = text.contains("ADE_FIBONACCI1") ? text : text.replace("  </applications>", APPLICATION + "  </applications>");
		// The trailing "<" matches each class name only where it is a whole element text, just
		// before its closing tag.
		Files.writeString(executor, text.replace(FibonacciSharingInterpreter.class.getName() + "<", RecordSharing.class.getName() + "<")
			.replace(FibonacciBalancingInterpreter.class.getName() + "<", RecordBalancing.class.getName() + "<"));
		// Both executors start from the same rewritten file, so they differ only in the node names
		// they are given.
		a = cluster.startCopy(executor);
		b = cluster.startCopy(executor);
		Path observerCopy = cluster.copy("002_ade/nodes/observer.xml");
		Files.writeString(observerCopy, Files.readString(observerCopy)
			.replace(ObserveWorkstationLoadInterpreter.class.getName(), SetLoad.class.getName()));
		observer = cluster.startCopy(observerCopy);
		LocalAgentPath loadAdministrator = new LocalAgentPath("SYSTEM", DistributorAnchor.CAPABILITY_NAME, "LOAD_ADMINISTRATOR");
		// The number of LOAD_ADMINISTRATOR agents the observer and A must see: one with a
		// distributor and none without.
		int distributors = withDistributor ? 1 : 0;
		// Waits until the observer's anchor, both executor anchors, the observer's view of both
		// capabilities, two CALCULATOR paths and the distributor count are all in place. With a
		// distributor, the two CORE capabilities it sees across A and B must add up to 2. The
		// limit is 20000, twice that of the other waits, because all nodes start at once.
		assertTrue(waitFor(() -> system(observer).getObjectSpace().get(ObserverAnchor.LABEL) != null
			&& a.getNodeObjectSpace().get("EXECUTOR_ANCHOR") != null && b.getNodeObjectSpace().get("EXECUTOR_ANCHOR") != null
			&& system(observer).hasCapability(a.getName(), "SYSTEM", ExecutorAnchor.CAPABILITY_NAME)
			&& system(observer).hasCapability(b.getName(), "SYSTEM", ExecutorAnchor.CAPABILITY_NAME)
			&& a.getApplication("ADE_FIBONACCI1").getAllAgentPaths(new LocalAgentPath("ADE_FIBONACCI1", "CORE", "CALCULATOR")).size() == 2
			&& system(observer).getAllCrossAgentPaths(loadAdministrator).size() == distributors
			&& system(a).getAllCrossAgentPaths(loadAdministrator).size() == distributors
			&& (!withDistributor || system(distributor).getAllAgentPaths(new CapabilityPath(a.getName(), "ADE_FIBONACCI1", "CORE")).size()
				+ system(distributor).getAllAgentPaths(new CapabilityPath(b.getName(), "ADE_FIBONACCI1", "CORE")).size() == 2), 20000));
		observerAnchor = (ObserverAnchor) system(observer).getObjectSpace().get(ObserverAnchor.LABEL);
		anchorA = (ExecutorAnchor) a.getNodeObjectSpace().get("EXECUTOR_ANCHOR");
		anchorB = (ExecutorAnchor) b.getNodeObjectSpace().get("EXECUTOR_ANCHOR");
		if (withDistributor) distributorAnchor = (DistributorAnchor) system(distributor).getObjectSpace().get(DistributorAnchor.LABEL);
	}

	/** Assigns executor nodes to the observer and waits until they are connected and listed. */
	void assign(NodeAccessor... nodes) throws Exception {
		// notifyNodeAdded returns an empty string when the assignment is accepted.
		for (NodeAccessor node : nodes) assertEquals("", observerAnchor.notifyNodeAdded(node.getName()));
		// Only A's connection is checked, so every caller passes A. The connected-node count comes
		// from distributorAnchor, so assign needs a distributor.
		assertTrue(waitFor(() -> connectedNodes().size() == nodes.length && anchorA.isConnectedWithAnObserver(), 10000));
	}

	Set connectedNodes() {
		// Copied into a HashSet so the comparisons with Set.of ignore order.
		return new HashSet(distributorAnchor.getAllConnectedNodeNames());
	}

	IAgentProxy calculatorOfA() throws Exception {
		return a.getApplication("ADE_FIBONACCI1").getAgent(a.getAgentPath("ADE_FIBONACCI1", "CORE", "CALCULATOR"));
	}

	void sendBalancing(int commands) throws Exception {
		// Each call looks up A's calculator afresh and hands it one balancing command, so all of
		// these land on A first.
		for (int i = 0; i < commands; i++) calculatorOfA().accept((IWorkLoadBalancingCommand) new FibonacciBalancingCommand(50000, 40));
	}

	/** Opens one of the observer window's Views entries; the dialog it opens is returned. */
	Window openView(String entry, String dialogTitle) throws Exception {
		Window view = observerWindow();
		JList views = find(view, JList.class, l -> "JListViews".equals(l.getName()));
		// the observer adds its entries after it has published its anchor
		assertTrue(waitFor(() -> ((DefaultListModel) views.getModel()).contains(entry), 10000));
		SwingUtilities.invokeAndWait(() -> views.setSelectedValue(entry, false));
		JButton open = find(view, JButton.class, button -> "Open".equals(button.getText()));
		// invokeLater lets this thread go on while the click runs. If the dialog it opens is
		// modal, invokeAndWait would not return until that dialog closed.
		SwingUtilities.invokeLater(open::doClick);
		assertTrue(waitFor(() -> window(dialogTitle) != null, 10000));
		return window(dialogTitle);
	}

	/** The observer node's window (earlier tests' windows may carry the same title). */
	Window observerWindow() throws Exception {
		// The private view field of the observer's own NodeViewsRegistry is read by reflection, so
		// the window found is this node's window.
		Field view = NodeViewsRegistry.class.getDeclaredField("view");
		view.setAccessible(true);
		return (Window) view.get(observer.getNodeObjectSpace().get(NodeViewsRegistry.LABEL));
	}

	/** Picks the nodes in the dialog's list (which must list exactly the given ones) and presses OK. */
	void choose(Window dialog, List<String> listed, String... chosen) throws Exception {
		JList list = find(dialog, JList.class, l -> true);
		// Both sides become TreeSets, so the list's order does not matter, but a missing or extra
		// node does.
		assertEquals(new TreeSet(listed), new TreeSet(Collections.list(((DefaultListModel) list.getModel()).elements())));
		SwingUtilities.invokeAndWait(() -> {
			// Each chosen name is mapped to its index in the list model. Selecting and pressing OK
			// run as one event-thread task, so nothing can change the selection in between.
			list.setSelectedIndices(Arrays.stream(chosen).mapToInt(((DefaultListModel) list.getModel())::indexOf).toArray());
			find(dialog, JButton.class, button -> "OK".equals(button.getText())).doClick();
		});
	}

	@Test
	public void theViewsEntriesAssignExecutorsAndTakeThemAwayAsDoesTheirDeparture() throws Exception {
		start(21601, true);
		// Both executors are chosen from the Assign dialog, which must list exactly A and B.
		choose(openView("Observer.Assign Nodes", "Observer - Select Nodes To Assign"), List.of(a.getName(), b.getName()), a.getName(), b.getName());
		// Once both executors are connected, the distributor must list both nodes and exactly one
		// workstation: the observer's.
		assertTrue(waitFor(() -> anchorA.isConnectedWithAnObserver() && anchorB.isConnectedWithAnObserver()
			&& connectedNodes().equals(Set.of(a.getName(), b.getName()))
			&& distributorAnchor.getWorkstationNames().equals(List.of(observerAnchor.getWorkstationName())), 10000));
		// Only B is removed, so A stays assigned for the departure check below.
		choose(openView("Observer.Remove Nodes", "Observer - Select Nodes To Remove"), List.of(a.getName(), b.getName()), b.getName());
		assertTrue(waitFor(() -> !anchorB.isConnectedWithAnObserver() && connectedNodes().equals(Set.of(a.getName())), 10000));
		// an assigned node that leaves the cluster (its veto overridden) is taken away too
		FutureTask<Boolean> shutdown = new FutureTask<>(a::shutdown);
		new Thread(shutdown).start();
		String vetoed = "Shutdown request has been vetoed!";
		assertTrue(waitFor(() -> window(vetoed) != null && find(window(vetoed), JOptionPane.class, p -> true) != null, 10000));
		// Lets the dialog's pending shown event pass before it is answered, as assertVetoed does.
		SwingUtilities.invokeAndWait(() -> { });
		// No overrides the veto, so A shuts down, and the observer and the distributor must drop
		// it.
		click(window(vetoed), JButton.class, "No");
		// A node leaving the cluster takes longer to be noticed, hence the longer limit of 30000.
		assertTrue(waitFor(() -> observerAnchor.getNodeNames().isEmpty() && distributorAnchor.getWorkstationNames().isEmpty(), 30000));
	}

	@Test
	public void theViewShowsTheObserversMessageWhenNoDistributorIsPresent() throws Exception {
		// Without a distributor, the observer refuses the assignment and shows a message instead.
		start(21602, false);
		choose(openView("Observer.Assign Nodes", "Observer - Select Nodes To Assign"), List.of(a.getName(), b.getName()), b.getName());
		assertTrue(waitFor(() -> window("Message") != null, 10000));
		assertEquals("Assignment change not possible: no distributor present!",
			find(window("Message"), JOptionPane.class, p -> true).getMessage());
		// Closes the message so that tearDown's shutdown is not held up by an open dialog.
		click(window("Message"), JButton.class, "OK");
	}

	@Test
	public void theReadingShowsEachPeriodAndItsChangesReachTheDistributor() throws Exception {
		start(21603, true);
		assign(a);
		Window view = observerWindow();
		int[][] steps = {{50, 1}, {35, 1}, {0, 0}}; // above the threshold, a significant change above it, below it
		for (int[] step : steps) {
			// SetLoad reports this as AllOthers from the observer's next reading on.
			load = step[0];
			// Each step must reach the distributor's load image for this workstation with both the
			// value and the threshold flag: 50 and 35 are above the threshold, 0 is below it.
			assertTrue("load " + load, waitFor(() -> distributorAnchor.getWorkstationLoadImage(observerAnchor.getWorkstationName()).getNonJanetCPULoad() == step[0]
				&& distributorAnchor.getWorkstationLoadImage(observerAnchor.getWorkstationName()).isAboveThreshold() == (step[1] == 1), 10000));
			// the table's newest row is on top, below the header of process names
			assertTrue(waitFor(() -> table(view)[3].trim().startsWith(step[0] + " "), 10000));
		}
		// The header row starts with AllOthers, followed by this JVM's entry named by its process
		// id.
		assertTrue(table(view)[1].trim().matches("AllOthers .*JVM " + ProcessHandle.current().pid() + ".*"));
	}

	/**
	 * Returns the rows of the text area that shows AllOthers, split at newlines.
	 */
	static String[] table(Window view) {
		JTextArea text = find(view, JTextArea.class, t -> t.getText().contains("AllOthers"));
		// Four newlines are appended, so index 3 exists even when the area is missing or short.
		// The -1 limit keeps trailing empty strings. With no area, "\n\n\n\n" splits into five
		// empty strings; row 3 is "", so the startsWith check fails and waitFor tries again.
		return ((text == null ? "" : text.getText()) + "\n\n\n\n").split("\n", -1);
	}

	@Test
	public void theShippedReadingCountsThisJvmAndTheRestOfTheMachineAsAllOthers() {
		// load is -1 here, so SetLoad returns the parent's real machine reading untouched.
		SetLoad reading = new SetLoad();
		// Keeps this thread busy for about 300 ms (300_000_000 ns), so this JVM's own CPU share
		// reads above 0.
		for (long end = System.nanoTime() + 300_000_000L; System.nanoTime() < end; ) Math.sqrt(end);
		Map loads = reading.getCurrentCPULoadByProcesses(null);
		assertTrue(((Integer) loads.get("JVM " + ProcessHandle.current().pid())) > 0);
		// Each value is a percentage from 0 to 100.
		for (Object percent : loads.values()) assertTrue((Integer) percent >= 0 && (Integer) percent <= 100);
		assertTrue(loads.containsKey("AllOthers"));
	}

	@Test
	public void aSharingCommandGoesThroughTheDistributorToTheLeastLoadedExecutor() throws Exception {
		start(21604, true);
		assign(a, b);
		// three balancing commands keep A on QSC 1 while B stays on 0
		sendBalancing(3);
		// The distributor must have recorded A's queue size category of 1 before the sharing
		// command goes out.
		assertTrue(waitFor(() -> distributorAnchor.getQueueSizeCategory(a.getName()) == 1, 10000));
		// The sharing command is sent to A, yet the distributor should pass it to B, which sits on
		// QSC 0.
		calculatorOfA().accept((IWorkLoadSharingCommand) new FibonacciSharingCommand(1000, 1));
		assertTrue(waitFor(() -> ran.contains("S " + b.getName()), 10000));
		// ran records each execution, so a sharing entry for A would mean it stayed on the loaded
		// node.
		assertFalse(ran.contains("S " + a.getName()));
	}

	@Test
	public void aQueueSizeImbalanceMovesAWaitingCommandToTheIdleExecutor() throws Exception {
		start(21605, true);
		assign(a, b);
		// one running and three waiting put A on QSC 2; B on QSC 0 gets one of the waiting ones
		sendBalancing(4);
		// All four commands were sent to A, so a balancing entry for B can only come from a
		// command moved there.
		assertTrue(waitFor(() -> ran.contains("B " + b.getName()), 20000));
	}

	@Test
	public void loadAboveTheThresholdEvictsFullyAndFallingBelowCancels() throws Exception {
		start(21606, true);
		// B stays unassigned: A's application has an alternative off this workstation
		assign(a);
		List<String> events = Collections.synchronizedList(new ArrayList<>());
		// Records each log event of A, so the eviction can be spotted by its event name.
		ClusterFixture.node(a).getLogger().addListener(new org.quametia.commons.util.logging.ILogListener() {
			public void log(org.quametia.commons.util.logging.LogEntry entry) { events.add(entry.getEvent()); }
			public void log(List entries) { }
		});
		sendBalancing(3);
		// A's own anchor reads QSC 1 once the three commands are queued.
		assertTrue(waitFor(() -> anchorA.getCurrentQueueSizeCategory() == 1, 10000));
		// 50 is above the threshold, as the load steps test shows.
		load = 50;
		// Crossing the threshold must both set A's flag and log an evicted waiting command.
		assertTrue(waitFor(() -> anchorA.isAboveThreshold() && events.contains("EVICTED_WAITING_COMMAND"), 10000));
		load = 0;
		assertTrue(waitFor(() -> !anchorA.isAboveThreshold(), 10000));
	}
}
