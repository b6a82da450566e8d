/*
 * Runs the Fibonacci demo for real: central plus two nodes started from one copied descriptor,
 * with the demo view opened through the node views registry, found among the frames by its title
 * and driven through its controller on the Swing event thread. The result text must hold one
 * result per agent, followed by the totals. The other tests build a view with no application to
 * check input validation, the toolbar copy and the exit menu, and capture what CalcFibonacci.main
 * prints to System.out. startWith presses Start and reads back the message dialog it opens.
 */
package org.quametia.janet.cas.demo.fibonacci;

import static org.junit.Assert.*;
import static org.quametia.janet.cas.ClusterFixture.find;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.quametia.janet.cas.ClusterFixture;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.node.gui.NodeViewsRegistry;

public class FibonacciDemoTest {

	ClusterFixture cluster;

	@After
	public void tearDown() throws Exception {
		if (cluster != null) cluster.shutdownAll();
	}

	@Test
	public void startOnTwoNodesWritesEachNodesResultThenTotals() throws Exception {
		cluster = new ClusterFixture(21801);
		cluster.start("004_cas/nodes/central.xml");
		// Copied once; both nodes start from the same file.
		Path descriptor = cluster.copy("005_fibonacci/nodes/fibonacci.xml");
		NodeAccessor node = cluster.startCopy(descriptor);
		cluster.startCopy(descriptor);
		NodeViewsRegistry views = (NodeViewsRegistry) node.getNodeObjectSpace().get(NodeViewsRegistry.LABEL);
		// open reports whether the view opened, and it is retried until it does or 30 s pass.
		assertTrue(ClusterFixture.waitFor(() -> views.open(FibonacciDemoViewController.LABEL), 30000));
		FibonacciDemoView view = null;
		// All nodes run in this JVM, so the frame is picked by a title that names this node.
		for (Frame frame : Frame.getFrames())
			if (frame.isDisplayable() && frame.getTitle().equals("CAS.Fibonacci Demo View on " + node.getName()))
				view = (FibonacciDemoView) frame;
		FibonacciDemoViewController controller = view.controller;
		// Waits until both nodes' agents are visible at the controller's agent path.
		assertTrue(ClusterFixture.waitFor(() -> controller.app.getAllAgents(controller.agentPath).size() == 2, 30000));

		SwingUtilities.invokeAndWait(() -> controller.calculate(10));
		String totals = "TIME SPENT CALCULATION FIBONACCI NUMBERS using 2 agents";
		// The loop reassigns view, so the lambdas capture this effectively final copy.
		FibonacciDemoView shown = view;
		assertTrue(ClusterFixture.waitFor(() -> shown.getJTextPane().getText().contains(totals), 30000));
		String text = view.getJTextPane().getText();
		// Fibonacci number 10 is 55, which has 2 digits.
		String result = "FibonacciCommand(10): \n- a number with 2 digits\n- first 100 digits are: 55\n";
		// Pattern.quote escapes the parentheses, and the limit of -1 keeps a trailing empty piece,
		// so pieces minus one counts every occurrence, even one at the very end of the text.
		assertEquals(2, text.split(java.util.regex.Pattern.quote(result), -1).length - 1);
		// Both results must come before the totals line.
		assertTrue(text.lastIndexOf(result) < text.indexOf(totals));

		// the second number is 1, as the first is
		SwingUtilities.invokeAndWait(() -> controller.calculate(2));
		// Sending clears the text first, so the totals line shows up again only once this second
		// run ends.
		assertTrue(ClusterFixture.waitFor(() -> shown.getJTextPane().getText().contains(totals), 30000));
		assertTrue(view.getJTextPane().getText().contains("FibonacciCommand(2): \n- a number with 1 digits\n- first 100 digits are: 1\n"));
	}

	@Test
	public void invalidOrTooLargeNumberShowsMessageAndSendsNothing() throws Exception {
		FibonacciDemoView view = new FibonacciDemoView();
		// no application: sending would fail, and would first clear the text
		view.controller = new FibonacciDemoViewController(view, null, null);
		view.getJTextPane().setText("earlier");
		assertEquals("Invalid number: abc!", startWith(view, "abc"));
		// One above the maximum of 50000 that the message names.
		assertEquals("Input value too large (max: 50000)!", startWith(view, "50001"));
		// The earlier text is untouched, because sending would have cleared it.
		assertEquals("earlier", view.getJTextPane().getText());
		view.dispose();
	}

	@Test
	public void toolbarCopyTakesTheSelectionAndExitClosesTheWindow() throws Exception {
		FibonacciDemoView view = new FibonacciDemoView();
		// pack makes the frame displayable, so isDisplayable turning false afterwards shows that
		// the exit item disposed it.
		view.pack();
		view.getJTextPane().setText("a number with 2 digits");
		// Characters 2 to 8 of the text are "number".
		view.getJTextPane().select(2, 8);
		((AbstractButton) find(view, "CopyButton")).doClick();
		assertEquals("number", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		view.getJMenuBar().getMenu(0).getItem(0).doClick();
		assertFalse(view.isDisplayable());
	}

	@Test
	public void calcFibonacciPrintsEachIterationAndTheAverage() {
		// The real System.out is kept so the finally block can restore it even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			// Two iterations of 1000 give two timing lines and then the average.
			CalcFibonacci.main(new String[] { "2", "1000" });
		} finally {
			System.setOut(out);
		}
		// \R matches any line break, so the count does not depend on the platform.
		String[] lines = buffer.toString().split("\\R");
		assertEquals(3, lines.length);
		assertTrue(lines[0].matches("Calculated 1000 Fibonacci in \\d+ ms"));
		assertTrue(lines[1].matches("Calculated 1000 Fibonacci in \\d+ ms"));
		assertTrue(lines[2].matches("average: \\d+\\.\\d+"));
	}

	/** Types n into the field, presses Start, and returns the message shown (closing it). */
	static String startWith(FibonacciDemoView view, String n) throws Exception {
		((JTextField) find(view, "JFibonacciField")).setText(n);
		// invokeLater and not invokeAndWait: the message dialog is modal, so the click does not
		// return until the dialog closes.
		SwingUtilities.invokeLater(((AbstractButton) find(view, "JStartButton"))::doClick);
		// A one-element array, so the polling lambda can store the dialog it finds.
		JDialog[] dialog = new JDialog[1];
		assertTrue(ClusterFixture.waitFor(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing()) dialog[0] = (JDialog) window;
			return dialog[0] != null;
		}, 10000));
		// The option pane is the dialog's first content component, and it holds the message.
		Object message = ((JOptionPane) dialog[0].getContentPane().getComponent(0)).getMessage();
		// Disposing the dialog on the event thread ends the modal wait, so the pending click
		// returns.
		SwingUtilities.invokeAndWait(dialog[0]::dispose);
		return (String) message;
	}
}
