/*
 * The constructor builds every component through lazy getters and lays them out; open then creates
 * the controller, wires the list selection and window closing events to it, centres the frame and
 * shows it. The controller reaches the list, text pane and second status label through the
 * protected getters, so each getter must keep returning the one instance it created first.
 */
package org.quametia.janet.cas.logger.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.border.EtchedBorder;

import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.NodeAccessor;

/**
 * The remote logger's window: the log entries of the producer nodes, newest first, and the expanded
 * text of the selected entries, laid out as the node window's Log Entries tab.
 */
public class LoggerView extends JFrame {
	private JList ivjLogEntriesList = null;
	private JTextPane ivjLogEntryTextPane = null;
	private JLabel ivjStatusMsg1 = null;
	private JLabel ivjStatusMsg2 = null;

public LoggerView() {
	super();
	initialize();
}
/**
 * Built on first call and reused; open attaches its selection listener to this instance, so a new
 * JList here would leave the controller deaf.
 */
protected JList getLogEntriesList() {
	if (ivjLogEntriesList == null) {
		ivjLogEntriesList = new JList();
		ivjLogEntriesList.setName("LogEntriesList");
		// A DefaultListModel can be added to and cleared, unlike the empty model a bare JList
		// starts with.
		ivjLogEntriesList.setModel(new DefaultListModel());
		ivjLogEntriesList.setBackground(java.awt.Color.lightGray);
		ivjLogEntriesList.setFont(new java.awt.Font("Helvetica", 0, 12));
	}
	return ivjLogEntriesList;
}
protected JTextPane getLogEntryTextPane() {
	if (ivjLogEntryTextPane == null) {
		ivjLogEntryTextPane = new JTextPane();
		ivjLogEntryTextPane.setName("LogEntryTextPane");
		ivjLogEntryTextPane.setEditable(false);
	}
	return ivjLogEntryTextPane;
}
private JLabel getStatusMsg1() {
	if (ivjStatusMsg1 == null) {
		// The spaces give the West label a width before any text is set, since BorderLayout sizes
		// West by preferred width.
		ivjStatusMsg1 = new JLabel("                             ");
		ivjStatusMsg1.setName("StatusMsg1");
		ivjStatusMsg1.setBorder(new EtchedBorder());
	}
	return ivjStatusMsg1;
}
protected JLabel getStatusMsg2() {
	if (ivjStatusMsg2 == null) {
		ivjStatusMsg2 = new JLabel(" ");
		ivjStatusMsg2.setName("StatusMsg2");
		ivjStatusMsg2.setBorder(new EtchedBorder());
	}
	return ivjStatusMsg2;
}
private void initialize() {
	setName("LoggerView");
	setTitle("Janet.logger");
	// Closing does nothing by itself, so only the listener added in open runs, which disposes the
	// frame and then shuts the controller down.
	setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
	JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
		new JScrollPane(getLogEntriesList()), new JScrollPane(getLogEntryTextPane()));
	splitPane.setOneTouchExpandable(true);
	JPanel statusBarPane = new JPanel(new BorderLayout());
	statusBarPane.add(getStatusMsg1(), "West");
	statusBarPane.add(getStatusMsg2(), "Center");
	JPanel contentPane = new JPanel(new BorderLayout());
	contentPane.add(splitPane, "Center");
	contentPane.add(statusBarPane, "South");
	setContentPane(contentPane);
	setSize(550, 600);
	// Of the 600 pixel height, the list gets about 350 and the text pane the rest.
	splitPane.setDividerLocation(350);
}
/**
 * Opens a logger window on the given node and application and returns its controller. Closing the
 * window shuts the controller, and with it the node, down.
 */
public static LoggerViewController open(NodeAccessor node, ApplicationAccessor application) {
	LoggerView view = new LoggerView();
	// Made before any listener, as both call it; final so the anonymous classes can capture it.
	final LoggerViewController controller = new LoggerViewController(view);
	controller.setNode(node);
	controller.setApplication(application);
	view.getLogEntriesList().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
		public void valueChanged(javax.swing.event.ListSelectionEvent e) {
			controller.logEntriesList_ValueChanged(e);
		}
	});
	view.addWindowListener(new java.awt.event.WindowAdapter() {
		public void windowClosing(java.awt.event.WindowEvent e) {
			((LoggerView)e.getSource()).dispose();
			controller.shutdown();
		}
	});
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// Centres the frame: on a 1920 by 1080 screen a 550 by 600 frame lands at 685, 240; Math.max
	// keeps the corner on screen when the screen is smaller than the frame.
	view.setLocation(Math.max(0, (screenSize.width - view.getWidth()) / 2), Math.max(0, (screenSize.height - view.getHeight()) / 2));
	view.setVisible(true);
	return controller;
}
}
