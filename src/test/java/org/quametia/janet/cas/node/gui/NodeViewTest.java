/*
 * GUI tests for the node window. They reach a node's NodeView through the NodeViewsRegistry in its
 * object space and flatten the applications and agents trees into indented text. Because other
 * threads fill those trees, the tests poll with waitFor until the expected labels appear. Menu and
 * button clicks are run on the Swing event thread.
 */
package org.quametia.janet.cas.node.gui;

import static org.junit.Assert.*;

import java.awt.Window;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;
import org.quametia.janet.cas.ClusterFixture;
import org.quametia.janet.cas.node.Application;
import org.quametia.janet.cas.node.Capability;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.node.interpreters.NullInterpreter;

public class NodeViewTest {

	ClusterFixture cluster;

	@After
	public void tearDown() throws Exception {
		if (cluster != null) cluster.shutdownAll();
	}

	@Test
	public void windowOpensWithItsTreesFilledAndAboutOpensAndCloses() throws Exception {
		cluster = new ClusterFixture(21201);
		cluster.start("004_cas/nodes/central.xml");
		NodeAccessor node = cluster.start("004_cas/nodes/node.xml");
		// The label of the node's own entry, plus the line break that separates it from its first
		// child in the flattened text.
		String local = node.getName() + " (local node)\n";
		// The window may not exist yet, so view(node) is checked for null before its trees are
		// read.
		assertTrue(ClusterFixture.waitFor(() -> view(node) != null
				&& text(view(node).getJApplicationsTree()).contains(local + "    systemApplication\n")
				&& text(view(node).getJAgentsTree()).contains(local + "    SYSTEM.CORE.SYSTEM_AGENT\n"), 10000));

		// invokeLater lets the test thread go on polling for the dialog instead of waiting until
		// the click has been handled. The item clicked is the first item of the third menu.
		SwingUtilities.invokeLater(() -> view(node).getJMenuBar().getMenu(2).getItem(0).doClick());
		assertTrue(ClusterFixture.waitFor(() -> aboutBox() != null, 10000));
		NodeViewAboutBox about = aboutBox();
		// Clicking the dialog's default button should close it, and the wait below checks that it
		// is no longer showing.
		SwingUtilities.invokeAndWait(() -> about.getRootPane().getDefaultButton().doClick());
		assertTrue(ClusterFixture.waitFor(() -> !about.isShowing(), 10000));
	}

	@Test
	public void applicationRegisteredAtRunTimeComesAndGoesInBothWindows() throws Exception {
		cluster = new ClusterFixture(21202);
		cluster.start("004_cas/nodes/central.xml");
		NodeAccessor node1 = cluster.start("004_cas/nodes/node.xml");
		NodeAccessor node2 = cluster.start("004_cas/nodes/node.xml");
		assertTrue(ClusterFixture.waitFor(() -> node1.getAllNodeNames().contains(node2.getName()), 20000));
		// listed first, with a name that contains the other one's
		for (String name : new String[] { "LIFECYCLE2", "LIFECYCLE" }) {
			Application app = new Application(name);
			new Capability(app, "CAP", "AGENT").add(new NullInterpreter());
			node1.registerApplication(app);
			// Both windows and node2's registry must show the application before the next name is
			// registered.
			assertTrue(ClusterFixture.waitFor(() -> node2.hasApplication(node1.getName(), name)
					&& shows(node1, name, true) && shows(node2, name, true), 20000));
		}

		// Removing LIFECYCLE must leave LIFECYCLE2 in place even though its name contains
		// LIFECYCLE, and the check after the wait confirms this.
		node1.deregisterApplication("LIFECYCLE");
		assertTrue(ClusterFixture.waitFor(() -> !node2.hasApplication(node1.getName(), "LIFECYCLE")
				&& !node1.isApplicationRegistered("LIFECYCLE")
				&& shows(node1, "LIFECYCLE", false) && shows(node2, "LIFECYCLE", false), 20000));
		assertTrue(shows(node1, "LIFECYCLE2", true) && shows(node2, "LIFECYCLE2", true));
	}

	/** Whether the node's window shows the application in both trees, or in neither. */
	static boolean shows(NodeAccessor node, String application, boolean shown) {
		NodeView view = view(node);
		// Quoting the name keeps "LIFECYCLE" from matching inside "LIFECYCLE2". In the agents
		// tree, "LIFECYCLE.CAP.AGENT" is not a substring of "LIFECYCLE2.CAP.AGENT", so that match
		// is exact as well.
		return view != null && text(view.getJApplicationsTree()).contains("\"" + application + "\"") == shown
				&& text(view.getJAgentsTree()).contains(application + ".CAP.AGENT") == shown;
	}

	/** The window of this very node (windows of nodes shut down in the test JVM may stay open). */
	static NodeView view(NodeAccessor node) {
		// The registry entry is missing until the node has created its window, and in that case
		// null is returned.
		NodeViewsRegistry registry = (NodeViewsRegistry) node.getNodeObjectSpace().get(NodeViewsRegistry.LABEL);
		return registry == null ? null : registry.view;
	}

	static NodeViewAboutBox aboutBox() {
		for (Window window : Window.getWindows()) {
			// Only windows that are showing count, so an about box closed earlier is skipped.
			if (window instanceof NodeViewAboutBox && window.isShowing()) return (NodeViewAboutBox) window;
		}
		return null;
	}

	/** The tree's labels, one a line, indented by depth; agent threads change the trees meanwhile, so retry. */
	static String text(JTree tree) {
		while (true) {
			try {
				StringBuilder text = new StringBuilder();
				// The preorder walk puts each parent before its children. Each label is indented
				// by two spaces per level: the root gets none, and an application at level 2 gets
				// four, as in "    systemApplication".
				Enumeration nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
				while (nodes.hasMoreElements()) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
					text.append("  ".repeat(node.getLevel())).append(node).append('\n');
				}
				return text.toString();
			} catch (RuntimeException changedMeanwhile) {
				Thread.yield();
			}
		}
	}
}
