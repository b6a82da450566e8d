/*
 * Starts central with the shipped distributor, executor and observer nodes in a ClusterFixture and
 * drives them through their Swing windows. Static helpers find showing windows by title and search
 * a container's component tree for a matching component. Clicks run on the event thread and wait
 * there. One test changes the distributor's live settings through its Settings dialog. Another
 * asks each node to shut down while the observer holds the executor, and checks the veto dialog's
 * reason. assertVetoed runs the blocking shutdown on its own thread so the test thread stays free
 * to answer the dialog.
 */
package org.quametia.janet.ade;

import static org.junit.Assert.*;
import static org.quametia.janet.cas.ClusterFixture.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.jdom.Element;
import org.junit.Test;
import org.quametia.janet.ade.distributor.Descriptor;
import org.quametia.janet.ade.distributor.DistributorAnchor;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.ade.observer.ObserverAnchor;
import org.quametia.janet.cas.ClusterFixture;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.node.SystemApplication;

/**
 * The shipped distributor, executor and observer nodes beside central, used through their
 * windows.
 */
public class AdeNodesTest {

	/**
	 * Set by each test that starts nodes; tearDown shuts down whatever it holds.
	 */
	ClusterFixture cluster;

	@After
	public void tearDown() throws Exception {
		// Tests that never build a cluster leave the field null, so there is nothing to shut down.
		if (cluster != null) cluster.shutdownAll();
	}

	/**
	 * The node's SYSTEM application, which holds the object space where each anchor is published
	 * under its label.
	 */
	static SystemApplication system(NodeAccessor node) throws Exception {
		return ClusterFixture.node(node).getSystemApplication();
	}

	/**
	 * Returns the first showing Frame or Dialog with exactly this title, or null.
	 */
	static Window window(String title) {
		for (Window window : Window.getWindows()) {
			// Only frames and dialogs carry a title; other windows get null here, which equals no
			// title, so they are skipped.
			String t = window instanceof Frame ? ((Frame) window).getTitle() : window instanceof Dialog ? ((Dialog) window).getTitle() : null;
			if (window.isShowing() && title.equals(t)) return window;
		}
		return null;
	}

