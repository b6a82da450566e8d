/*
 * Builds a Swing window where the user types an index N and presses Start to have the controller
 * work out the Nth Fibonacci number, with output shown in a read-only text pane. Each widget is
 * created lazily by its own getter and cached in a field. initialize pulls the whole tree together
 * through the menu-bar and content-pane getters, then attaches one shared listener. The static
 * open (for a running application) and main (standalone) set the look and feel, build the frame,
 * attach a controller, force it to 500x400 through the setSize override, center it and show it.
 * Disposing the frame fires windowClosed, which shuts the controller down.
 */
package org.quametia.janet.cas.demo.fibonacci;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.LocalAgentPath;

/**
 * Viewer for the Fibonacci example.
 * 
 * The user enters the number N of the Fibonacci number to calculate. 
 */

public class FibonacciDemoView extends JFrame {

	/**
	 * Every widget field starts null and is filled by its getter on first call, so other code
	 * reaches widgets through the getters rather than the fields.
	 */
	private JMenuItem aboutBoxMenuItem = null;
	private JButton copyButton = null;
	private JButton cutButton = null;
	/**
	 * A single listener serves all seven sources; actionPerformed tells them apart by comparing the
	 * event source against each getter's instance.
	 */
	EventHandler eventHandler = new EventHandler();
	private JMenuItem exitMenuItem = null;
	private JMenuBar menuBar = null;
	private JPanel fibonacciDemoViewPane = null;
	private JMenu fileMenu = null;
	private JMenu helpMenu = null;
	private JPanel contentPane = null;
	private JMenuItem statusbarMenuItem = null;
	private JPanel statusBarPane = null;
	private JLabel statusMsg1 = null;
	private JLabel statusMsg2 = null;
	private JMenuItem toolbarMenuItem = null;
	private JToolBar toolBarPane = null;
	private JMenu viewMenu = null;
	private JPanel inputPanel = null;
	private JScrollPane scrollPane = null;
	private JTextPane textPane = null;
	private JTextField fibonacciField = null;
	private JLabel label = null;
	private JButton startButton = null;
	
	/**
	 * Assigned by open or main right after construction and before the frame is shown; the Start
	 * handler and shutdown both dereference it.
	 */
	protected FibonacciDemoViewController controller = null;

	/**
	 * Dispatches the action events of the menu items and the start button.
	 */
	class EventHandler implements java.awt.event.ActionListener {
		/**
		 * Sources are compared by identity with the cached widgets; the getters return the
		 * instances already built, so nothing new is created here. The first five sources go
		 * through connEtoC wrappers that catch any Throwable and print it, while cut and copy call
		 * the text pane directly.
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == FibonacciDemoView.this.getToolbarMenuItem())
				connEtoC1(e);
			if (e.getSource() == FibonacciDemoView.this.getStatusbarMenuItem())
				connEtoC2(e);
			if (e.getSource() == FibonacciDemoView.this.getAbout_BoxMenuItem())
				connEtoC3(e);
			if (e.getSource() == FibonacciDemoView.this.getJStartButton())
				connEtoC4(e);
			if (e.getSource() == FibonacciDemoView.this.getExitMenuItem())
				connEtoC5(e);
			if (e.getSource() == FibonacciDemoView.this.getCutButton())
				getJTextPane().cut();
			if (e.getSource() == FibonacciDemoView.this.getCopyButton())
				getJTextPane().copy();
		};
	};

	/**
	 * Builds the whole widget tree and wires the listeners.
	 */
	public FibonacciDemoView() {
		initialize();
	}	

	/**
	 * Only sets the title; initialize is not called, so no menu, content or listeners are
	 * attached.
	 */
	public FibonacciDemoView(String title) {
		super(title);
	}

