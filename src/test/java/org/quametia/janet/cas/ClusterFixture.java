package org.quametia.janet.cas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.node.NodeStarter;

/**
 * Starts real nodes in the test JVM from the shipped descriptors. Each descriptor's folder is
 * copied to a temporary folder, with the shipped RMI port replaced by the fixture's own port and
 * exitVMOnNodeShutdown off, so that tests of different classes never share a registry.
 */
public class ClusterFixture {

	public static final String SHIPPED_PORT = "20990";

	protected final int port;
	protected final Path dir;
	protected final List<NodeAccessor> nodes = new ArrayList<>();

	public ClusterFixture(int port) throws IOException {
		this.port = port;
		this.dir = Files.createTempDirectory("cluster-" + port + "-");
	}

	public Path getDir() {
		return dir;
	}

	/**
	 * Copies a shipped descriptor (a path from the project root) and the files beside it, with the
	 * fixture's port, and returns the copy's path.
	 */
	public Path copy(String shippedDescriptor) throws IOException {
		File source = new File(shippedDescriptor);
		for (File sibling : source.getAbsoluteFile().getParentFile().listFiles()) {
			if (sibling.isFile()) {
				String text = new String(Files.readAllBytes(sibling.toPath()), StandardCharsets.UTF_8);
				text = text.replace("\"" + SHIPPED_PORT + "\"", "\"" + port + "\"")
					.replace("exitVMOnNodeShutdown=\"true\"", "exitVMOnNodeShutdown=\"false\"");
				// written aside, then moved in whole: a node started earlier may be reading the file
				Path written = Files.write(Files.createTempFile(dir, sibling.getName(), ".tmp"), text.getBytes(StandardCharsets.UTF_8));
				Files.move(written, dir.resolve(sibling.getName()), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			}
		}
		return dir.resolve(source.getName());
	}

	/**
	 * Starts a node from a shipped descriptor (see copy).
	 */
	public NodeAccessor start(String shippedDescriptor) throws Exception {
		return startCopy(copy(shippedDescriptor));
	}

	public NodeAccessor startCopy(Path descriptor) throws Exception {
		NodeAccessor node = NodeStarter.start(descriptor.toString(), 60000);
		nodes.add(node);
		return node;
	}

	/**
	 * Drops a started node that the test has shut down itself, so that shutdownAll skips it.
	 */
	public void forget(NodeAccessor node) {
		nodes.remove(node);
	}

	/**
	 * Shuts the started nodes down, the last started first, each once central has let it go.
	 */
	public void shutdownAll() throws Exception {
		for (int i = nodes.size() - 1; i >= 0; i--) {
			NodeAccessor node = nodes.get(i);
			// a node that has shut itself down is no longer listed by central: skip it
			if (i > 0 && !nodes.get(0).getAllNodeNames().contains(node.getName())) {
				nodes.remove(i);
				continue;
			}
			shutdown(node);
		}
	}

	/**
	 * Shuts one started node down and forgets it; for an ordinary node, waits until central (the
	 * first started node) has let it go. A veto left over from the test (an ADE part that still
	 * holds work) is overridden, so that its dialog cannot hold the run. Returns what
	 * NodeAccessor.shutdown returned.
	 */
	public boolean shutdown(NodeAccessor node) throws Exception {
		nodes.remove(node);
		Thread overrideVeto = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (Window window : Window.getWindows()) {
					if (window instanceof Dialog && window.isShowing()
						&& "Shutdown request has been vetoed!".equals(((Dialog) window).getTitle())) {
						JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
						SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.NO_OPTION));
					}
				}
				try { Thread.sleep(500); } catch (InterruptedException e) { return; }
			}
		});
		overrideVeto.setDaemon(true);
		overrideVeto.start();
		boolean willShutdown;
		try {
			willShutdown = node.shutdown();
		} finally {
			overrideVeto.interrupt();
		}
		if (!"central".equals(node.getName()) && !nodes.isEmpty()) {
			NodeAccessor central = nodes.get(0);
			waitFor(() -> !central.getAllNodeNames().contains(node.getName()), 30000);
		}
		return willShutdown;
	}

	/**
	 * The node behind an accessor, to reach what the system application keeps in its object space.
	 */
	public static Node node(NodeAccessor accessor) throws Exception {
		Field field = NodeAccessor.class.getDeclaredField("node");
		field.setAccessible(true);
		return (Node) field.get(accessor);
	}

	/**
	 * The component with that name inside the container, at any depth, or null.
	 */
	public static Component find(Container container, String name) {
		for (Component child : container.getComponents()) {
			if (name.equals(child.getName())) return child;
			Component found = child instanceof Container ? find((Container) child, name) : null;
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Polls the condition every 100 ms until it holds or the time is up; returns whether it held.
	 */
	public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (Boolean.TRUE.equals(condition.call())) return true;
			Thread.sleep(100);
		}
		return Boolean.TRUE.equals(condition.call());
	}
}
