/*
 * Runs the remote logger across central, a producer node and a display node. Text written through
 * the producer's REMOTE_LOGGER logger must appear in the list of the display's logger window. The
 * second test closes that window, waits until central no longer lists the display node, drops it
 * from the fixture and starts a new display, which must receive entries again.
 */
package org.quametia.janet.cas.logger.gui;

import static org.junit.Assert.*;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.quametia.janet.cas.ClusterFixture;
import org.quametia.janet.cas.logger.LoggerServerAnchor;
import org.quametia.janet.cas.node.NodeAccessor;

public class LoggerViewTest {

	/**
	 * Started again by the second test after the first display has gone.
	 */
	static final String DISPLAY = "004_cas/nodes/logger-display.xml";

	ClusterFixture cluster;

	@After
	public void tearDown() throws Exception {
		if (cluster != null) cluster.shutdownAll();
	}

	/**
	 * Starts central, a producer and a display node.
	 */
	NodeAccessor[] startCluster(int port) throws Exception {
		cluster = new ClusterFixture(port);
		NodeAccessor central = cluster.start("004_cas/nodes/central.xml");
		// The display is started last, because startDisplay waits for entries that the producer
		// writes.
		return new NodeAccessor[] {central, cluster.start("004_cas/nodes/logger-producer.xml"), startDisplay()};
	}

	/**
	 * Starts a display node and waits until its window lists the producer's first entries, that
	 * is, until the producer's listener is attached.
	 */
	NodeAccessor startDisplay() throws Exception {
		NodeAccessor display = cluster.start(DISPLAY);
		// The anchor and its controller show up some time after the node starts, so both null and
		// an empty list keep the poll going.
		assertTrue(ClusterFixture.waitFor(() -> controller(display) != null
			&& controller(display).view.getLogEntriesList().getModel().getSize() > 0, 20000));
		return display;
	}

	static LoggerViewController controller(NodeAccessor display) throws Exception {
		LoggerServerAnchor anchor = (LoggerServerAnchor)display.getApplication("REMOTE_LOGGER").getObjectSpace().get(LoggerServerAnchor.LABEL);
		// Null while the anchor is not yet in the application's object space.
		return anchor == null ? null : anchor.getController();
	}

	/**
	 * Writes a text on the producer and waits until the display's window lists it.
	 */
	static boolean arrives(NodeAccessor producer, NodeAccessor display, String text) throws Exception {
		// Written through the producer's own logger; the text is then looked for in the display's
		// list model.
		producer.getApplication("REMOTE_LOGGER").getLogger().freeText(text);
		LoggerViewController controller = controller(display);
		return ClusterFixture.waitFor(() -> controller.view.getLogEntriesList().getModel().toString().contains(text), 20000);
	}

	@Test
	public void producerEntriesArriveInTheLoggerWindow() throws Exception {
		NodeAccessor[] nodes = startCluster(21300);
		assertTrue(arrives(nodes[1], nodes[2], "written on the producer"));
		// StartViewInterpreter labels the display node, as the monitor shows it
		assertEquals("RemoteLogger", nodes[2].getApplication("REMOTE_LOGGER").getMonitorMaskDefaultValues().get("LABEL"));
	}

	@Test
	public void reopenedDisplayReceivesEntriesAgain() throws Exception {
		NodeAccessor[] nodes = startCluster(21301);
		assertTrue(arrives(nodes[1], nodes[2], "before closing"));
		LoggerView view = controller(nodes[2]).view;
		// The closing event is sent on the event thread, as a real click on the window's close
		// button would be.
		SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING)));
		// Closing the window takes the display node down, which shows when central stops listing
		// it.
		assertTrue(ClusterFixture.waitFor(() -> !nodes[0].getAllNodeNames().contains(nodes[2].getName()), 30000));
		// Already gone, so shutdownAll must not try to shut it down again.
		cluster.forget(nodes[2]);
		assertTrue(arrives(nodes[1], startDisplay(), "after reopening"));
	}
}
