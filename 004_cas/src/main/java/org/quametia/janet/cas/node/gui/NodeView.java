/*
 * Builds the Swing main window for a node: File, View and Help menus, a cut/copy/paste toolbar, a
 * two-label status bar and six tabs (applications tree, agents tree, log list with entry pane,
 * billboard text, free text, and a views list with an Open button). Every component is made on
 * demand by its getter and cached in its field, so initialize only has to fetch the menu bar and
 * content pane to pull in the whole tree. One IvjEventHandler receives all events and passes each
 * through a connEto wrapper that catches every Throwable, then on to this class or to the
 * NodeViewController. The controller exists only when the window is opened for a Node, and much of
 * the behaviour branches on it. main runs the window alone, while open(Node) runs it with a
 * controller and lets the node's accessor refuse to close.
 */
package org.quametia.janet.cas.node.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultEditorKit;

import org.quametia.commons.util.swing.BillboardPanelController;
import org.quametia.commons.util.swing.TextAreaPanelController;
import org.quametia.janet.cas.node.Node;

/**
 * A JFrame whose component tree is built lazily by the private getters and, when a Node is given,
 * driven by a NodeViewController.
 */
public class NodeView extends JFrame {
	private JMenuItem ivjAbout_BoxMenuItem = null;
	private JButton ivjCopyButton = null;
	private JButton ivjCutButton = null;
	/**
	 * One handler is shared by all menu items, the buttons and the log list. It tells them
	 * apart by the event source.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JMenuItem ivjExitMenuItem = null;
	private JMenu ivjFileMenu = null;
	private JMenu ivjHelpMenu = null;
	private JPanel ivjJFrameContentPane = null;
	private JMenuBar ivjNodeViewJMenuBar = null;
	private JPanel ivjNodeViewPane = null;
	private JButton ivjPasteButton = null;
	private JMenuItem ivjStatusbarMenuItem = null;
	private JPanel ivjStatusBarPane = null;
	private JLabel ivjStatusMsg1 = null;
	private JLabel ivjStatusMsg2 = null;
	private JMenuItem ivjToolbarMenuItem = null;
	private JToolBar ivjToolBarPane = null;
	private JMenu ivjViewMenu = null;
protected Node node = null;
private JPanel ivjJLogPanel = null;
private JTabbedPane ivjJTabbedPane = null;
private JPanel ivjJApplicationsPage = null;
private JScrollPane ivjJApplicationsPageScrollPane = null;
private JTree ivjJApplicationsTree = null;
private JScrollPane ivjJLogEntryScrollPane = null;
private JTextPane ivjJLogEntryTextPane = null;
private JList ivjJLogList = null;
private JScrollPane ivjJLogListScrollPane = null;
private JSplitPane ivjJLogSplitPane = null;
/**
 * Set only by the Node constructor. While it is null, exit disposes the frame directly, panels are
 * not initialised and getNode returns null, so the window can run with no node behind it.
 */
private NodeViewController controller = null;
private JPanel ivjJAgentsPanel = null;
private JScrollPane ivjJAgentsScrollPane = null;
private JTree ivjJAgentsTree = null;
/**
 * Both text-area controllers are made on first request and cached, so every caller shares one
 * controller per area.
 */
private BillboardPanelController billboardController = null;
private TextAreaPanelController freeTextController = null;
private JTextArea ivjJBillboardArea = null;
private JPanel ivjJBillboardPanel = null;
private JScrollPane ivjJBillboardScrollPane = null;
private JButton ivjJButtonOpenView = null;
private JList ivjJListViews = null;
private JPanel ivjJPanelViews = null;
private JScrollPane ivjJScrollPaneViewTab = null;
	/**
	 * Inner, not static, so it can call the frame's getters. Each getter returns its cached
	 * component, so comparing the event source by identity finds the component that fired. The
	 * checks are separate ifs rather than an else chain, but a source can match only one of them.
	 */
	class IvjEventHandler implements ActionListener, ListSelectionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == NodeView.this.getToolbarMenuItem()) {
				connEtoC1(e);
			}
			if (e.getSource() == NodeView.this.getStatusbarMenuItem()) {
				connEtoC2(e);
			}
			if (e.getSource() == NodeView.this.getAbout_BoxMenuItem()) {
				connEtoC3(e);
			}
			if (e.getSource() == NodeView.this.getExitMenuItem()) {
				connEtoC10(e);
			}
			if (e.getSource() == NodeView.this.getJButtonOpenView()) {
				connEtoC4(e);
			}
			if (e.getSource() == NodeView.this.getCutButton()) {
				connEtoM1(e);
			}
			if (e.getSource() == NodeView.this.getCopyButton()) {
				connEtoM2(e);
			}
			if (e.getSource() == NodeView.this.getPasteButton()) {
				connEtoM3(e);
			}
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// initConnections registers this handler as a selection listener on the log list
			// alone, so this test passes for each selection event it receives.
			if (e.getSource() == NodeView.this.getJLogList()) {
				connEtoC9(e);
			}
		}
	}
