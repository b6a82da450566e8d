/*
 * Starts central and shipped executor nodes, and sometimes a distributor and an observer, then
 * opens the ADE Fibonacci demo window from a node's Views list. Commands are sent by calling the
 * window's controller on the event thread, as the Send button does. Results are read from each
 * node's ADE billboard counters: a counter must rise while work runs and every counter must fall
 * back to "0". Further tests check the demo's input checks, and the standalone main window's Edit
 * menu and toolbar against the system clipboard.
 */
package org.quametia.janet.ade.demo.fibonacci;

import static org.junit.Assert.*;
import static org.quametia.janet.ade.executor.ExecutorAnchor.*;
import static org.quametia.janet.cas.ClusterFixture.waitFor;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.WindowListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.quametia.janet.ade.distributor.DistributorAnchor;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.ade.observer.ObserverAnchor;
import org.quametia.janet.cas.ClusterFixture;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.node.gui.NodeViewsRegistry;
import org.quametia.janet.cas.spaces.IObjectSpace;

/**
 * The ADE Fibonacci demo on the shipped executor nodes, opened from a node window's Views list
 * and driven through its controller as the window's Send button calls it.
 */
public class AdeFibonacciDemoTest {

	/**
	 * Names of the billboard attributes that count running balancing and sharing commands.
	 */
	static final String BALANCING = EXECUTING_WORKLOAD_BALANCING_COMMANDS;
	static final String SHARING = EXECUTING_WORKLOAD_SHARING_COMMANDS;

	ClusterFixture cluster;

	@After
	public void tearDown() throws Exception {
		if (cluster != null) cluster.shutdownAll();
	}

	/**
	 * Runs the call on the event thread and returns its result. An exception thrown there comes
	 * back from get wrapped in an ExecutionException.
	 */
	static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** The newest showing frame with that title. */
	static Frame frame(String title) {
		// Keeps the last showing match in getFrames order, or null when there is none.
		Frame found = null;
		for (Frame frame : Frame.getFrames())
			if (frame.isShowing() && frame.getTitle().equals(title)) found = frame;
		return found;
	}

	/** Opens the demo from the node's Views list, once its applications have started. */
	static FibonacciDemoView open(NodeAccessor node, int listedNodes) throws Exception {
		NodeViewsRegistry views = (NodeViewsRegistry) node.getNodeObjectSpace().get(NodeViewsRegistry.LABEL);
		// open is retried until it returns true, because the demo's entry becomes openable only
		// after the node's applications have started.
		assertTrue(waitFor(() -> onEdt(() -> views.open(FibonacciDemoViewController.LABEL)), 30000));
		FibonacciDemoView view = (FibonacciDemoView) frame("AD\u00c9.Fibonacci Demo View on " + node.getName());
		// the fixed width, once the display has reported the size applied after pack()
		assertTrue(waitFor(() -> view.getWidth() == 500, 30000));
		// The controller must list as many nodes as the test expects: 2 with two executors, 1 when
		// only one offers the demo.
		assertTrue(waitFor(() -> onEdt(() -> view.controller.getNodeNamesSorted().size() == listedNodes), 30000));
		return view;
	}

	static String ade(NodeAccessor node, String attribute) {
		// Reads one attribute from the node's ADE billboard entry.
		return node.getBillboard().getValue(BILLBOARD_LABEL, attribute);
	}

	/**
	 * All three counters must read "0". A missing value is not "0", so it also counts as busy.
	 */
	static boolean idle(NodeAccessor... nodes) {
		for (NodeAccessor node : nodes)
			for (String attribute : new String[] { BALANCING, WAITING_WORKLOAD_BALANCING_COMMANDS, SHARING })
				if (!"0".equals(ade(node, attribute))) return false;
		return true;
	}

	/**
	 * Sends three commands to the targets as Send does; the ADE count of each running node must
	 * rise, then all counts fall back.
	 */
	static void send(FibonacciDemoView view, List targets, int type, String count, NodeAccessor... running) throws Exception {
		onEdt(() -> {
			// The same field order as the window: Fibonacci value 50000 (the maximum), repeat 20,
			// and 3 commands.
			view.controller.start(view, targets, "CALCULATOR", "ADE_FIBONACCI1", "50000", "20", "3", type);
			return null;
		});
		for (NodeAccessor node : running)
			assertTrue(node.getName(), waitFor(() -> !"0".equals(ade(node, count)), 20000));
	}

