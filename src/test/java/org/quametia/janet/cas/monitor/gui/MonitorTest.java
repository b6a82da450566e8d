package org.quametia.janet.cas.monitor.gui;

import static org.junit.Assert.*;
import static org.quametia.janet.cas.ClusterFixture.find;
import static org.quametia.janet.cas.ClusterFixture.node;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.quametia.commons.util.StringUtility;
import org.quametia.janet.cas.ClusterFixture;
import org.quametia.janet.cas.monitor.MonitorConsumerAnchor;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.NodeAnchor;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.spaces.IObjectSpace;

/**
 * The monitor of the shipped display node shows the producer node's counts.
 */
public class MonitorTest {

	ClusterFixture cluster;
	NodeAccessor central, display, producer;
	MonitorView view;

	@After
	public void tearDown() throws Exception {
		if (cluster != null) cluster.shutdownAll();
		if (view != null) view.dispose();
	}

	/**
	 * Starts central, the display node and a producer node, and waits for the producer's counts.
	 */
	void startMonitor(int port) throws Exception {
		cluster = new ClusterFixture(port);
		central = cluster.start("004_cas/nodes/central.xml");
		display = cluster.start("004_cas/nodes/monitor-display.xml");
		producer = cluster.start("004_cas/nodes/monitor-producer.xml");
		IObjectSpace space = node(display).getSystemApplication().getObjectSpace();
		assertTrue(ClusterFixture.waitFor(() -> space.get("MONITOR_CONSUMER_ANCHOR") != null, 10000));
		view = ((MonitorConsumerAnchor) space.get("MONITOR_CONSUMER_ANCHOR")).getController().view;
		assertTrue(ClusterFixture.waitFor(() -> foreignCommands() >= 0, 10000));
	}

	/**
	 * The producer's running total of foreign commands as the display shows it, or -1 while it
	 * shows none. Commands may reach the producer before the first read, so it need not be 0.
	 */
	int foreignCommands() {
		Integer count = StringUtility.toInteger(
			view.controller.billboardController.getValue(producer.getName(), NodeAnchor.FOREIGN_COMMANDS_COUNT));
		return count == null ? -1 : count;
	}

	@Test
	public void commandsRunOnTheProducerChangeItsCounts() throws Exception {
		startMonitor(21401);
		int before = foreignCommands();
		// a joining node sends its registration commands to the producer
		cluster.start("004_cas/nodes/node.xml");
		assertTrue(ClusterFixture.waitFor(() -> foreignCommands() > before, 10000));
	}

	@Test
	public void removeNodesHidesTheChosenNode() throws Exception {
		startMonitor(21402);
		SwingUtilities.invokeLater(() -> view.getJMenuBar().getMenu(0).getItem(1).doClick());
		SelectNodeDialog[] dialog = new SelectNodeDialog[1];
		assertTrue(ClusterFixture.waitFor(() -> (dialog[0] = showingDialog()) != null, 10000));
		SwingUtilities.invokeAndWait(() -> {
			((JList) find(dialog[0], "JList")).setSelectedValue(producer.getName(), false);
			((JButton) find(dialog[0], "JButtonOK")).doClick();
		});
		assertTrue(ClusterFixture.waitFor(() -> !view.getJTextArea().getText().contains(producer.getName()), 10000));
		assertNull(showingDialog());
	}

	SelectNodeDialog showingDialog() {
		for (Window window : Window.getWindows()) {
			if (window instanceof SelectNodeDialog && window.isShowing()) return (SelectNodeDialog) window;
		}
		return null;
	}

	@Test
	public void closingTheMonitorUninstallsTheProducers() throws Exception {
		startMonitor(21403);
		Node producerNode = node(producer);
		assertNotNull(producerNode.getMonitorAgents());
		SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING)));
		assertTrue(ClusterFixture.waitFor(() -> producerNode.getMonitorAgents() == null, 10000));
		// the monitor shuts its node down
		assertTrue(ClusterFixture.waitFor(() -> !central.getAllNodeNames().contains(display.getName()), 30000));
	}
}