	/**
	 * Searches depth-first: each component is tested before its own children, so the first match
	 * in that order wins. Returns null when nothing in the tree matches.
	 */
	static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && test.test(type.cast(component))) return type.cast(component);
			if (component instanceof Container) {
				T found = find((Container) component, type, test);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void click(Container container, Class<? extends AbstractButton> type, String text) throws Exception {
		AbstractButton button = find(container, type, b -> text.equals(b.getText()));
		// The click runs on the event thread, and the call returns only after its listeners have
		// finished. A button that is not found makes the method reference throw a
		// NullPointerException here.
		SwingUtilities.invokeAndWait(button::doClick);
	}

	@Test
	public void distributorWindowOpensSettingsWhoseOKChangesTheLiveSettings() throws Exception {
		// Each test passes its fixture a different number, 21520 here and 21530 below.
		cluster = new ClusterFixture(21520);
		cluster.start("004_cas/nodes/central.xml");
		NodeAccessor distributor = cluster.start("002_ade/nodes/distributor.xml");
		// The distributor window's title ends with the node name, so the test looks for this
		// node's window and not another one.
		String title = "AD\u00c9 Distributor on Janet.node." + distributor.getName();
		assertTrue(waitFor(() -> window(title) != null, 10000));
		Window view = window(title);
		JList views = find(view, JList.class, l -> "JListViews".equals(l.getName()));
		// The Views list fills in after the window shows, so the entry is waited for before it is
		// selected.
		assertTrue(waitFor(() -> ((DefaultListModel) views.getModel()).contains("Distributor.Settings"), 10000));
		SwingUtilities.invokeAndWait(() -> views.setSelectedValue("Distributor.Settings", false));
		assertEquals("Distributor.Settings", views.getSelectedValue());
		click(view, JButton.class, "Open");
		assertTrue(waitFor(() -> window("Distributor Settings") != null, 10000));
		// The live anchor object is read again after OK, so the settings change has to reach it,
		// not just a copy.
		DistributorAnchor anchor = (DistributorAnchor) system(distributor).getObjectSpace().get(DistributorAnchor.LABEL);
		// Both eviction flags start cleared, so the final assertion can only pass through the
		// dialog's OK.
		assertFalse(anchor.isDisableEviction() || anchor.isDisablePartialEviction());
		Window settings = window("Distributor Settings");
		JButton ok = find(settings, JButton.class, b -> "OK".equals(b.getText()));
		// The OK button's bounds are converted into the window's coordinates, and they must lie
		// fully inside the window's size, so the button is not cut off.
		assertTrue(new Rectangle(settings.getSize()).contains(SwingUtilities.convertRectangle(ok.getParent(), ok.getBounds(), settings)));
		// disabling eviction checks the four finer boxes too, also when one of them was checked first
		click(settings, JCheckBox.class, "disable partial eviction");
		click(settings, JCheckBox.class, "disable eviction");
		// OK is pressed on the event thread and waited for, so its changes are in the anchor
		// before the next line reads them.
		SwingUtilities.invokeAndWait(ok::doClick);
		assertTrue(anchor.isDisableEviction() && anchor.isDisableFullEviction() && anchor.isDisablePartialEviction()
			&& anchor.isDisableNodeDroppedToQSC1() && anchor.isDisableNodesWithQSC0Exist());
	}

	@Test
	public void settingsFileDisablesEvictionAlsoWithoutTheCPULoadThreshold() throws Exception {
		// The balancing element carries only the disable-eviction attribute and no CPU load
		// threshold, and Descriptor.create must still honour it.
		Element balancing = new Element(Descriptor.TAG_BALANCING).setAttribute(Descriptor.TAG_DISABLE_EVICTION, "true");
		assertTrue(Descriptor.create(new Element("distributor").addContent(balancing)).isDisableEviction());
	}

	@Test
	public void shutdownAsksDistributorExecutorAndObserverForVetoesAndShowsTheirReasons() throws Exception {
		cluster = new ClusterFixture(21530);
		cluster.start("004_cas/nodes/central.xml");
		NodeAccessor distributor = cluster.start("002_ade/nodes/distributor.xml");
		NodeAccessor executor = cluster.start("002_ade/nodes/executor.xml");
		NodeAccessor observer = cluster.start("002_ade/nodes/observer.xml");
		SystemApplication observerSystem = system(observer);
		// Waits until all three anchors are published and the observer sees the distributor's and
		// the executor's capabilities. Only then can notifyNodeAdded take the executor on.
		assertTrue(waitFor(() -> observerSystem.getObjectSpace().get(ObserverAnchor.LABEL) != null
			&& executor.getNodeObjectSpace().get("EXECUTOR_ANCHOR") != null
			&& system(distributor).getObjectSpace().get(DistributorAnchor.LABEL) != null
			&& observerSystem.hasCapability(distributor.getName(), "SYSTEM", DistributorAnchor.CAPABILITY_NAME)
			&& observerSystem.hasCapability(executor.getName(), "SYSTEM", ExecutorAnchor.CAPABILITY_NAME), 10000));
		ObserverAnchor observerAnchor = (ObserverAnchor) observerSystem.getObjectSpace().get(ObserverAnchor.LABEL);
		ExecutorAnchor executorAnchor = (ExecutorAnchor) executor.getNodeObjectSpace().get("EXECUTOR_ANCHOR");
		DistributorAnchor distributorAnchor = (DistributorAnchor) system(distributor).getObjectSpace().get(DistributorAnchor.LABEL);
		// keep the observer's readings of this machine's changing load away from the distributor
		observerAnchor.cancelTimer();
		// the observer takes the executor on: from then on each of the three vetoes a shutdown
		assertEquals("", observerAnchor.notifyNodeAdded(executor.getName()));
		// The finally block lets the executor go again, so tearDown's shutdownAll is not held up
		// by the vetoes this test sets up.
		try {
			assertTrue(waitFor(() -> executorAnchor.isConnectedWithAnObserver() && !distributorAnchor.getWorkstationNames().isEmpty(), 10000));
			assertVetoed(distributor, "Distributor still connected with nodes!");
			assertVetoed(executor, "Executor still connected with observer!");
			assertVetoed(observer, "Observer still connected with nodes!");
		} finally {
			observerAnchor.notifyNodeRemoved(executor.getName());
			// The result is ignored on purpose: a timeout here must not hide the failure that was
			// raised in the try block.
			waitFor(() -> !executorAnchor.isConnectedWithAnObserver() && distributorAnchor.getWorkstationNames().isEmpty(), 10000);
		}
	}

	/**
	 * Asks the node to shut down: the veto dialog must show the reason, and accepting the veto
	 * keeps the node running.
	 */
	static void assertVetoed(NodeAccessor node, String reason) throws Exception {
		// shutdown blocks until the veto dialog is answered, so it runs on its own thread while
		// this thread answers it. Its boolean result is collected from the FutureTask.
		FutureTask<Boolean> shutdown = new FutureTask<>(node::shutdown);
		new Thread(shutdown).start();
		String title = "Shutdown request has been vetoed!";
		// Waits for both the window and its JOptionPane, because the dialog can show before its
		// contents are in place.
		assertTrue(waitFor(() -> window(title) != null && find(window(title), JOptionPane.class, p -> true) != null, 10000));
		JOptionPane dialog = find(window(title), JOptionPane.class, p -> true);
		// Only the start of the message is compared, so any text after the reason does not matter.
		assertTrue(String.valueOf(dialog.getMessage()).startsWith(reason));
		// the dialog resets its value once its shown event is handled: let that pass before answering
		SwingUtilities.invokeAndWait(() -> { });
		// Yes accepts the veto, so the node keeps running.
		click(window(title), JButton.class, "Yes");
		// The get must return false within 10 seconds; a shutdown that went ahead would give true,
		// and a hung one a TimeoutException.
		assertFalse(shutdown.get(10, TimeUnit.SECONDS));
	}
}