	@Test
	public void openFromViewsListThenBalancingRunsOnTheLocalNodeAnotherNodeAndAllNodes() throws Exception {
		cluster = new ClusterFixture(21720);
		cluster.start("004_cas/nodes/central.xml");
		NodeAccessor local = cluster.start("002_ade/nodes/executor.xml");
		NodeAccessor other = cluster.start("002_ade/nodes/executor.xml");
		FibonacciDemoView view = open(local, 2);
		// The window opens with its own node already selected in the node list.
		assertArrayEquals(new Object[] { local.getName() }, view.getJListNodeNames().getSelectedValues());
		int balancing = FibonacciDemoViewController.CommandTypeBalancing;

		send(view, Arrays.asList(local.getName()), balancing, BALANCING, local);
		// The other node's counters must stay at "0" while the local one works.
		assertTrue(idle(other));
		// The long limit of 120000 leaves time for three commands with value 50000 to finish.
		assertTrue(waitFor(() -> idle(local), 120000));
		send(view, Arrays.asList(other.getName()), balancing, BALANCING, other);
		assertTrue(idle(local));
		assertTrue(waitFor(() -> idle(other), 120000));
		// With both targets, both nodes' balancing counts must rise.
		send(view, Arrays.asList(local.getName(), other.getName()), balancing, BALANCING, local, other);
		assertTrue(waitFor(() -> idle(local, other), 120000));
	}

	@Test
	public void sharingSentToTheLocalNodeIsSpreadByTheDistributorOverBothExecutors() throws Exception {
		cluster = new ClusterFixture(21730);
		cluster.start("004_cas/nodes/central.xml");
		NodeAccessor distributor = cluster.start("002_ade/nodes/distributor.xml");
		NodeAccessor local = cluster.start("002_ade/nodes/executor.xml");
		NodeAccessor other = cluster.start("002_ade/nodes/executor.xml");
		// Only the observer's SYSTEM application is kept; the node handle itself is not needed
		// again.
		SystemApplication system = ClusterFixture.node(cluster.start("002_ade/nodes/observer.xml")).getSystemApplication();
		IObjectSpace distributorSpace = ClusterFixture.node(distributor).getSystemApplication().getObjectSpace();
		// as the shutdown veto test waits: all three anchors up, and the observer knows the others
		assertTrue(waitFor(() -> system.getObjectSpace().get(ObserverAnchor.LABEL) != null
			&& distributorSpace.get(DistributorAnchor.LABEL) != null
			&& system.hasCapability(distributor.getName(), "SYSTEM", DistributorAnchor.CAPABILITY_NAME)
			&& ready(system, local) && ready(system, other), 10000));
		ObserverAnchor observer = (ObserverAnchor) system.getObjectSpace().get(ObserverAnchor.LABEL);
		// keep the observer's readings of this machine's changing load away from the distributor,
		// and take the executors on by hand
		observer.cancelTimer();
		try {
			assertEquals("", observer.notifyNodeAdded(local.getName()));
			assertEquals("", observer.notifyNodeAdded(other.getName()));
			// Both executors must report an observer connection before any sharing is sent.
			assertTrue(waitFor(() -> connected(local) && connected(other), 10000));
			FibonacciDemoView view = open(local, 2);
			// The commands go only to the local node, yet both nodes' sharing counts must rise, so
			// the distributor has passed some of them to the other executor.
			send(view, Arrays.asList(local.getName()), FibonacciDemoViewController.CommandTypeSharing, SHARING, local, other);
			assertTrue(waitFor(() -> idle(local, other), 120000));
		} finally {
			observer.notifyNodeRemoved(local.getName());
			observer.notifyNodeRemoved(other.getName());
			// until they are let go, the executors and the distributor veto their shutdown
			DistributorAnchor anchor = (DistributorAnchor) distributorSpace.get(DistributorAnchor.LABEL);
			waitFor(() -> !connected(local) && !connected(other) && anchor.getWorkstationNames().isEmpty(), 10000);
		}
	}

	/**
	 * True once the executor's anchor is published and the observer sees its capability, which
	 * notifyNodeAdded needs.
	 */
	static boolean ready(SystemApplication observer, NodeAccessor executor) {
		return executor.getNodeObjectSpace().get("EXECUTOR_ANCHOR") != null
			&& observer.hasCapability(executor.getName(), "SYSTEM", ExecutorAnchor.CAPABILITY_NAME);
	}

	static boolean connected(NodeAccessor executor) {
		// Call this only after ready, since the cast and the call need the anchor to be published.
		return ((ExecutorAnchor) executor.getNodeObjectSpace().get("EXECUTOR_ANCHOR")).isConnectedWithAnObserver();
	}