private JTextArea ivjJFreeTextArea = null;
private JPanel ivjJFreeTextPanel = null;
private JScrollPane ivjJFreeTextScrollPane = null;
/**
 * Builds a frame with no controller, as main does. Panels are left alone and shutdown reports
 * true.
 */
public NodeView() {
	super();
	initialize();
}
public NodeView(String title) {
	super(title);
	initialize();
	// initialize sets its own fixed title, so the caller's title is applied again after it; in the
	// other order it would be lost.
	setTitle(title);
}
public NodeView(Node newNode) {
	super();
	// The controller must exist before initialize, because initialize's last step asks the
	// controller to fill the panels. Made afterwards, the panels would stay empty.
	controller = new NodeViewController(this,newNode);
	initialize();
}
/**
 * Connection to viewToolBar
 */
private void connEtoC1(ActionEvent arg1) {
	// Each connEto wrapper sends one event to its target and catches every Throwable, printing it
	// through handleException, so a failing action never escapes the listener into the event
	// thread.
	try {
		this.viewToolBar();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Connection to viewExitRequest
 */
private void connEtoC10(ActionEvent arg1) {
	try {
		this.exitMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Connection to viewStatusBar
 */
private void connEtoC2(ActionEvent arg1) {
	try {
		this.viewStatusBar();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Connection to showAboutBox
 */
private void connEtoC3(ActionEvent arg1) {
	try {
		this.showAboutBox();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Sends the Views tab's Open button to jButtonOpenView_ActionPerformed behind the same catch-all.
 */
private void connEtoC4(ActionEvent arg1) {
	try {
		this.jButtonOpenView_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Connection to cut on the text pane that had the focus last
 */
private void connEtoM1(ActionEvent arg1) {
	try {
		// A fresh CutAction is made per click. The event source is a toolbar button, not a text
		// component, which is why the action finds its target through focus history rather than
		// through the event.
		new DefaultEditorKit.CutAction().actionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Connection to copy on the text pane that had the focus last
 */
private void connEtoM2(ActionEvent arg1) {
	try {
		// Same routing as cut: the button click carries no text target, so the copy action falls
		// back to the focused text component.
		new DefaultEditorKit.CopyAction().actionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Connection to paste on the text pane that had the focus last
 */
private void connEtoM3(ActionEvent arg1) {
	try {
		// Paste uses the same focus fallback as cut and copy.
		new DefaultEditorKit.PasteAction().actionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Connection to jLogList_ValueChanged
 */
private void connEtoC9(ListSelectionEvent arg1) {
	// Each selection event is passed on unfiltered, including those fired while
	// getValueIsAdjusting is still true during a drag.
	try {
		this.jLogList_ValueChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Without a controller the frame just disposes itself. With one, closing is left to the
 * controller's viewExitRequest, and this method does not dispose in that case.
 */
public void exitMenuItem_ActionPerformed(
	ActionEvent actionEvent) {
	if (controller == null) {
		dispose();
		return;
	}
	controller.viewExitRequest();
	}
/**
 * Like every ivj getter here, creates the component on the first call, configures it and caches it
 * in its field; later calls return the same instance. If configuration throws, the error is
 * printed and the field is returned as it stands, which may be null or only partly set up.
 */
private JMenuItem getAbout_BoxMenuItem() {
	if (ivjAbout_BoxMenuItem == null) {
		try {
			ivjAbout_BoxMenuItem = new javax.swing.JMenuItem();
			ivjAbout_BoxMenuItem.setName("About_BoxMenuItem");
			ivjAbout_BoxMenuItem.setText("About Box");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAbout_BoxMenuItem;
}
/**
 * Wraps the billboard area, creating that area through its getter if this is the first reference
 * to it.
 */
public BillboardPanelController getBillboardController() {
	if (billboardController == null) {
		billboardController = new BillboardPanelController(getJBillboardArea());
	}
	return billboardController;
}
/**
 * Icon-only button: empty text and zero margins keep it as small as its icon. The leading slash
 * makes getResource look the image up from the classpath root.
 */
private JButton getCopyButton() {
	if (ivjCopyButton == null) {
		try {
			ivjCopyButton = new javax.swing.JButton();
			ivjCopyButton.setName("CopyButton");
			ivjCopyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/copy.gif")));
			ivjCopyButton.setText("");
			ivjCopyButton.setMargin(new Insets(0, 0, 0, 0));
			ivjCopyButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
			ivjCopyButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCopyButton;
}
/**
 * Built the same way as the copy button; the toolbar adds it first.
 */
private JButton getCutButton() {
	if (ivjCutButton == null) {
		try {
			ivjCutButton = new javax.swing.JButton();
			ivjCutButton.setName("CutButton");
			ivjCutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cut.gif")));
			ivjCutButton.setText("");
			ivjCutButton.setMargin(new Insets(0, 0, 0, 0));
			ivjCutButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
			ivjCutButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCutButton;
}
/**
 * Its clicks reach exitMenuItem_ActionPerformed through the shared handler.
 */
private JMenuItem getExitMenuItem() {
	if (ivjExitMenuItem == null) {
		try {
			ivjExitMenuItem = new javax.swing.JMenuItem();
			ivjExitMenuItem.setName("ExitMenuItem");
			ivjExitMenuItem.setText("Exit");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjExitMenuItem;
}
private JMenu getFileMenu() {
	if (ivjFileMenu == null) {
		try {
			ivjFileMenu = new javax.swing.JMenu();
			ivjFileMenu.setName("FileMenu");
			ivjFileMenu.setText("File");
			ivjFileMenu.add(getExitMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileMenu;
}
private JMenu getHelpMenu() {
	if (ivjHelpMenu == null) {
		try {
			ivjHelpMenu = new javax.swing.JMenu();
			ivjHelpMenu.setName("HelpMenu");
			ivjHelpMenu.setText("Help");
			ivjHelpMenu.add(getAbout_BoxMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHelpMenu;
}
private JPanel getJAgentsPanel() {
	if (ivjJAgentsPanel == null) {
		try {
			ivjJAgentsPanel = new javax.swing.JPanel();
			ivjJAgentsPanel.setName("JAgentsPanel");
			ivjJAgentsPanel.setAutoscrolls(true);
			ivjJAgentsPanel.setLayout(new java.awt.BorderLayout());
			// The field is assigned before this call, so getJAgentsPanel() returns the panel under
			// construction instead of recursing. Every container getter here depends on that
			// order.
			getJAgentsPanel().add(getJAgentsScrollPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJAgentsPanel;
}
private JScrollPane getJAgentsScrollPane() {
	if (ivjJAgentsScrollPane == null) {
		try {
			ivjJAgentsScrollPane = new javax.swing.JScrollPane();
			ivjJAgentsScrollPane.setName("JAgentsScrollPane");
			ivjJAgentsScrollPane.setAutoscrolls(true);
			// getJAgentsTree creates the tree if needed, so the tree always exists by the time the
			// scroll pane does.
			getJAgentsScrollPane().setViewportView(getJAgentsTree());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJAgentsScrollPane;
}
/**
 * Protected, so subclasses and package code can reach the tree. Root handles let users expand the
 * top-level nodes.
 */
protected JTree getJAgentsTree() {
	if (ivjJAgentsTree == null) {
		try {
			ivjJAgentsTree = new javax.swing.JTree();
			ivjJAgentsTree.setName("JAgentsTree");
			ivjJAgentsTree.setAutoscrolls(true);
			ivjJAgentsTree.setShowsRootHandles(true);
			ivjJAgentsTree.setBounds(0, 0, 146, 87);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJAgentsTree;
}
private JPanel getJApplicationsPage() {
	if (ivjJApplicationsPage == null) {
		try {
			ivjJApplicationsPage = new javax.swing.JPanel();
			ivjJApplicationsPage.setName("JApplicationsPage");
			ivjJApplicationsPage.setAutoscrolls(true);
			ivjJApplicationsPage.setLayout(new java.awt.BorderLayout());
			getJApplicationsPage().add(getJApplicationsPageScrollPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJApplicationsPage;
}
private JScrollPane getJApplicationsPageScrollPane() {
	if (ivjJApplicationsPageScrollPane == null) {
		try {
			ivjJApplicationsPageScrollPane = new javax.swing.JScrollPane();
			ivjJApplicationsPageScrollPane.setName("JApplicationsPageScrollPane");
			ivjJApplicationsPageScrollPane.setAutoscrolls(true);
			getJApplicationsPageScrollPane().setViewportView(getJApplicationsTree());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJApplicationsPageScrollPane;
}
/**
 * Set up the same way as the agents tree and likewise reachable from subclasses and the package.
 */
protected JTree getJApplicationsTree() {
	if (ivjJApplicationsTree == null) {
		try {
			ivjJApplicationsTree = new javax.swing.JTree();
			ivjJApplicationsTree.setName("JApplicationsTree");
			ivjJApplicationsTree.setShowsRootHandles(true);
			ivjJApplicationsTree.setAutoscrolls(true);
			ivjJApplicationsTree.setBounds(0, 0, 78, 72);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJApplicationsTree;
}
/**
 * Read-only and set in Courier, a monospaced font, so columns of text line up; style 0 is
 * Font.PLAIN.
 */
protected JTextArea getJBillboardArea() {
	if (ivjJBillboardArea == null) {
		try {
			ivjJBillboardArea = new javax.swing.JTextArea();
			ivjJBillboardArea.setName("JBillboardArea");
			ivjJBillboardArea.setBounds(0, 0, 160, 120);
			ivjJBillboardArea.setEditable(false);
			ivjJBillboardArea.setFont(new java.awt.Font("Courier", 0, 12));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJBillboardArea;
}
private JPanel getJBillboardPanel() {
	if (ivjJBillboardPanel == null) {
		try {
			ivjJBillboardPanel = new javax.swing.JPanel();
			ivjJBillboardPanel.setName("JBillboardPanel");
			ivjJBillboardPanel.setLayout(new java.awt.BorderLayout());
			getJBillboardPanel().add(getJBillboardScrollPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJBillboardPanel;
}
private JScrollPane getJBillboardScrollPane() {
	if (ivjJBillboardScrollPane == null) {
		try {
			ivjJBillboardScrollPane = new javax.swing.JScrollPane();
			ivjJBillboardScrollPane.setName("JBillboardScrollPane");
			getJBillboardScrollPane().setViewportView(getJBillboardArea());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJBillboardScrollPane;
}
private JPanel getJFrameContentPane() {
	if (ivjJFrameContentPane == null) {
		try {
			ivjJFrameContentPane = new javax.swing.JPanel();
			ivjJFrameContentPane.setName("JFrameContentPane");
			ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
			// BorderLayout places the toolbar at the top, the status bar at the bottom and the
			// tabbed pane in the centre, which takes all remaining space.
			getJFrameContentPane().add(getToolBarPane(), "North");
			getJFrameContentPane().add(getStatusBarPane(), "South");
			getJFrameContentPane().add(getNodeViewPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFrameContentPane;
}
/**
 * Read-only for the user. Text reaches it through the TextAreaPanelController that
 * getFreeTextController creates.
 */
protected JTextArea getJFreeTextArea() {
	if (ivjJFreeTextArea == null) {
		try {
			ivjJFreeTextArea = new javax.swing.JTextArea();
			ivjJFreeTextArea.setName("JFreeTextArea");
			ivjJFreeTextArea.setBounds(0, 0, 160, 120);
			ivjJFreeTextArea.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFreeTextArea;
}
private JPanel getJFreeTextPanel() {
	if (ivjJFreeTextPanel == null) {
		try {
			ivjJFreeTextPanel = new javax.swing.JPanel();
			ivjJFreeTextPanel.setName("JFreeTextPanel");
			ivjJFreeTextPanel.setLayout(new java.awt.BorderLayout());
			getJFreeTextPanel().add(getJFreeTextScrollPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFreeTextPanel;
}
private JScrollPane getJFreeTextScrollPane() {
	if (ivjJFreeTextScrollPane == null) {
		try {
			ivjJFreeTextScrollPane = new javax.swing.JScrollPane();
			ivjJFreeTextScrollPane.setName("JFreeTextScrollPane");
			getJFreeTextScrollPane().setViewportView(getJFreeTextArea());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFreeTextScrollPane;
}
private JScrollPane getJLogEntryScrollPane() {
	if (ivjJLogEntryScrollPane == null) {
		try {
			ivjJLogEntryScrollPane = new javax.swing.JScrollPane();
			ivjJLogEntryScrollPane.setName("JLogEntryScrollPane");
			ivjJLogEntryScrollPane.setAutoscrolls(true);
			getJLogEntryScrollPane().setViewportView(getJLogEntryTextPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLogEntryScrollPane;
}
/**
 * Read-only pane in the lower half of the log split.
 */
protected JTextPane getJLogEntryTextPane() {
	if (ivjJLogEntryTextPane == null) {
		try {
			ivjJLogEntryTextPane = new javax.swing.JTextPane();
			ivjJLogEntryTextPane.setName("JLogEntryTextPane");
			ivjJLogEntryTextPane.setAutoscrolls(true);
			ivjJLogEntryTextPane.setBounds(0, 0, 160, 120);
			ivjJLogEntryTextPane.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLogEntryTextPane;
}
/**
 * Given a DefaultListModel, which can be changed, in place of the read-only empty model a
 * no-argument JList starts with. Its selection changes reach the controller through
 * initConnections.
 */
protected JList getJLogList() {
	if (ivjJLogList == null) {
		try {
			ivjJLogList = new javax.swing.JList();
			ivjJLogList.setName("JLogList");
			ivjJLogList.setModel(new javax.swing.DefaultListModel());
			ivjJLogList.setBackground(java.awt.Color.lightGray);
			ivjJLogList.setBounds(0, 0, 160, 120);
			ivjJLogList.setFont(new java.awt.Font("Helvetica", 0, 12));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLogList;
}
private JScrollPane getJLogListScrollPane() {
	if (ivjJLogListScrollPane == null) {
		try {
			ivjJLogListScrollPane = new javax.swing.JScrollPane();
			ivjJLogListScrollPane.setName("JLogListScrollPane");
			ivjJLogListScrollPane.setAutoscrolls(true);
			getJLogListScrollPane().setViewportView(getJLogList());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLogListScrollPane;
}
private JPanel getJLogPanel() {
	if (ivjJLogPanel == null) {
		try {
			ivjJLogPanel = new javax.swing.JPanel();
			ivjJLogPanel.setName("JLogPanel");
			ivjJLogPanel.setAutoscrolls(true);
			ivjJLogPanel.setLayout(new java.awt.BorderLayout());
			getJLogPanel().add(getJLogSplitPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLogPanel;
}
private JSplitPane getJLogSplitPane() {
	if (ivjJLogSplitPane == null) {
		try {
			// Vertical split: the list goes above and the entry pane below. The strings top and
			// bottom are the values of JSplitPane.TOP and BOTTOM. One-touch arrows let either half
			// be collapsed, and with continuous layout off the children are laid out only when the
			// divider is released.
			ivjJLogSplitPane = new javax.swing.JSplitPane(JSplitPane.VERTICAL_SPLIT);
			ivjJLogSplitPane.setName("JLogSplitPane");
			ivjJLogSplitPane.setAutoscrolls(true);
			ivjJLogSplitPane.setOneTouchExpandable(true);
			ivjJLogSplitPane.setContinuousLayout(false);
			getJLogSplitPane().add(getJLogListScrollPane(), "top");
			getJLogSplitPane().add(getJLogEntryScrollPane(), "bottom");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLogSplitPane;
}
private JTabbedPane getJTabbedPane() {
	if (ivjJTabbedPane == null) {
		try {
			ivjJTabbedPane = new javax.swing.JTabbedPane();
			ivjJTabbedPane.setName("JTabbedPane");
			ivjJTabbedPane.setAutoscrolls(true);
			// Tabs are inserted at indexes 0 to 5 in order, each at the current end, so the index
			// given is also its final position.
			ivjJTabbedPane.insertTab("Applications", null, getJApplicationsPage(), null, 0);
			ivjJTabbedPane.insertTab("Agents", null, getJAgentsPanel(), null, 1);
			ivjJTabbedPane.insertTab("Log Entries", null, getJLogPanel(), null, 2);
			ivjJTabbedPane.insertTab("Values", null, getJBillboardPanel(), null, 3);
			ivjJTabbedPane.insertTab("Text", null, getJFreeTextPanel(), null, 4);
			ivjJTabbedPane.insertTab("Views", null, getJPanelViews(), null, 5);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTabbedPane;
}
/**
 * Returns null when there is no controller; otherwise returns the controller's node.
 */
protected Node getNode() {
	if (controller == null) {
		return null;
	} else {
		return controller.getNode();
	}
}
/**
 * The menus appear in the order they are added: File, View, Help.
 */
private JMenuBar getNodeViewJMenuBar() {
	if (ivjNodeViewJMenuBar == null) {
		try {
			ivjNodeViewJMenuBar = new javax.swing.JMenuBar();
			ivjNodeViewJMenuBar.setName("NodeViewJMenuBar");
			ivjNodeViewJMenuBar.add(getFileMenu());
			ivjNodeViewJMenuBar.add(getViewMenu());
			ivjNodeViewJMenuBar.add(getHelpMenu());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNodeViewJMenuBar;
}
private JPanel getNodeViewPane() {
	if (ivjNodeViewPane == null) {
		try {
			ivjNodeViewPane = new javax.swing.JPanel();
			ivjNodeViewPane.setName("NodeViewPane");
			ivjNodeViewPane.setAutoscrolls(true);
			ivjNodeViewPane.setLayout(new java.awt.BorderLayout());
			getNodeViewPane().add(getJTabbedPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNodeViewPane;
}
/**
 * Third toolbar button, placed after the separator.
 */
private JButton getPasteButton() {
	if (ivjPasteButton == null) {
		try {
			ivjPasteButton = new javax.swing.JButton();
			ivjPasteButton.setName("PasteButton");
			ivjPasteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/copy.gif")));
			ivjPasteButton.setText("");
			ivjPasteButton.setMargin(new Insets(0, 0, 0, 0));
			ivjPasteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
			ivjPasteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPasteButton;
}
private JMenuItem getStatusbarMenuItem() {
	if (ivjStatusbarMenuItem == null) {
		try {
			ivjStatusbarMenuItem = new javax.swing.JMenuItem();
			ivjStatusbarMenuItem.setName("StatusbarMenuItem");
			ivjStatusbarMenuItem.setText("Statusbar");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStatusbarMenuItem;
}
private JPanel getStatusBarPane() {
	if (ivjStatusBarPane == null) {
		try {
			ivjStatusBarPane = new javax.swing.JPanel();
			ivjStatusBarPane.setName("StatusBarPane");
			ivjStatusBarPane.setLayout(new java.awt.BorderLayout());
			// BorderLayout gives the West label its preferred width and stretches the Center label
			// over the rest.
			getStatusBarPane().add(getStatusMsg1(), "West");
			getStatusBarPane().add(getStatusMsg2(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStatusBarPane;
}
private JLabel getStatusMsg1() {
	if (ivjStatusMsg1 == null) {
		try {
			ivjStatusMsg1 = new javax.swing.JLabel();
			ivjStatusMsg1.setName("StatusMsg1");
			ivjStatusMsg1.setBorder(new EtchedBorder());
			// A run of spaces gives the West label a fixed width from its text, since BorderLayout
			// sizes West by preferred width.
			ivjStatusMsg1.setText("                             ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStatusMsg1;
}
/**
 * Protected, so status text can be set from outside the class.
 */
protected JLabel getStatusMsg2() {
	if (ivjStatusMsg2 == null) {
		try {
			ivjStatusMsg2 = new javax.swing.JLabel();
			ivjStatusMsg2.setName("StatusMsg2");
			ivjStatusMsg2.setBorder(new EtchedBorder());
			// A single space rather than empty text, so the label keeps one text line's height
			// before any message arrives.
			ivjStatusMsg2.setText(" ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStatusMsg2;
}
private JMenuItem getToolbarMenuItem() {
	if (ivjToolbarMenuItem == null) {
		try {
			ivjToolbarMenuItem = new javax.swing.JMenuItem();
			ivjToolbarMenuItem.setName("ToolbarMenuItem");
			ivjToolbarMenuItem.setText("Toolbar");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjToolbarMenuItem;
}
private JToolBar getToolBarPane() {
	if (ivjToolBarPane == null) {
		try {
			ivjToolBarPane = new javax.swing.JToolBar();
			ivjToolBarPane.setName("ToolBarPane");
			// Cut and copy come first, then a separator, then paste.
			ivjToolBarPane.add(getCutButton());
			ivjToolBarPane.add(getCopyButton());
			ivjToolBarPane.addSeparator();
			ivjToolBarPane.add(getPasteButton());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjToolBarPane;
}
private JMenu getViewMenu() {
	if (ivjViewMenu == null) {
		try {
			ivjViewMenu = new javax.swing.JMenu();
			ivjViewMenu.setName("ViewMenu");
			ivjViewMenu.setText("View");
			ivjViewMenu.add(getToolbarMenuItem());
			ivjViewMenu.add(getStatusbarMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjViewMenu;
}
/**
 * Prints to standard output and returns. Nothing is rethrown, so callers carry on with whatever
 * state they had reached.
 */
private void handleException(java.lang.Throwable exception) {
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	// Must run after the getters have built the components. Each registration uses the same
	// handler, and the log list takes it as a selection listener rather than an action listener.
	getToolbarMenuItem().addActionListener(ivjEventHandler);
	getStatusbarMenuItem().addActionListener(ivjEventHandler);
	getAbout_BoxMenuItem().addActionListener(ivjEventHandler);
	getJLogList().addListSelectionListener(ivjEventHandler);
	getExitMenuItem().addActionListener(ivjEventHandler);
	getJButtonOpenView().addActionListener(ivjEventHandler);
	getCutButton().addActionListener(ivjEventHandler);
	getCopyButton().addActionListener(ivjEventHandler);
	getPasteButton().addActionListener(ivjEventHandler);
}
/**
 * Sets the window title from the node.
 */
protected void initFromNode() {
	// Needs a controller whose node is set, so only the Node constructor path can call it; open
	// calls it once the frame is visible.
	setTitle(controller.getNode().getViewTitle());
}
/**
 * Initialize the class.
 */
private void initialize() {
	// setJMenuBar and setContentPane pull the whole component tree through the getters, and
	// connections are added last so that every source exists. The call with two ints resolves to
	// the int overload, not the Dimension override below.
	try {
		setName("NodeView");
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setJMenuBar(getNodeViewJMenuBar());
		setSize(512, 511);
		setTitle("Janet.node");
		setContentPane(getJFrameContentPane());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// Outside the try, so panel set-up through the controller still runs if building the
	// components failed. Without a controller it does nothing.
	initPanels();
}
private void initPanels() {
	if (controller != null)
		controller.initPanels();
}
public void jButtonAdd_ActionPerformed(
	ActionEvent actionEvent) {
}
public void jButtonRemove_ActionPerformed(
	ActionEvent actionEvent) {
}
public void jCheckBoxSubscribeAll_ActionPerformed(
	ActionEvent actionEvent) {
}
public void jListAvailableLogEvents_ValueChanged(
	ListSelectionEvent listSelectionEvent) {
	System.out.println("jListAvailableLogEvents_ValueChanged");
}
public void jListSubscribedLogEvents_ValueChanged(
	ListSelectionEvent listSelectionEvent) {
}
/**
 * Expects a controller; only the Node constructor creates one.
 */
public void jLogList_ValueChanged(ListSelectionEvent listSelectionEvent) {
	controller.logListValueChanged(listSelectionEvent);
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// The cross-platform look and feel is set before any component is made, so the frame is built
	// with it.
	try {
		javax.swing.UIManager.setLookAndFeel(
	    javax.swing.UIManager.getCrossPlatformLookAndFeelClassName());
		NodeView aNodeView;
		aNodeView = new NodeView();
		 
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		aNodeView.pack();
		// pack() does not size the frame through setSize(Dimension): apply the fixed size here.
		aNodeView.setSize(aNodeView.getSize());
		// getSize returns a copy, so the clamping below changes only the numbers used for
		// centring, not the frame. With the override the frame is 550x600; on a 1920x1080 screen
		// it lands at ((1920-550)/2, (1080-600)/2) = (685, 240). On a screen 500 high the height
		// is clamped to 500 and y becomes 0.
		Dimension frameSize = aNodeView.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		aNodeView.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		// The frame keeps DISPOSE_ON_CLOSE from initialize, so it closes first and shutdown runs
		// afterwards. With no controller, shutdown returns true and does nothing else.
		aNodeView.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosed(java.awt.event.WindowEvent e) {
				NodeView nv = (NodeView)e.getSource();
				nv.shutdown();
			}
		});

		aNodeView.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of NodeView");
		exception.printStackTrace(System.out);
	}
}
/**
 * Opens a view for the given node.
 * @param node the node to show
 */
public static void open(Node node) {
	try {
		javax.swing.UIManager.setLookAndFeel(
	    javax.swing.UIManager.getCrossPlatformLookAndFeelClassName());
		NodeView aNodeView;
		aNodeView = new NodeView(node);
		// Replaces the DISPOSE_ON_CLOSE set in initialize, so closing the window no longer
		// disposes it on its own; the listener below decides.
		aNodeView.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		 
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		aNodeView.pack();
		// pack() does not size the frame through setSize(Dimension): apply the fixed size here.
		aNodeView.setSize(aNodeView.getSize());
		Dimension frameSize = aNodeView.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		aNodeView.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		aNodeView.addWindowListener(new java.awt.event.WindowAdapter() {
			// The node's accessor can refuse to close: the frame is disposed only if shutdown
			// returns true, and otherwise it stays open.
			public void windowClosing(java.awt.event.WindowEvent e) {
				NodeView nv = (NodeView)e.getSource();
				if (nv.shutdown()) {
					nv.dispose();
				}
			}
		});

		aNodeView.setVisible(true);
		// Runs after setVisible and takes the title from the node, which requires the controller
		// made by the Node constructor.
		aNodeView.initFromNode();
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of NodeView");
		exception.printStackTrace(System.out);
	}
}
/**
 * Always sizes the frame to 550x600, overwriting the given dimension.
 */
@Override
public void setSize(Dimension dim) {
	dim.setSize(550,600);
	super.setSize(dim);
}
/**
 * show about box
 */
public void showAboutBox() {
	// Centres the dialog over this frame, not the screen. For a 550x600 frame at (685, 240) and a
	// 300x200 dialog, x = (550-300)/2 + 685 = 810 and y = (600-200)/2 + 240 = 440. A dialog larger
	// than the frame gets a negative offset and starts to the left of or above it.
	NodeViewAboutBox aNodeViewAboutBox = new NodeViewAboutBox();
	Dimension dialogSize=aNodeViewAboutBox.getPreferredSize();
	Dimension frameSize=getSize();
	Point loc = getLocation();
	aNodeViewAboutBox.setLocation(
		(frameSize.width - dialogSize.width) / 2 + loc.x, (frameSize.height - dialogSize.height) / 2 + loc.y);
	
	// Modal, so show blocks the caller until the box is closed.
	aNodeViewAboutBox.setModal(true);
	aNodeViewAboutBox.show();	
}
/**
 * Tells whether the window may close: true when there is no node, otherwise whatever the node's
 * accessor shutdown reports. The listener in open disposes only on true.
 */
protected boolean shutdown() {
	if (getNode() != null) {
		return getNode().getAccessor().shutdown();
	} else {
		return true;
	}
}
/**
 * Status bar on/off
 */
public void viewStatusBar() {
	// Flips the current visibility, so repeated clicks alternate it; BorderLayout leaves hidden
	// components out when laying out.
	this.getStatusBarPane().setVisible(!this.getStatusBarPane().isVisible());
}
/**
 * Toolbar on/off
 */
public void viewToolBar() {
	// The same toggle, applied to the toolbar.
	this.getToolBarPane().setVisible(!this.getToolBarPane().isVisible());
}
/**
 * The line limit is used only by the first call, which creates the controller. Later calls return
 * the cached controller and ignore their argument.
 */
public TextAreaPanelController getFreeTextController(int clearTextTabAfterLines) {
	if (freeTextController == null) {
		freeTextController = new TextAreaPanelController(getJFreeTextArea(),clearTextTabAfterLines);
	}
	return freeTextController;
}
/**
 * The fixed bounds matter here: the Views panel has a null layout, so this position and size are
 * what appear on screen.
 */
private JScrollPane getJScrollPaneViewTab() {
	if (ivjJScrollPaneViewTab == null) {
		try {
			ivjJScrollPaneViewTab = new javax.swing.JScrollPane();
			ivjJScrollPaneViewTab.setName("JScrollPaneViewTab");
			ivjJScrollPaneViewTab.setBounds(32,31,318,216);
			getJScrollPaneViewTab().setViewportView(getJListViews());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPaneViewTab;
}
/**
 * Its bounds place it to the right of the list in the null-layout Views panel, level with the
 * list's top edge.
 */
private JButton getJButtonOpenView() {
	if (ivjJButtonOpenView == null) {
		try {
			ivjJButtonOpenView = new javax.swing.JButton();
			ivjJButtonOpenView.setName("JButtonOpenView");
			ivjJButtonOpenView.setBorder(new EtchedBorder());
			ivjJButtonOpenView.setText("Open");
			ivjJButtonOpenView.setBounds(381,31,85,25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJButtonOpenView;
}

/**
 * Uses a DefaultListModel so items can be added. The Open button acts on this tab through the
 * controller.
 */
protected JList getJListViews() {
	if (ivjJListViews == null) {
		try {
			ivjJListViews = new javax.swing.JList();
			ivjJListViews.setName("JListViews");
			ivjJListViews.setBounds(0,0,160,120);
			ivjJListViews.setModel(new javax.swing.DefaultListModel());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJListViews;
}
private JPanel getJPanelViews() {
	if (ivjJPanelViews == null) {
		try {
			ivjJPanelViews = new javax.swing.JPanel();
			ivjJPanelViews.setName("JPanelViews");
			// Null layout: the children keep their own setBounds, and the name passed as a
			// constraint plays no part in placement.
			ivjJPanelViews.setLayout(null);
			getJPanelViews().add(getJScrollPaneViewTab(), getJScrollPaneViewTab().getName());
			getJPanelViews().add(getJButtonOpenView(), getJButtonOpenView().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanelViews;
}
/**
 * Expects a controller, as jLogList_ValueChanged does; the Open click is passed to it without
 * checks.
 */
public void jButtonOpenView_ActionPerformed(ActionEvent actionEvent) {
	controller.openButtonClicked();
}}
