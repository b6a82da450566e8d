/*
 * Builds a Swing window for sending Fibonacci calculation commands and passes the user's input to
 * a FibonacciDemoViewController. Each component is created lazily by its own getter on first call
 * and cached in its field. initialize assembles these components into a menu bar, tool bar, input
 * panel, output text pane and status bar, then registers one shared IvjEventHandler on the active
 * controls. That handler routes each event by its source to a wrapper that logs any Throwable
 * through handleException rather than letting it reach the event thread. Of the two launchers,
 * only open attaches a controller; closing the window ends the process when launched from main but
 * calls the controller's shutdown when launched from open.
 */
package org.quametia.janet.ade.demo.fibonacci;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import org.quametia.commons.util.logging.ErrorLogger;
import org.quametia.janet.cas.scheduling.CommandAccessor;

public class FibonacciDemoView extends JFrame {
	private javax.swing.JMenuItem ivjAbout_BoxMenuItem = null;
	private javax.swing.JButton ivjCopyButton = null;
	private javax.swing.JMenuItem ivjCopyMenuItem = null;
	private javax.swing.JButton ivjCutButton = null;
	private javax.swing.JMenu ivjEditMenu = null;
	/**
	 * One listener instance serves every source registered in initConnections. It tells sources
	 * apart by identity, so it must compare against the same cached components the getters return.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private javax.swing.JMenuItem ivjExitMenuItem = null;
	private javax.swing.JMenuBar ivjFibonacciDemoViewJMenuBar = null;
	private javax.swing.JPanel ivjFibonacciDemoViewPane = null;
	private javax.swing.JMenu ivjFileMenu = null;
	private javax.swing.JMenu ivjHelpMenu = null;
	private javax.swing.JPanel ivjJFrameContentPane = null;
	private javax.swing.JMenuItem ivjSelect_AllMenuItem = null;
	private javax.swing.JMenuItem ivjStatusbarMenuItem = null;
	private javax.swing.JPanel ivjStatusBarPane = null;
	private javax.swing.JLabel ivjStatusMsg1 = null;
	private javax.swing.JLabel ivjStatusMsg2 = null;
	private javax.swing.JMenuItem ivjToolbarMenuItem = null;
	private javax.swing.JToolBar ivjToolBarPane = null;
	private javax.swing.JMenu ivjViewMenu = null;
	/**
	 * Stays null when the window is started from main or the one-argument constructor. open
	 * assigns it right after construction and before setDefaults, which checks for null.
	 */
	protected FibonacciDemoViewController controller = null;
	private JTextField ivjJFibonacciField = null;
	private JLabel ivjJLabel1 = null;
	private JLabel ivjJLabel2 = null;
	private JPanel ivjJPanel = null;
	private JScrollPane ivjJScrollPane = null;
	private JTextPane ivjJTextPane = null;
	private JTextField ivjJTimesField = null;
	private JButton ivjJStartButton = null;
	private JLabel ivjJLabel3 = null;
	private JTextField ivjJNumberCommandsField = null;
	private JRadioButton ivjJRadioButtonBalancing = null;
	private JRadioButton ivjJRadioButtonSharing = null;
	/**
	 * Both groups exist before any getter runs because they are created with the fields. Adding
	 * radio buttons to a group makes them exclusive, so at most one command type and one node
	 * selection mode can be selected at a time.
	 */
	private ButtonGroup commandTypeGroup = new ButtonGroup();
	private ButtonGroup nodeSelectionTypeGroup = new ButtonGroup();
	private JComboBox ivjJApplicationComboBox = null;
	private JLabel ivjJLabel4 = null;
	private JLabel ivjJLabel5 = null;
	/**
	 * jStartButton_ActionPerformed casts this list's model to DefaultListModel, so any code that
	 * replaces the model must keep that type.
	 */
	private JList ivjJListNodeNames = null;
	private JRadioButton ivjJRadioButtonAllNodes = null;
	private JRadioButton ivjJRadioButtonSelection = null;
	private JScrollPane ivjJScrollPane1 = null;
	private JComboBox ivjJComboBoxAgents = null;
	private JLabel ivjJLabel6 = null;