	@Test
	public void invalidOrTooLargeNumberRepeatOrCommandCountShowsItsMessageAndSendsNothing() throws Exception {
		cluster = new ClusterFixture(21740);
		cluster.start("004_cas/nodes/central.xml");
		// an executor with only the first of the three applications also offers the demo
		Path executor = cluster.copy("002_ade/nodes/executor.xml");
		String text = Files.readString(executor);
		// Cuts from the ADE_FIBONACCI2 application up to the closing applications tag, so only the
		// first application stays. If either marker is missing, indexOf gives -1 and substring
		// throws.
		Files.writeString(executor, text.substring(0, text.indexOf("    <application name=\"ADE_FIBONACCI2\">"))
			+ text.substring(text.indexOf("  </applications>")));
		NodeAccessor local = cluster.startCopy(executor);
		// Only one node offers the demo, so the list holds just this one.
		FibonacciDemoView view = open(local, 1);
		// sending clears the text first
		view.getJTextPane().setText("earlier");
		// Each row is the Fibonacci value, repeat, number of commands and expected message. Only
		// one field is wrong in each row, and a too-large value is one over its maximum: 50001
		// against 50000, 101 against 100, 501 against 500.
		String[][] cases = {
			{ "abc", "1", "1", "Invalid number: abc" },
			{ "50001", "1", "1", "Input value too large for fibonacci value (max: 50000)!" },
			{ "10", "x", "1", "Invalid number: x" },
			{ "10", "101", "1", "Input value too large for repeat value (max: 100)!" },
			{ "10", "1", "y", "Invalid number: y" },
			{ "10", "1", "501", "Input value too large for number of commands value (max: 500)!" } };
		for (String[] c : cases) {
			// invokeLater lets this thread go on. If the message dialog is modal, invokeAndWait
			// would block until it closed.
			SwingUtilities.invokeLater(() -> view.controller.start(view, Arrays.asList(local.getName()), "CALCULATOR",
				"ADE_FIBONACCI1", c[0], c[1], c[2], FibonacciDemoViewController.CommandTypeBalancing));
			JDialog[] dialog = new JDialog[1];
			// Scans the view's owned windows for a showing JDialog. The one-slot array lets the
			// lambda hand the dialog out.
			assertTrue(waitFor(() -> {
				for (Window window : view.getOwnedWindows())
					if (window instanceof JDialog && window.isShowing()) dialog[0] = (JDialog) window;
				return dialog[0] != null;
			}, 10000));
			// The dialog's content pane holds the JOptionPane as its first component.
			assertEquals(c[3], ((JOptionPane) dialog[0].getContentPane().getComponent(0)).getMessage());
			SwingUtilities.invokeAndWait(dialog[0]::dispose);
		}
		// The text is unchanged, so every failed check stopped before sending cleared it.
		assertEquals("earlier", view.getJTextPane().getText());
		// No counter rose, so nothing was sent.
		assertTrue(idle(local));
	}

	@Test
	public void mainShowsTheWindowWhoseEditMenuAndToolbarActOnTheTextPane() throws Exception {
		// main opens the view without a node, so its title has no node name.
		FibonacciDemoView.main(new String[0]);
		FibonacciDemoView view = (FibonacciDemoView) frame("AD\u00c9.Fibonacci Demo View");
		// closing it would end the JVM
		for (WindowListener listener : view.getWindowListeners()) view.removeWindowListener(listener);
		try {
			assertTrue(waitFor(() -> view.getWidth() == 500, 30000));
			JMenu edit = view.getJMenuBar().getMenu(1);
			// the toolbar's Cut, then Copy button
			Container toolbar = (Container) view.getContentPane().getComponent(0);
			onEdt(() -> {
				// The Edit menu's second and then first item must leave the whole text on the
				// clipboard.
				view.getJTextPane().setText("fib 50000");
				edit.getItem(1).doClick();
				edit.getItem(0).doClick();
				return null;
			});
			assertEquals("fib 50000", clipboard());
			onEdt(() -> {
				// Selects "fib " and cuts it, which leaves "50000" in the pane.
				view.getJTextPane().select(0, 4);
				((AbstractButton) toolbar.getComponent(0)).doClick();
				return null;
			});
			assertEquals("fib ", clipboard());
			assertEquals("50000", view.getJTextPane().getText());
			onEdt(() -> {
				// Selects the first two characters of "50000" and copies them, so the clipboard
				// holds "50".
				view.getJTextPane().select(0, 2);
				((AbstractButton) toolbar.getComponent(1)).doClick();
				return null;
			});
			assertEquals("50", clipboard());
		} finally {
			// The window listeners were removed, so closing does not end the JVM; it is disposed
			// here in any case.
			view.dispose();
		}
	}

	/**
	 * Reads the system clipboard as a string.
	 */
	static Object clipboard() throws Exception {
		return Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}
}
