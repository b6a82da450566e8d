package org.quametia.janet.cas.monitor.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.quametia.janet.cas.node.NodeAccessor;

/**
 * The monitor's window: a billboard with the counts of every producer node. The File menu resets the
 * counts, hides chosen nodes, fills sample data and exits; closing the window shuts the monitor, and
 * with it the node, down.
 */
public class MonitorView extends JFrame {
	private JTextArea ivjJTextArea = null;
	protected MonitorViewController controller = null;

public MonitorView() {
	super();
	initialize();
}
protected JTextArea getJTextArea() {
	if (ivjJTextArea == null) {
		ivjJTextArea = new JTextArea();
		ivjJTextArea.setName("JTextArea");
		ivjJTextArea.setEditable(false);
		ivjJTextArea.setFont(new java.awt.Font("Courier", 0, 12));
	}
	return ivjJTextArea;
}
private JMenuItem menuItem(String text, final Runnable action) {
	JMenuItem item = new JMenuItem(text);
	item.setName(text.replace(" ", "") + "MenuItem");
	item.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			action.run();
		}
	});
	return item;
}
private void initialize() {
	setName("MonitorView");
	setTitle("Janet.monitor");
	setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
	JMenu fileMenu = new JMenu("File");
	fileMenu.setName("FileMenu");
	fileMenu.add(menuItem("Reset Counts", new Runnable() {
		public void run() {
			controller.resetCounts();
		}
	}));
	fileMenu.add(menuItem("Remove Nodes", new Runnable() {
		public void run() {
			controller.removeNodes();
		}
	}));
	fileMenu.add(menuItem("Test", new Runnable() {
		public void run() {
			controller.test();
		}
	}));
	fileMenu.addSeparator();
	fileMenu.add(menuItem("Exit", new Runnable() {
		public void run() {
			close();
		}
	}));
	JMenuBar menuBar = new JMenuBar();
	menuBar.add(fileMenu);
	setJMenuBar(menuBar);
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(new JScrollPane(getJTextArea()), "Center");
	setSize(550, 600);
	addWindowListener(new java.awt.event.WindowAdapter() {
		public void windowClosing(java.awt.event.WindowEvent e) {
			close();
		}
	});
}
/**
 * Disposes the window and shuts the monitor down.
 */
protected void close() {
	dispose();
	if (controller != null) {
		controller.shutdown();
	}
}
/**
 * Opens a monitor window on the given node and returns its controller.
 */
public static MonitorViewController open(NodeAccessor node) {
	MonitorView view = new MonitorView();
	view.controller = new MonitorViewController(view, node);
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	view.setLocation(Math.max(0, (screenSize.width - view.getWidth()) / 2), Math.max(0, (screenSize.height - view.getHeight()) / 2));
	view.setVisible(true);
	return view.controller;
}
}