	/**
	 * Tests each source with independent ifs. The copy menu item and copy button share one action,
	 * and cut exists only as a tool bar button. The three edit actions act on the text pane
	 * directly, without the try/catch wrappers used for the other sources.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The getters called here return the instances already created and registered by
			// initConnections, so the identity comparison matches the event's source.
			if (e.getSource() == FibonacciDemoView.this.getExitMenuItem())
				connEtoM1(e);
			if (e.getSource() == FibonacciDemoView.this.getToolbarMenuItem())
				connEtoC1(e);
			if (e.getSource() == FibonacciDemoView.this.getStatusbarMenuItem())
				connEtoC2(e);
			if (e.getSource() == FibonacciDemoView.this.getAbout_BoxMenuItem())
				connEtoC3(e);
			if (e.getSource() == FibonacciDemoView.this.getJStartButton())
				connEtoC4(e);
			if (e.getSource() == FibonacciDemoView.this.getJApplicationComboBox())
				connEtoC5(e);
			// copy, selectAll and cut act on the output text pane only, never on the input fields.
			if (e.getSource() == FibonacciDemoView.this.getCopyMenuItem() || e.getSource() == FibonacciDemoView.this.getCopyButton())
				getJTextPane().copy();
			if (e.getSource() == FibonacciDemoView.this.getSelect_AllMenuItem())
				getJTextPane().selectAll();
			if (e.getSource() == FibonacciDemoView.this.getCutButton())
				getJTextPane().cut();
		};
	};

	/**
	 * FibonacciDemoView default constructor
	 */
	public FibonacciDemoView() {
		super();
		// initialize builds the frame contents and wires the listeners; the menus and buttons
		// respond only after it has run.
		initialize();
	}
	/**
	 * Creates the view with the given title, without initializing its components.
	 */
	public FibonacciDemoView(String title) {
		// Because initialize is not called, the frame gets no menu bar, content pane or listeners.
		// The getters can still create components on demand, but nothing installs them in this
		// frame.
		super(title);
	}
	/**
	 * Toggles the tool bar.
	 */
	private void connEtoC1(ActionEvent event) {
		// Each connEto wrapper catches Throwable so a failing action is logged through
		// handleException and event dispatch carries on. Only the start button and combo box
		// wrappers pass the event on.
		try {
			viewToolBar();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Toggles the status bar.
	 */
	private void connEtoC2(ActionEvent event) {
		try {
			viewStatusBar();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Shows the about box.
	 */
	private void connEtoC3(ActionEvent event) {
		try {
			showAboutBox();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Forwards the start button action.
	 */
	private void connEtoC4(ActionEvent event) {
		try {
			// Forwards the event unchanged; the handler reads the current state of the input
			// controls rather than anything in the event.
			this.jStartButton_ActionPerformed(event);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Forwards the application combo box action.
	 */
	private void connEtoC5(ActionEvent event) {
		try {
			this.jApplicationComboBox_ActionPerformed(event);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Disposes the frame.
	 */
	private void connEtoM1(ActionEvent event) {
		try {
			// Disposing fires windowClosed. The listener added in main exits the process on that
			// event, and the one added in open shuts the controller down, so Exit and the close
			// box end the same way.
			dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Return the About_BoxMenuItem property value.
	 * @return JMenuItem
	 */
	private JMenuItem getAbout_BoxMenuItem() {
		// Creates the component once and caches it, and later calls return the same instance,
		// which the event handler relies on. Every getter below follows this pattern. If a step
		// throws, the catch logs it and the method returns whatever the field holds, which may be
		// null or a partly configured component.
		if (ivjAbout_BoxMenuItem == null) {
			try {
				ivjAbout_BoxMenuItem = new JMenuItem();
				ivjAbout_BoxMenuItem.setName("About_BoxMenuItem");
				ivjAbout_BoxMenuItem.setText("About Box");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAbout_BoxMenuItem;
	}
	/**
	 * Return the CopyButton property value.
	 * @return JButton
	 */
	private JButton getCopyButton() {
		if (ivjCopyButton == null) {
			try {
				ivjCopyButton = new JButton();
				ivjCopyButton.setName("CopyButton");
				// The icon is looked up at the classpath root. If any step here throws, the
				// remaining settings are skipped and the button is returned as far as it got.
				ivjCopyButton.setIcon(new ImageIcon(getClass().getResource("/copy.gif")));
				ivjCopyButton.setText("");
				// Zero margins make the button fit its icon tightly. The text positions have no
				// visible effect while the text stays empty.
				ivjCopyButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjCopyButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
				ivjCopyButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCopyButton;
	}
	/**
	 * Return the CopyMenuItem property value.
	 * @return JMenuItem
	 */
	private JMenuItem getCopyMenuItem() {
		if (ivjCopyMenuItem == null) {
			try {
				ivjCopyMenuItem = new JMenuItem();
				ivjCopyMenuItem.setName("CopyMenuItem");
				ivjCopyMenuItem.setText("Copy");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCopyMenuItem;
	}
	/**
	 * Return the CutButton property value.
	 * @return JButton
	 */
	private JButton getCutButton() {
		if (ivjCutButton == null) {
			try {
				ivjCutButton = new JButton();
				ivjCutButton.setName("CutButton");
				ivjCutButton.setIcon(new ImageIcon(getClass().getResource("/cut.gif")));
				ivjCutButton.setText("");
				ivjCutButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				ivjCutButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
				ivjCutButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCutButton;
	}
	/**
	 * Return the EditMenu property value.
	 * @return JMenu
	 */
	private JMenu getEditMenu() {
		if (ivjEditMenu == null) {
			try {
				ivjEditMenu = new JMenu();
				ivjEditMenu.setName("EditMenu");
				ivjEditMenu.setText("Edit");
				// The Edit menu offers Copy and Select All only.
				ivjEditMenu.add(getCopyMenuItem());
				ivjEditMenu.add(getSelect_AllMenuItem());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEditMenu;
	}
	/**
	 * Return the ExitMenuItem property value.
	 * @return JMenuItem
	 */
	private JMenuItem getExitMenuItem() {
		if (ivjExitMenuItem == null) {
			try {
				ivjExitMenuItem = new JMenuItem();
				ivjExitMenuItem.setName("ExitMenuItem");
				ivjExitMenuItem.setText("Exit");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjExitMenuItem;
	}
	/**
	 * Return the FibonacciDemoViewJMenuBar property value.
	 * @return JMenuBar
	 */
	private JMenuBar getFibonacciDemoViewJMenuBar() {
		if (ivjFibonacciDemoViewJMenuBar == null) {
			try {
				ivjFibonacciDemoViewJMenuBar = new JMenuBar();
				ivjFibonacciDemoViewJMenuBar.setName("FibonacciDemoViewJMenuBar");
				// Menus appear left to right in the order they are added: File, Edit, View, Help.
				ivjFibonacciDemoViewJMenuBar.add(getFileMenu());
				ivjFibonacciDemoViewJMenuBar.add(getEditMenu());
				ivjFibonacciDemoViewJMenuBar.add(getViewMenu());
				ivjFibonacciDemoViewJMenuBar.add(getHelpMenu());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFibonacciDemoViewJMenuBar;
	}
	/**
	 * Return the FibonacciDemoViewPane property value.
	 * @return JPanel
	 */
	private JPanel getFibonacciDemoViewPane() {
		if (ivjFibonacciDemoViewPane == null) {
			try {
				ivjFibonacciDemoViewPane = new JPanel();
				ivjFibonacciDemoViewPane.setName("FibonacciDemoViewPane");
				// The input panel goes North at its preferred 230-pixel height and the scrolled
				// text pane fills the Center. Calling this getter inside itself returns at once
				// because the field was assigned above.
				ivjFibonacciDemoViewPane.setLayout(new java.awt.BorderLayout());
				getFibonacciDemoViewPane().add(getJPanel(), "North");
				getFibonacciDemoViewPane().add(getJScrollPane(), "Center");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFibonacciDemoViewPane;
	}
	/**
	 * Return the FileMenu property value.
	 * @return JMenu
	 */
	private JMenu getFileMenu() {
		if (ivjFileMenu == null) {
			try {
				ivjFileMenu = new JMenu();
				ivjFileMenu.setName("FileMenu");
				ivjFileMenu.setText("File");
				ivjFileMenu.add(getExitMenuItem());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFileMenu;
	}
	/**
	 * Return the HelpMenu property value.
	 * @return JMenu
	 */
	private JMenu getHelpMenu() {
		if (ivjHelpMenu == null) {
			try {
				ivjHelpMenu = new JMenu();
				ivjHelpMenu.setName("HelpMenu");
				ivjHelpMenu.setText("Help");
				ivjHelpMenu.add(getAbout_BoxMenuItem());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjHelpMenu;
	}
	/**
	 * Return the JApplicationComboBox property value.
	 * @return JComboBox
	 */
	protected JComboBox getJApplicationComboBox() {
		if (ivjJApplicationComboBox == null) {
			try {
				ivjJApplicationComboBox = new javax.swing.JComboBox();
				ivjJApplicationComboBox.setName("JApplicationComboBox");
				ivjJApplicationComboBox.setBorder(new javax.swing.border.EtchedBorder());
				// These bounds apply because the parent panel has a null layout. They place the
				// combo box at x 81, y 196, 140 wide and 23 high, beside its label at y 200.
				ivjJApplicationComboBox.setBounds(81, 196, 140,23);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJApplicationComboBox;
	}
	/**
	 * Return the JComboBoxAgents property value.
	 * @return JComboBox
	 */
	protected JComboBox getJComboBoxAgents() {
		if (ivjJComboBoxAgents == null) {
			try {
				ivjJComboBoxAgents = new javax.swing.JComboBox();
				ivjJComboBoxAgents.setName("JComboBoxAgents");
				ivjJComboBoxAgents.setBorder(new javax.swing.border.EtchedBorder());
				// Uses the same x, width and height as the application combo box, 33 pixels above
				// it, next to the "Agent" label.
				ivjJComboBoxAgents.setBounds(81, 163, 140,23);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJComboBoxAgents;
	}
	/**
	 * Return the JFibonacciField property value.
	 * @return JTextField
	 */
	private javax.swing.JTextField getJFibonacciField() {
		if (ivjJFibonacciField == null) {
			try {
				ivjJFibonacciField = new javax.swing.JTextField();
				ivjJFibonacciField.setName("JFibonacciField");
				// Its text goes to controller.start unparsed; setDefaults fills in 50000.
				ivjJFibonacciField.setBounds(152, 17, 65, 20);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFibonacciField;
	}
	/**
	 * Return the JFrameContentPane property value.
	 * @return JPanel
	 */
	private JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				// Adds the tool bar North, the status bar South and the main pane Center.
				ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
				getJFrameContentPane().add(getToolBarPane(), "North");
				getJFrameContentPane().add(getStatusBarPane(), "South");
				getJFrameContentPane().add(getFibonacciDemoViewPane(), "Center");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}
	/**
	 * Return the JLabel1 property value.
	 * @return JLabel
	 */
	private javax.swing.JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("Fibonacci Number");
				ivjJLabel1.setBounds(34, 20, 111,14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}
	/**
	 * Return the JLabel2 property value.
	 * @return JLabel
	 */
	private javax.swing.JLabel getJLabel2() {
		if (ivjJLabel2 == null) {
			try {
				ivjJLabel2 = new javax.swing.JLabel();
				ivjJLabel2.setName("JLabel2");
				ivjJLabel2.setText("repeat calculation");
				ivjJLabel2.setBounds(33, 49, 109,14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel2;
	}
	/**
	 * Return the JLabel3 property value.
	 * @return JLabel
	 */
	private JLabel getJLabel3() {
		if (ivjJLabel3 == null) {
			try {
				ivjJLabel3 = new JLabel();
				ivjJLabel3.setName("JLabel3");
				ivjJLabel3.setText("Number of commands");
				ivjJLabel3.setBounds(10, 79, 132,14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel3;
	}
	/**
	 * Return the JLabel4 property value.
	 * @return JLabel
	 */
	private JLabel getJLabel4() {
		if (ivjJLabel4 == null) {
			try {
				ivjJLabel4 = new JLabel();
				ivjJLabel4.setName("JLabel4");
				ivjJLabel4.setText("Appliation");
				ivjJLabel4.setBounds(13, 200, 62,14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel4;
	}
	/**
	 * Return the JLabel5 property value.
	 * @return JLabel
	 */
	private JLabel getJLabel5() {
		if (ivjJLabel5 == null) {
			try {
				ivjJLabel5 = new JLabel();
				ivjJLabel5.setName("JLabel5");
				ivjJLabel5.setText("Recipient Node Names");
				ivjJLabel5.setBounds(325, 59, 137,14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel5;
	}
	/**
	 * Return the JLabel6 property value.
	 * @return JLabel
	 */
	private JLabel getJLabel6() {
		if (ivjJLabel6 == null) {
			try {
				ivjJLabel6 = new JLabel();
				ivjJLabel6.setName("JLabel6");
				ivjJLabel6.setText("Agent");
				ivjJLabel6.setBounds(35, 167, 40,14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel6;
	}
	/**
	 * Return the JListNodeNames property value.
	 * @return JList
	 */
	protected JList getJListNodeNames() {
		if (ivjJListNodeNames == null) {
			try {
				ivjJListNodeNames = new javax.swing.JList();
				ivjJListNodeNames.setName("JListNodeNames");
				// The model starts empty. Entries must be added through this model for them to
				// show and for the all nodes mode to send them.
				ivjJListNodeNames.setModel(new javax.swing.DefaultListModel());
				ivjJListNodeNames.setBounds(0, 0, 211,116);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJListNodeNames;
	}
	/**
	 * Return the JNumberCommandsField property value.
	 * @return JTextField
	 */
	private JTextField getJNumberCommandsField() {
		if (ivjJNumberCommandsField == null) {
			try {
				ivjJNumberCommandsField = new JTextField();
				ivjJNumberCommandsField.setName("JNumberCommandsField");
				ivjJNumberCommandsField.setBounds(151, 76, 65, 20);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJNumberCommandsField;
	}
	/**
	 * Return the JPanel property value.
	 * @return JPanel
	 */
	private JPanel getJPanel() {
		if (ivjJPanel == null) {
			try {
				ivjJPanel = new JPanel();
				ivjJPanel.setName("JPanel");
				// BorderLayout's North region stretches the panel across the frame and ignores the
				// preferred width of 0, so only the 230 height counts.
				ivjJPanel.setPreferredSize(new java.awt.Dimension(0, 230));
				ivjJPanel.setBorder(new javax.swing.border.EtchedBorder());
				// With no layout manager, each child keeps the bounds its getter sets, so moving a
				// control means editing its setBounds. The name passed as the second add argument
				// is a constraint a null layout does not use.
				ivjJPanel.setLayout(null);
				getJPanel().add(getJLabel1(), getJLabel1().getName());
				getJPanel().add(getJFibonacciField(), getJFibonacciField().getName());
				getJPanel().add(getJLabel2(), getJLabel2().getName());
				getJPanel().add(getJTimesField(), getJTimesField().getName());
				getJPanel().add(getJStartButton(), getJStartButton().getName());
				getJPanel().add(getJLabel3(), getJLabel3().getName());
				getJPanel().add(getJNumberCommandsField(), getJNumberCommandsField().getName());
				getJPanel().add(getJRadioButtonSharing(), getJRadioButtonSharing().getName());
				getJPanel().add(getJRadioButtonBalancing(), getJRadioButtonBalancing().getName());
				getJPanel().add(getJLabel4(), getJLabel4().getName());
				getJPanel().add(getJApplicationComboBox(), getJApplicationComboBox().getName());
				getJPanel().add(getJScrollPane1(), getJScrollPane1().getName());
				getJPanel().add(getJLabel5(), getJLabel5().getName());
				getJPanel().add(getJRadioButtonAllNodes(), getJRadioButtonAllNodes().getName());
				getJPanel().add(getJRadioButtonSelection(), getJRadioButtonSelection().getName());
				getJPanel().add(getJLabel6(), getJLabel6().getName());
				getJPanel().add(getJComboBoxAgents(), getJComboBoxAgents().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel;
	}
	/**
	 * Return the JRadioButtonAllNodes property value.
	 * @return JRadioButton
	 */
	private JRadioButton getJRadioButtonAllNodes() {
		if (ivjJRadioButtonAllNodes == null) {
			try {
				ivjJRadioButtonAllNodes = new JRadioButton();
				ivjJRadioButtonAllNodes.setName("JRadioButtonAllNodes");
				ivjJRadioButtonAllNodes.setText("all nodes");
				ivjJRadioButtonAllNodes.setBounds(247, 34, 87,22);
				// Joining the node selection group makes this button exclusive with the selection
				// button.
				nodeSelectionTypeGroup.add(ivjJRadioButtonAllNodes);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJRadioButtonAllNodes;
	}
	/**
	 * Return the JRadioButtonBalancing property value.
	 * @return JRadioButton
	 */
	private JRadioButton getJRadioButtonBalancing() {
		if (ivjJRadioButtonBalancing == null) {
			try {
				ivjJRadioButtonBalancing = new JRadioButton();
				ivjJRadioButtonBalancing.setName("JRadioButtonBalancing");
				ivjJRadioButtonBalancing.setText("load balancing commands");
				ivjJRadioButtonBalancing.setBounds(34, 130, 186,22);
				commandTypeGroup.add(ivjJRadioButtonBalancing);
				// Balancing is the default command type; jStartButton_ActionPerformed falls back
				// to sharing only when this button is unselected.
				ivjJRadioButtonBalancing.setSelected(true);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJRadioButtonBalancing;
	}
	/**
	 * Return the JRadioButtonSelection property value.
	 * @return JRadioButton
	 */
	private JRadioButton getJRadioButtonSelection() {
		if (ivjJRadioButtonSelection == null) {
			try {
				ivjJRadioButtonSelection = new JRadioButton();
				ivjJRadioButtonSelection.setName("JRadioButtonSelection");
				ivjJRadioButtonSelection.setText("selection");
				ivjJRadioButtonSelection.setBounds(247, 55, 78,22);
				nodeSelectionTypeGroup.add(ivjJRadioButtonSelection);
				// Selection is the default mode, so unless the user switches to all nodes, only
				// highlighted list entries are sent.
				ivjJRadioButtonSelection.setSelected(true);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJRadioButtonSelection;
	}
	/**
	 * Return the JRadioButtonSharing property value.
	 * @return JRadioButton
	 */
	private JRadioButton getJRadioButtonSharing() {
		if (ivjJRadioButtonSharing == null) {
			try {
				ivjJRadioButtonSharing = new JRadioButton();
				ivjJRadioButtonSharing.setName("JRadioButtonSharing");
				ivjJRadioButtonSharing.setText("load sharing commands");
				ivjJRadioButtonSharing.setBounds(34, 106, 178,22);
				commandTypeGroup.add(ivjJRadioButtonSharing);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJRadioButtonSharing;
	}
	/**
	 * Return the JScrollPane property value.
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (ivjJScrollPane == null) {
			try {
				ivjJScrollPane = new JScrollPane();
				ivjJScrollPane.setName("JScrollPane");
				// The text pane fills the scroll pane's viewport, so the viewport's layout
				// replaces the bounds set in getJTextPane.
				getJScrollPane().setViewportView(getJTextPane());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane;
	}
	/**
	 * Return the JScrollPane1 property value.
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (ivjJScrollPane1 == null) {
			try {
				ivjJScrollPane1 = new javax.swing.JScrollPane();
				ivjJScrollPane1.setName("JScrollPane1");
				ivjJScrollPane1.setBorder(new javax.swing.border.EtchedBorder());
				// x 247 aligns the node list with the two node selection radio buttons above it.
				ivjJScrollPane1.setBounds(247, 84, 214, 133);
				getJScrollPane1().setViewportView(getJListNodeNames());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane1;
	}
	/**
	 * Return the JStartButton property value.
	 * @return JButton
	 */
	private JButton getJStartButton() {
		if (ivjJStartButton == null) {
			try {
				ivjJStartButton = new JButton();
				ivjJStartButton.setName("JStartButton");
				ivjJStartButton.setText("Send");
				// Its events reach jStartButton_ActionPerformed through connEtoC4.
				ivjJStartButton.setBounds(377, 15, 85,25);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJStartButton;
	}
	/**
	 * Return the JTextPane property value.
	 * @return JTextPane
	 */
	protected JTextPane getJTextPane() {
		// Protected, like the two combo boxes and the node list, so code in the same package or a
		// subclass can reach it directly.
		if (ivjJTextPane == null) {
			try {
				ivjJTextPane = new JTextPane();
				ivjJTextPane.setName("JTextPane");
				ivjJTextPane.setBounds(0, 0, 11, 6);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextPane;
	}
	/**
	 * Return the JTimesField property value.
	 * @return JTextField
	 */
	private JTextField getJTimesField() {
		if (ivjJTimesField == null) {
			try {
				ivjJTimesField = new JTextField();
				ivjJTimesField.setName("JTimesField");
				ivjJTimesField.setBounds(152, 46, 65, 20);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTimesField;
	}
	/**
	 * Return the Select_AllMenuItem property value.
	 * @return JMenuItem
	 */
	private JMenuItem getSelect_AllMenuItem() {
		if (ivjSelect_AllMenuItem == null) {
			try {
				ivjSelect_AllMenuItem = new JMenuItem();
				ivjSelect_AllMenuItem.setName("Select_AllMenuItem");
				ivjSelect_AllMenuItem.setText("Select All");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSelect_AllMenuItem;
	}
	/**
	 * Return the StatusbarMenuItem property value.
	 * @return JMenuItem
	 */
	private JMenuItem getStatusbarMenuItem() {
		if (ivjStatusbarMenuItem == null) {
			try {
				ivjStatusbarMenuItem = new JMenuItem();
				ivjStatusbarMenuItem.setName("StatusbarMenuItem");
				ivjStatusbarMenuItem.setText("Statusbar");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusbarMenuItem;
	}
	/**
	 * Return the StatusBarPane property value.
	 * @return JPanel
	 */
	private JPanel getStatusBarPane() {
		if (ivjStatusBarPane == null) {
			try {
				ivjStatusBarPane = new JPanel();
				ivjStatusBarPane.setName("StatusBarPane");
				ivjStatusBarPane.setLayout(new java.awt.BorderLayout());
				// The left label sits West at its preferred width and the right label takes the
				// remaining width in the Center.
				getStatusBarPane().add(getStatusMsg1(), "West");
				getStatusBarPane().add(getStatusMsg2(), "Center");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusBarPane;
	}
	/**
	 * Return the StatusMsg1 property value.
	 * @return JLabel
	 */
	private JLabel getStatusMsg1() {
		if (ivjStatusMsg1 == null) {
			try {
				ivjStatusMsg1 = new JLabel();
				ivjStatusMsg1.setName("StatusMsg1");
				ivjStatusMsg1.setBorder(new javax.swing.border.EtchedBorder());
				ivjStatusMsg1.setText("StatusMsg1    ");
				ivjStatusMsg1.setFont(new java.awt.Font("Helvetica", 0, 12));
				// This overwrites the text set above; the run of spaces gives the otherwise empty
				// label its preferred width in the West slot.
				ivjStatusMsg1.setText("                             ");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusMsg1;
	}
	/**
	 * Return the StatusMsg2 property value.
	 * @return JLabel
	 */
	private JLabel getStatusMsg2() {
		if (ivjStatusMsg2 == null) {
			try {
				ivjStatusMsg2 = new JLabel();
				ivjStatusMsg2.setName("StatusMsg2");
				ivjStatusMsg2.setBorder(new javax.swing.border.EtchedBorder());
				ivjStatusMsg2.setText("StatusMsg2");
				ivjStatusMsg2.setFont(new java.awt.Font("Helvetica", 0, 12));
				// Likewise replaces the placeholder text with blanks; being in the Center, this
				// label is stretched whatever its text.
				ivjStatusMsg2.setText("          ");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusMsg2;
	}
	/**
	 * Return the ToolbarMenuItem property value.
	 * @return JMenuItem
	 */
	private JMenuItem getToolbarMenuItem() {
		if (ivjToolbarMenuItem == null) {
			try {
				ivjToolbarMenuItem = new JMenuItem();
				ivjToolbarMenuItem.setName("ToolbarMenuItem");
				ivjToolbarMenuItem.setText("Toolbar");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjToolbarMenuItem;
	}
	/**
	 * Return the ToolBarPane property value.
	 * @return JToolBar
	 */
	private JToolBar getToolBarPane() {
		if (ivjToolBarPane == null) {
			try {
				ivjToolBarPane = new JToolBar();
				ivjToolBarPane.setName("ToolBarPane");
				// Buttons appear left to right: Cut, then Copy.
				ivjToolBarPane.add(getCutButton());
				ivjToolBarPane.add(getCopyButton());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjToolBarPane;
	}
	/**
	 * Return the ViewMenu property value.
	 * @return JMenu
	 */
	private JMenu getViewMenu() {
		if (ivjViewMenu == null) {
			try {
				ivjViewMenu = new JMenu();
				ivjViewMenu.setName("ViewMenu");
				ivjViewMenu.setText("View");
				ivjViewMenu.add(getToolbarMenuItem());
				ivjViewMenu.add(getStatusbarMenuItem());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjViewMenu;
	}
	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) {

		// Writes a banner and the stack trace to standard output and also passes the exception to
		// ErrorLogger, so every failure caught by the getters and wrappers is recorded in both
		// places.
		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
		ErrorLogger.exception(exception);
	}
	/**
	 * Initializes connections
	 */
	private void initConnections() throws Exception {
		getExitMenuItem().addActionListener(ivjEventHandler);
		getToolbarMenuItem().addActionListener(ivjEventHandler);
		getStatusbarMenuItem().addActionListener(ivjEventHandler);
		getAbout_BoxMenuItem().addActionListener(ivjEventHandler);
		getJStartButton().addActionListener(ivjEventHandler);
		// A combo box fires an action whenever its selected item changes, including changes made
		// by code, so each such change reaches the controller through connEtoC5.
		getJApplicationComboBox().addActionListener(ivjEventHandler);
		getCopyMenuItem().addActionListener(ivjEventHandler);
		getSelect_AllMenuItem().addActionListener(ivjEventHandler);
		getCutButton().addActionListener(ivjEventHandler);
		getCopyButton().addActionListener(ivjEventHandler);
	}
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("FibonacciDemoView");
			// With DISPOSE_ON_CLOSE the close box disposes the frame, which fires windowClosed;
			// that event drives the exit in main and the controller shutdown in open.
			setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			setJMenuBar(getFibonacciDemoViewJMenuBar());
			// This calls setSize(int, int), not the overridden setSize(Dimension). The pack() call
			// in main and open then replaces this size, and the 500x700 of setSize(Dimension) after it.
			setSize(484, 514);
			setTitle("ADÉ.Fibonacci Demo View");
			setContentPane(getJFrameContentPane());
			// Runs last, after every registered component already exists. It declares a checked
			// Exception, which the surrounding catch logs.
			initConnections();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Sends the calculation commands to the chosen nodes.
	 */
	public void jStartButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

		// 0 = load sharing, 1 = load balancing
		int commandType = FibonacciDemoViewController.CommandTypeSharing;
		// getSelectedObjects returns null for an unselected button and a one-element array for a
		// selected one, so a non-null result means balancing is selected.
		if (getJRadioButtonBalancing().getSelectedObjects() != null)
			commandType = FibonacciDemoViewController.CommandTypeBalancing;

		// A raw list holding whatever objects the list model contains, passed to the controller in
		// list order.
		List nodeNames = new ArrayList();

		java.lang.Object[] objects = getJRadioButtonAllNodes().getSelectedObjects();
		// All nodes mode sends every entry in the model, highlighted or not. Selection mode sends
		// only highlighted entries, so an empty selection gives an empty list. For example, a
		// model of three nodes with one highlighted sends three names in the first mode and one in
		// the second.
		if (objects != null) {
			DefaultListModel model = (DefaultListModel) getJListNodeNames().getModel();
			Object[] items = model.toArray();
			for (int i = 0 ; i < items.length ; i++)
				nodeNames.add(items[i]);
		} else {
			Object[] items = getJListNodeNames().getSelectedValues();
			for (int i = 0 ; i < items.length ; i++)
				nodeNames.add(items[i]);
		}

		// The casts require String items in both combo boxes. With nothing selected,
		// getSelectedItem gives null, which is passed on as is.
		String agentName = (String) getJComboBoxAgents().getSelectedItem();
		String appName = (String) getJApplicationComboBox().getSelectedItem();
		// The three field texts are passed unparsed, so checking and converting them is up to the
		// controller. This is where the view hands user input to it.
		controller.start(
				this,
				nodeNames,
				agentName,
				appName,
				getJFibonacciField().getText(),
				getJTimesField().getText(),
				getJNumberCommandsField().getText(),
				commandType);
	}
	/**
	 * Starts the application.
	 */
	public static void main(String[] args) {
		try {
			// The look and feel is set before the frame is created so its components use it.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			FibonacciDemoView aFibonacciDemoView;
			// No controller is attached on this path, so setDefaults skips the controller step.
			aFibonacciDemoView = new FibonacciDemoView();
			Dimension screenSize =
				Toolkit.getDefaultToolkit().getScreenSize();
			aFibonacciDemoView.pack();
			// pack() does not size the frame through setSize(Dimension): apply the fixed size here.
			aFibonacciDemoView.setSize(aFibonacciDemoView.getSize());
			Dimension frameSize = aFibonacciDemoView.getSize();
			// Clamping keeps the centering offsets non-negative, but the frame itself keeps its
			// fixed size. For example, a 1024x768 screen and a 500x700 frame give a location of
			// (262, 34).
			if (frameSize.height > screenSize.height)
				frameSize.height = screenSize.height;
			if (frameSize.width > screenSize.width)
				frameSize.width = screenSize.width;
			aFibonacciDemoView.setLocation(
				(screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
			// Ends the process once the frame is disposed, whether by the Exit item or the close
			// box.
			aFibonacciDemoView.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					System.exit(0);
				}
			});
			aFibonacciDemoView.setDefaults();
			aFibonacciDemoView.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of FibonacciDemoView");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Creates the window with a new controller built from the application objects, node names and
	 * command accessor, positions and shows the window, and returns that controller. Returns null
	 * if any step throws.
	 */
	public static FibonacciDemoViewController open(Map allApplicationObjects, Set nodeNames, CommandAccessor cmdAccessor) {
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			FibonacciDemoView aFibonacciDemoView;
			aFibonacciDemoView = new FibonacciDemoView();
			// The controller receives this view and is assigned before setDefaults and setVisible,
			// so it is in place before setDefaults calls it or any user event arrives.
			aFibonacciDemoView.controller =
				new FibonacciDemoViewController(
					aFibonacciDemoView,
					allApplicationObjects,
					nodeNames,
					cmdAccessor);
			Dimension screenSize =
				Toolkit.getDefaultToolkit().getScreenSize();
			aFibonacciDemoView.pack();
			// pack() does not size the frame through setSize(Dimension): apply the fixed size here.
			aFibonacciDemoView.setSize(aFibonacciDemoView.getSize());
			Dimension frameSize = aFibonacciDemoView.getSize();
			if (frameSize.height > screenSize.height)
				frameSize.height = screenSize.height;
			if (frameSize.width > screenSize.width)
				frameSize.width = screenSize.width;
			aFibonacciDemoView.setLocation(
				(screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
			aFibonacciDemoView.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					FibonacciDemoView demoView = (FibonacciDemoView)e.getSource();
					// The event source is the frame itself, so the cast holds; shutdown forwards
					// to the controller created above.
					demoView.shutdown();
				}
			});
			aFibonacciDemoView.setDefaults();
			aFibonacciDemoView.setVisible(true);
			// The caller gets the same controller the view holds, so both work on its one state.
			return aFibonacciDemoView.controller;
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of FibonacciDemoView");
			exception.printStackTrace(System.out);
			return null;
		}
	}

	/**
	 * Fills the input fields with starting values, then lets the controller, if any (main shows
	 * the window without one), set its own defaults.
	 */
	void setDefaults() {
		// Overwrites whatever the fields hold on every call: 50000 for the number, one repetition
		// and one command. The controller's own defaults are applied after these.
		getJFibonacciField().setText("50000");
		getJTimesField().setText("1");
		getJNumberCommandsField().setText("1");
		if (controller != null) controller.setDefaults();
	}
	/**
	 * Notifies the controller that another application was chosen.
	 */
	public void jApplicationComboBox_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		// Called for every action event of the application combo box, including those fired while
		// code fills or selects its items.
		controller.selectedApplicationChanged();
	}

	/**
	 * Sets the size of the frame; the given dimension is overwritten with 500x700.
	 * @param dim the dimension object to use
	 */
	public void setSize(Dimension dim) {
		// Also changes the caller's Dimension: after setSize(d), d itself reads 500x700. Every
		// size request through this overload yields 500x700, whatever the argument.
		dim.setSize(500, 700);
		super.setSize(dim);
	}
	/**
	 * Shows the modal about box centered over this frame.
	 */
	public void showAboutBox() {
		FibonacciDemoViewAboutBox aFibonacciDemoViewAboutBox =
			new FibonacciDemoViewAboutBox();
		// Centres the dialog over the frame by adding half the size difference to the frame's
		// location. For example, a 500x700 frame at (262, 34) and a 300x200 dialog give (362,
		// 284). A dialog larger than the frame gets a negative offset and extends past the frame's
		// edges.
		Dimension dialogSize = aFibonacciDemoViewAboutBox.getPreferredSize();
		Dimension frameSize = getSize();
		Point loc = getLocation();
		aFibonacciDemoViewAboutBox.setLocation(
			(frameSize.width - dialogSize.width) / 2 + loc.x,
			(frameSize.height - dialogSize.height) / 2 + loc.y);
		aFibonacciDemoViewAboutBox.setModal(true);
		// The dialog is modal, so show blocks the calling event handler until it closes.
		aFibonacciDemoViewAboutBox.show();
	}

	protected void shutdown() {
		// Reached from the windowClosed listener registered in open, which is where the controller
		// is set.
		controller.shutdown();
	}
	/**
	 * Toggles the visibility of the status bar.
	 */
	public void viewStatusBar() {
		// Each call flips the current state, so two calls restore it; the pane starts visible.
		getStatusBarPane().setVisible(!getStatusBarPane().isVisible());
	}
	/**
	 * Toggles the visibility of the tool bar.
	 */
	public void viewToolBar() {
		// Works the same way as viewStatusBar: each call flips the tool bar's visibility.
		getToolBarPane().setVisible(!getToolBarPane().isVisible());
	}
}