	/**
	 *  connEtoC1:
	 *          子窗口对象.viewToolBar()
	 *          (ToolbarMenuItem.action.actionPerformed(ActionEvent) --> FibonacciDemoView.viewToolBar()V)
	 */
	private void connEtoC1(ActionEvent event) {
		// A Throwable from the toggle is printed by handleException rather than propagating into
		// the event dispatch code; the other connEtoC wrappers follow the same pattern.
		try {
			viewToolBar();
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}

	/** connEtoC2:
	 *        子窗口对象.viewStatusBar()
	 *        (StatusbarMenuItem.action.actionPerformed(ActionEvent) --> FibonacciDemoView.viewStatusBar()V)
	 */
	private void connEtoC2(ActionEvent event) {
		try {
			viewStatusBar();
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}

	/**
	 * connEtoC3:
	 * 	      子窗口对象.showAboutBox()
     *        (About BoxMenuItem.action.actionPerformed(ActionEvent) --> FibonacciDemoView.showAboutBox()
	 */
	private void connEtoC3(ActionEvent event) {
		try {
			showAboutBox();
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}

	/**
	 *    connEtoC4:
	 *          子窗口对象.jStartButton_ActionPerformed(java.awt.event.ActionEvent)
	 *      (JStartButton.action.actionPerformed(ActionEvent) --> FibonacciDemoView.jStartButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 */
	private void connEtoC4(ActionEvent event) {
		try {
			jStartButton_ActionPerformed(event);
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}

	/**
	 *connEtoC5:
	 *  子窗口对象.exitMenuItem_ActionPerformed(java.awt.event.ActionEvent)
	 * 	(ExitMenuItem.action.actionPerformed(ActionEvent) -->FibonacciDemoView.exitMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 */
	private void connEtoC5(ActionEvent event) {
		try {
			exitMenuItem_ActionPerformed(event);
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}

	/**
	 * Disposing fires the windowClosed listener added in open or main, which shuts the controller
	 * down.
	 */
	public void exitMenuItem_ActionPerformed(ActionEvent actionEvent) {
		dispose();
	}

	private JMenuItem getAbout_BoxMenuItem() {
		// If setup throws, the exception is printed and the field keeps whatever was already
		// assigned. Later calls therefore return that instance without retrying; every getter
		// below behaves the same way.
		if (aboutBoxMenuItem == null) {
			try {
				aboutBoxMenuItem = new JMenuItem();
				aboutBoxMenuItem.setName("About_BoxMenuItem");
				aboutBoxMenuItem.setText("About Box");
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return aboutBoxMenuItem;
	}

	private JButton getCopyButton() {
		if (copyButton == null) {
			try {
				copyButton = new JButton();
				copyButton.setName("CopyButton");
				// The icon is loaded from the classpath root; the empty text and zero margins make
				// an icon-only toolbar button.
				copyButton.setIcon(new ImageIcon(getClass().getResource("/copy.gif")));
				copyButton.setText("");
				copyButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				copyButton.setHorizontalTextPosition(SwingConstants.CENTER);
				copyButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return copyButton;
	}

	private JButton getCutButton() {
		if (cutButton == null) {
			try {
				cutButton = new JButton();
				cutButton.setName("CutButton");
				cutButton.setIcon(new ImageIcon(getClass().getResource("/cut.gif")));
				cutButton.setText("");
				cutButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				cutButton.setHorizontalTextPosition(SwingConstants.CENTER);
				cutButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			} catch (
					java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return cutButton;
	}

	private JMenuItem getExitMenuItem() {
		if (exitMenuItem == null) {
			try {
				exitMenuItem = new JMenuItem();
				exitMenuItem.setName("ExitMenuItem");
				exitMenuItem.setText("Exit");
			} catch (
					java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return exitMenuItem;
	}

	private JMenuBar getFibonacciDemoViewJMenuBar() {
		if (menuBar == null) {
			try {
				menuBar = new JMenuBar();
				menuBar.setName("FibonacciDemoViewJMenuBar");
				// Menus appear left to right as File, View, Help.
				menuBar.add(getFileMenu());
				menuBar.add(getViewMenu());
				menuBar.add(getHelpMenu());
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return menuBar;
	}
	/**
	 * Return the FibonacciDemoViewPane property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getFibonacciDemoViewPane() {
		if (fibonacciDemoViewPane == null) {
			try {
				fibonacciDemoViewPane = new JPanel();
				fibonacciDemoViewPane.setName("FibonacciDemoViewPane");
				fibonacciDemoViewPane.setLayout(new BorderLayout());
				// Calling the getter inside its own construction is safe because the field is
				// already non-null, so it returns the panel instead of recursing. The input panel
				// sits north at its preferred 50px height, and the scroll pane fills the rest.
				getFibonacciDemoViewPane().add(getJPanel(), BorderLayout.NORTH);
				getFibonacciDemoViewPane().add(getJScrollPane(), BorderLayout.CENTER);
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return fibonacciDemoViewPane;
	}

	private JMenu getFileMenu() {
		if (fileMenu == null) {
			try {
				fileMenu = new JMenu();
				fileMenu.setName("FileMenu");
				fileMenu.setText("File");
				fileMenu.add(getExitMenuItem());
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return fileMenu;
	}

	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			try {
				helpMenu = new JMenu();
				helpMenu.setName("HelpMenu");
				helpMenu.setText("Help");
				helpMenu.add(getAbout_BoxMenuItem());
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return helpMenu;
	}

	private JTextField getJFibonacciField() {
		if (fibonacciField == null) {
			try {
				fibonacciField = new JTextField();
				fibonacciField.setName("JFibonacciField");
				// These bounds set the field's place because the input panel has no layout
				// manager.
				fibonacciField.setBounds(183, 13, 81, 24);
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return fibonacciField;
	}

	private JPanel getJFrameContentPane() {
		if (contentPane == null) {
			try {
				contentPane = new JPanel();
				contentPane.setName("JFrameContentPane");
				contentPane.setLayout(new BorderLayout());
				// The toolbar goes north, the status bar south and the demo pane in the center;
				// viewToolBar and viewStatusBar hide or show the outer two.
				getJFrameContentPane().add(getToolBarPane(), BorderLayout.NORTH);
				getJFrameContentPane().add(getStatusBarPane(), BorderLayout.SOUTH);
				getJFrameContentPane().add(getFibonacciDemoViewPane(), BorderLayout.CENTER);
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return contentPane;
	}

	private JLabel getJLabel1() {
		if (label == null) {
			try {
				label = new JLabel();
				label.setName("JLabel1");
				label.setPreferredSize(new java.awt.Dimension(170, 14));
				label.setAlignmentX(0.5F);
				label.setText("Calculate Fibonacci Number");
				// Under the input panel's null layout only these bounds place the label; the
				// preferred size above just matches them.
				label.setBounds(10, 18, 170, 14);
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return label;
	}
	/**
	 * Return the JPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (inputPanel == null) {
			try {
				inputPanel = new JPanel();
				inputPanel.setName("JPanel");
				// With no layout manager, children are placed only by setBounds: label x 10–180,
				// field 183–264, button 282–367, all inside y 13–38. In the NORTH slot the
				// BorderLayout uses only the 50px height, so the preferred width of 0 has no
				// effect.
				inputPanel.setPreferredSize(new java.awt.Dimension(0, 50));
				inputPanel.setBorder(new javax.swing.border.EtchedBorder());
				inputPanel.setLayout(null);

				// The component name is passed as the constraint, which the null layout does not
				// use.
				getJPanel().add(getJLabel1(), getJLabel1().getName());
				getJPanel().add(getJFibonacciField(), getJFibonacciField().getName());
				getJPanel().add(getJStartButton(), getJStartButton().getName());
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return inputPanel;
	}

	private JScrollPane getJScrollPane() {
		if (scrollPane == null) {
			try {
				scrollPane = new JScrollPane();
				scrollPane.setName("JScrollPane");
				// The text pane is wrapped so that long output can scroll.
				getJScrollPane().setViewportView(getJTextPane());
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return scrollPane;
	}

	private JButton getJStartButton() {
		if (startButton == null) {
			try {
				startButton = new JButton();
				startButton.setName("JStartButton");
				startButton.setText("Start");
				// Its clicks reach jStartButton_ActionPerformed through eventHandler and
				// connEtoC4.
				startButton.setBounds(282, 13, 85, 25);
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return startButton;
	}

	/**
	 * Return the JTextPane property value.
	 * @return javax.swing.JTextPane
	 */
	public JTextPane getJTextPane() {
		// Public so the controller's JTextPaneHolder can wrap it; it is set non-editable so the
		// user cannot type into the output.
		if (textPane == null) {
			try {
				textPane = new JTextPane();
				textPane.setName("JTextPane");
				textPane.setBounds(0, 0, 160, 120);
				textPane.setEditable(false);
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return textPane;
	}

	private JMenuItem getStatusbarMenuItem() {
		if (statusbarMenuItem == null) {
			try {
				statusbarMenuItem = new JMenuItem();
				statusbarMenuItem.setName("StatusbarMenuItem");
				statusbarMenuItem.setText("Statusbar");
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return statusbarMenuItem;
	}

	private JPanel getStatusBarPane() {
		if (statusBarPane == null) {
			try {
				statusBarPane = new JPanel();
				statusBarPane.setName("StatusBarPane");
				statusBarPane.setLayout(new BorderLayout());
				// statusMsg1 in WEST keeps its preferred width, taken from its blank text, and
				// statusMsg2 in CENTER takes the remaining width.
				getStatusBarPane().add(getStatusMsg1(), BorderLayout.WEST);
				getStatusBarPane().add(getStatusMsg2(), BorderLayout.CENTER);
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return statusBarPane;
	}

	private JLabel getStatusMsg1() {
		if (statusMsg1 == null) {
			try {
				statusMsg1 = new JLabel();
				statusMsg1.setName("StatusMsg1");
				statusMsg1.setBorder(new javax.swing.border.EtchedBorder());
				statusMsg1.setText("StatusMsg1    ");
				statusMsg1.setFont(new java.awt.Font("Helvetica", 0, 12));
				// This blank text replaces the earlier placeholder and sets the label's width;
				// font style 0 is plain.
				statusMsg1.setText("                             ");
			} catch (
					java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return statusMsg1;
	}

	private JLabel getStatusMsg2() {
		if (statusMsg2 == null) {
			try {
				statusMsg2 = new JLabel();
				statusMsg2.setName("StatusMsg2");
				statusMsg2.setBorder(new javax.swing.border.EtchedBorder());
				statusMsg2.setText("StatusMsg2");
				statusMsg2.setFont(new java.awt.Font("Helvetica", 0, 12));
				// The earlier placeholder is replaced by blank text, so the bar shows empty
				// bordered cells.
				statusMsg2.setText("          ");
			} catch (
					java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return statusMsg2;
	}

	private JMenuItem getToolbarMenuItem() {
		if (toolbarMenuItem == null) {
			try {
				toolbarMenuItem = new JMenuItem();
				toolbarMenuItem.setName("ToolbarMenuItem");
				toolbarMenuItem.setText("Toolbar");
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return toolbarMenuItem;
	}

	private JToolBar getToolBarPane() {
		if (toolBarPane == null) {
			try {
				toolBarPane = new JToolBar();
				toolBarPane.setName("ToolBarPane");
				// Cut, then copy; both act on the text pane.
				toolBarPane.add(getCutButton());
				toolBarPane.add(getCopyButton());
			} catch (
					java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return toolBarPane;
	}

	private JMenu getViewMenu() {
		if (viewMenu == null) {
			try {
				viewMenu = new JMenu();
				viewMenu.setName("ViewMenu");
				viewMenu.setText("View");
				viewMenu.add(getToolbarMenuItem());
				viewMenu.add(getStatusbarMenuItem());
			} catch (java.lang.Throwable exception) {
				handleException(exception);
			}
		}

		return viewMenu;
	}

	/**
	 * Prints uncaught exceptions to stdout.
	 */

	private void handleException(Throwable exception) {

		// Goes to standard output, not standard error, followed by the full stack trace.
		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
	}

	private void initConnections() throws java.lang.Exception {
		// Each getter returns its cached widget, so every one of the seven sources gets the shared
		// listener exactly once per initialize.
		this.getToolbarMenuItem().addActionListener(eventHandler);
		this.getStatusbarMenuItem().addActionListener(eventHandler);
		this.getAbout_BoxMenuItem().addActionListener(eventHandler);
		this.getJStartButton().addActionListener(eventHandler);
		this.getExitMenuItem().addActionListener(eventHandler);
		this.getCutButton().addActionListener(eventHandler);
		this.getCopyButton().addActionListener(eventHandler);
	}

	private void initialize() {
		try {
			setName("FibonacciDemoView");
			// The close box disposes the frame instead of ending the VM; disposal then fires
			// windowClosed and the controller shutdown.
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			setJMenuBar(getFibonacciDemoViewJMenuBar());
			// This 460x300 is replaced by 500x400 once open or main calls setSize with a
			// Dimension.
			setSize(460, 300);
			setTitle("CAS.Fibonacci Demo View");
			setContentPane(getJFrameContentPane());
			// Runs last, after the menu bar and content pane have built every widget the listener
			// is attached to.
			initConnections();
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	/**
	 *         jStartButton_ActionPerformed(java.awt.event.ActionEvent)
	 *		 (JStartButton.action.actionPerformed(ActionEvent) --> FibonacciDemoView.jStartButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 */
	public void jStartButton_ActionPerformed(ActionEvent actionEvent) {
		// Trimming lets input such as " 25 " parse.
		String fibonacciText = getJFibonacciField().getText().trim();
		try {
			// parseInt rejects empty text, decimals and values beyond the int range; the raw text
			// is then shown in the dialog. calculate checks only the upper limit, so "50001"
			// parses here and is refused there.
			int fibonacciNumber = Integer.parseInt(fibonacciText);
			// Exceptions other than NumberFormatException propagate to connEtoC4, which prints
			// them.
			controller.calculate(fibonacciNumber);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "Invalid number: " + fibonacciText + "!");
		}
	}
	/**
	 * Opens the view for the given application and returns its controller.
	 */

	public static FibonacciDemoViewController open(ApplicationAccessor app, LocalAgentPath agentPath) {
		// The look and feel is set before the frame is constructed, so its components get that UI
		// when they are created.
		try {
			// Set cross-platform Java L&F (also called "Metal")
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());

			FibonacciDemoView aFibonacciDemoView;
			aFibonacciDemoView = new FibonacciDemoView();
			aFibonacciDemoView.controller = new FibonacciDemoViewController(aFibonacciDemoView, app, agentPath);

			java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
			java.awt.Dimension screenSize = toolkit.getScreenSize();
			// pack() does not size the frame through setSize(Dimension), so that override is
			// called directly; packing would shrink the frame to its minimal preferred size.
			aFibonacciDemoView.setSize(aFibonacciDemoView.getPreferredSize());
			// The clamp changes only this copy, which is used for centering; the frame itself
			// keeps 500x400. Example: on a 1920x1080 screen the location is ((1920-500)/2,
			// (1080-400)/2) = (710, 340); on a 360px-tall screen the height clamps to 360 and y
			// becomes 0.
			java.awt.Dimension frameSize = aFibonacciDemoView.getSize();
			if (frameSize.height > screenSize.height)
				frameSize.height = screenSize.height;
			if (frameSize.width > screenSize.width)
				frameSize.width = screenSize.width;
			aFibonacciDemoView.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

			// Fires after the frame is disposed by the close box, the Exit item or the
			// controller's close; the event source is the frame.
			aFibonacciDemoView.addWindowListener(new WindowAdapter() {

				public void windowClosed(WindowEvent e) {
					FibonacciDemoView demoView = (FibonacciDemoView) e.getSource();
					demoView.shutdown();
				}
			});

			// The default 50000 equals MAX_FIBO_NUMBER, so pressing Start at once passes the limit
			// check.
			aFibonacciDemoView.setDefaults();
			// The node name is appended, so each node's window can be told apart.
			aFibonacciDemoView.setTitle(aFibonacciDemoView.getTitle() + " on " + app.getNodeName());
			aFibonacciDemoView.setVisible(true);

			// On any Throwable above, the message and trace are printed and null is returned
			// instead.
			return aFibonacciDemoView.controller;
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of FibonacciDemoView");
			exception.printStackTrace(System.out);
		}
		return null;
	}
	/**
	 * Standalone launch: the controller gets a null application and agent path, and the title
	 * carries no node name.
	 */
	public static void main(String[] args) {
		try {
			// Set cross-platform Java L&F (also called "Metal")
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			FibonacciDemoView aFibonacciDemoView;
			aFibonacciDemoView = new FibonacciDemoView();
			aFibonacciDemoView.controller = new FibonacciDemoViewController(aFibonacciDemoView, null, null);
			java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
			java.awt.Dimension screenSize = toolkit.getScreenSize();
			aFibonacciDemoView.pack();
			// pack() does not size the frame through setSize(Dimension): apply the fixed size here.
			aFibonacciDemoView.setSize(aFibonacciDemoView.getSize());
			java.awt.Dimension frameSize = aFibonacciDemoView.getSize();
			if (frameSize.height > screenSize.height)
				frameSize.height = screenSize.height;
			if (frameSize.width > screenSize.width)
				frameSize.width = screenSize.width;
			aFibonacciDemoView.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

			aFibonacciDemoView.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					FibonacciDemoView demoView = (FibonacciDemoView) e.getSource();
					demoView.shutdown();
				}
			});

			aFibonacciDemoView.setDefaults();
			aFibonacciDemoView.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of FibonacciDemoView");
			exception.printStackTrace(System.out);
		}
	}

	void setDefaults() {
		getJFibonacciField().setText("50000");
	}

	/**
	 * Overrides set size to (500,400)
	 * @param dim the dimension to set the size to.
	 */

	public void setSize(Dimension dim) {
		// Any Dimension-based resize becomes 500x400, and the caller's Dimension object is
		// overwritten in place. The int overload used in initialize is a separate method and does
		// not pass through here.
		dim.setSize(500, 400);
		super.setSize(dim);

	}

	public void showAboutBox() {
		//显示关于对话框 
		FibonacciDemoViewAboutBox aFibonacciDemoViewAboutBox = new FibonacciDemoViewAboutBox();

		//调整对话框与主窗口的相对位置 
		Dimension dialogSize = aFibonacciDemoViewAboutBox.getPreferredSize();
		Dimension frameSize = getSize();
		Point loc = getLocation();
		// Centers the dialog over the frame. Example: a frame at (710,340) sized 500x400 and a
		// dialog of 300x200 give (100+710, 100+340) = (810, 440).
		aFibonacciDemoViewAboutBox.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x, (frameSize.height - dialogSize.height) / 2 + loc.y);

		//使对话框成为模态 
		aFibonacciDemoViewAboutBox.setModal(true);

		//显示对话框 
		aFibonacciDemoViewAboutBox.show();
	}
	/**
	 * Delegates to the controller, which clears the text pane holder; the controller must already
	 * have been set by open or main.
	 */
	protected void shutdown() {
		// Reached from windowClosed, after the close box or the Exit item disposed the frame.
		controller.shutdown();
	}
	
	public void viewStatusBar() {
		// Toggles visibility; BorderLayout skips invisible components, so the center pane grows
		// into the freed space on the next layout.
		getStatusBarPane().setVisible(!getStatusBarPane().isVisible());
	
	}
	
	public void viewToolBar() {
		getToolBarPane().setVisible(!getToolBarPane().isVisible());
	
	}
}
