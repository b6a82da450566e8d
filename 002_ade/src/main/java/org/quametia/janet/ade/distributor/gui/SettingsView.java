/*
 * Shows a Swing frame of five check boxes that edit a Descriptor's eviction flags. open creates
 * the frame, stores the descriptor, loads its flags through setDefaults and places the window over
 * a parent view; OK writes each box's state back to the descriptor and disposes the frame. One
 * shared listener routes button and item events through try/catch wrappers to per-box handlers
 * that keep the boxes consistent: eviction implies full and partial eviction, partial implies both
 * QSC boxes, and unchecking a lower box clears those above it. Components are built lazily by
 * getters and placed with absolute bounds.
 */
package org.quametia.janet.ade.distributor.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.quametia.commons.util.logging.ErrorLogger;
import org.quametia.janet.ade.distributor.Descriptor;

public class SettingsView extends JFrame {
    final public static String LABEL = "Distributor.Settings";
	private javax.swing.JPanel ivjJFrameContentPane = null;
	private javax.swing.JPanel ivjSettingsViewPane = null;
	/**
	 * One listener instance for the OK button and all five boxes; as a field initializer it exists
	 * before initialize attaches it in initConnections.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private javax.swing.JButton ivjJButtonOK = null;
	private javax.swing.JCheckBox ivjJCheckBoxDisableEviction = null;
	private javax.swing.JCheckBox ivjJCheckBoxDisableFullEviction = null;
	private javax.swing.JCheckBox ivjJCheckBoxDisableNodeDroppedToQSC1 = null;
	private javax.swing.JCheckBox ivjJCheckBoxDisableNodesWithQSC0Exist = null;
	private javax.swing.JCheckBox ivjJCheckBoxDisablePartialEviction = null;
	private javax.swing.JPanel ivjJPanel1 = null;
	/**
	 * Assigned only by open, before setDefaults reads it; frames built by the constructors alone
	 * leave it null.
	 */
	private Descriptor descriptor = null;

	/**
	 * Matches the event source by identity against what the getters return, which works because
	 * each getter caches its component and returns the same object every time.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.ItemListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == SettingsView.this.getJButtonOK()) connEtoC1(e);
		};
		public void itemStateChanged(java.awt.event.ItemEvent e) {
			if (e.getSource() == SettingsView.this.getJCheckBoxDisableEviction()) connEtoC2(e);
			if (e.getSource() == SettingsView.this.getJCheckBoxDisablePartialEviction()) connEtoC3(e);
			if (e.getSource() == SettingsView.this.getJCheckBoxDisableFullEviction()) connEtoC4(e);
			if (e.getSource() == SettingsView.this.getJCheckBoxDisableNodeDroppedToQSC1()) connEtoC5(e);
			if (e.getSource() == SettingsView.this.getJCheckBoxDisableNodesWithQSC0Exist()) connEtoC6(e);
		};
	};

	/**
	 * Builds the component tree and attaches the listener, so any later setSelected on a box
	 * already runs the consistency handlers.
	 */
	public SettingsView() {
		super();
		initialize();
	}

	/**
	 * Creates the frame with the given title, without building its content.
	 * @param title java.lang.String
	 */
	public SettingsView(String title) {
		super(title);
	}
	/**
	 * connEtoC1:  (JButtonOK.action.actionPerformed(java.awt.event.ActionEvent) --> SettingsView.jButtonOK_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * @param arg1 java.awt.event.ActionEvent
	 */
	private void connEtoC1(ActionEvent arg1) {
		// Catching Throwable keeps an error from the OK handler out of the event thread; it is
		// logged, and if it happens before dispose() the frame stays open.
		try {
			this.jButtonOK_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC2:  (JCheckBoxDisableEviction.item.itemStateChanged(java.awt.event.ItemEvent) --> SettingsView.jCheckBoxDisableEviction_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
	 * @param arg1 java.awt.event.ItemEvent
	 */
	private void connEtoC2(ItemEvent arg1) {
		// Same wrapping as connEtoC1; a failure partway through a handler leaves any boxes it
		// already changed in their new state.
		try {
			this.jCheckBoxDisableEviction_ItemStateChanged(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC4:  (JCheckBoxDisableFullEviction.item.itemStateChanged(java.awt.event.ItemEvent) --> SettingsView.jCheckBoxDisableFullEviction_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
	 * @param arg1 java.awt.event.ItemEvent
	 */
	private void connEtoC4(ItemEvent arg1) {
		try {
			this.jCheckBoxDisableFullEviction_ItemStateChanged(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC5:  (JCheckBoxDisableNodeDroppedToQSC1.item.itemStateChanged(java.awt.event.ItemEvent) --> SettingsView.jCheckBoxDisableNodeDroppedToQSC1_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
	 * @param arg1 java.awt.event.ItemEvent
	 */
	private void connEtoC5(ItemEvent arg1) {
		try {
			this.jCheckBoxDisableNodeDroppedToQSC1_ItemStateChanged(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC6:  (JCheckBoxDisableNodesWithQSC0Exist.item.itemStateChanged(java.awt.event.ItemEvent) --> SettingsView.jCheckBoxDisableNodesWithQSC0Exist_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
	 * @param arg1 java.awt.event.ItemEvent
	 */
	private void connEtoC6(ItemEvent arg1) {
		try {
			this.jCheckBoxDisableNodesWithQSC0Exist_ItemStateChanged(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * connEtoC3:  (JCheckBoxDisablePartialEviction.item.itemStateChanged(java.awt.event.ItemEvent) --> SettingsView.jCheckBoxDisablePartialEviction_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
	 * @param arg1 java.awt.event.ItemEvent
	 */
	private void connEtoC3(ItemEvent arg1) {
		try {
			this.jCheckBoxDisablePartialEviction_ItemStateChanged(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
/**
 * Return the JButtonOK property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getJButtonOK() {
	// Like every getter here, builds the component on the first call and returns the cached field
	// afterwards; a failure during setup is only logged, and the field is returned as it stands.
	if (ivjJButtonOK== null) {
		try {
			ivjJButtonOK = new javax.swing.JButton();
			ivjJButtonOK.setName("JButtonOK");
			ivjJButtonOK.setBorder(new javax.swing.border.EtchedBorder());
			ivjJButtonOK.setText("OK");
			// Absolute bounds under the null layout of SettingsViewPane; JPanel1 spans x 28 to
			// 345, so x 358 puts the button just right of it.
			ivjJButtonOK.setBounds(358, 28, 85, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJButtonOK;
}
/**
 * Return the JCheckBoxDisableEviction property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getJCheckBoxDisableEviction() {
	if (ivjJCheckBoxDisableEviction== null) {
		try {
			ivjJCheckBoxDisableEviction = new javax.swing.JCheckBox();
			ivjJCheckBoxDisableEviction.setName("JCheckBoxDisableEviction");
			ivjJCheckBoxDisableEviction.setText("disable eviction");
			// The x offsets step in with each level of the dependencies handled below: 20 for
			// eviction, 42 for full and partial, 70 for the two QSC boxes.
			ivjJCheckBoxDisableEviction.setBounds(20, 20, 143, 22);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJCheckBoxDisableEviction;
}
/**
 * Return the JCheckBoxDisableFullEviction property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getJCheckBoxDisableFullEviction() {
	if (ivjJCheckBoxDisableFullEviction== null) {
		try {
			ivjJCheckBoxDisableFullEviction = new javax.swing.JCheckBox();
			ivjJCheckBoxDisableFullEviction.setName("JCheckBoxDisableFullEviction");
			ivjJCheckBoxDisableFullEviction.setText("disable full eviction");
			ivjJCheckBoxDisableFullEviction.setBounds(42, 54, 150, 22);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJCheckBoxDisableFullEviction;
}
/**
 * Return the JCheckBoxDisableNodeDroppedToQSC1 property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getJCheckBoxDisableNodeDroppedToQSC1() {
	if (ivjJCheckBoxDisableNodeDroppedToQSC1== null) {
		try {
			ivjJCheckBoxDisableNodeDroppedToQSC1 = new javax.swing.JCheckBox();
			ivjJCheckBoxDisableNodeDroppedToQSC1.setName("JCheckBoxDisableNodeDroppedToQSC1");
			ivjJCheckBoxDisableNodeDroppedToQSC1.setText("disable node dropped to QSC1");
			ivjJCheckBoxDisableNodeDroppedToQSC1.setBounds(70, 118, 213, 22);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJCheckBoxDisableNodeDroppedToQSC1;
}
/**
 * Return the JCheckBoxDisableNodesWithQSC0Exist property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getJCheckBoxDisableNodesWithQSC0Exist() {
	if (ivjJCheckBoxDisableNodesWithQSC0Exist== null) {
		try {
			ivjJCheckBoxDisableNodesWithQSC0Exist = new javax.swing.JCheckBox();
			ivjJCheckBoxDisableNodesWithQSC0Exist.setName("JCheckBoxDisableNodesWithQSC0Exist");
			ivjJCheckBoxDisableNodesWithQSC0Exist.setText("disable nodes with QSC0 exist");
			ivjJCheckBoxDisableNodesWithQSC0Exist.setBounds(70, 149, 222, 22);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJCheckBoxDisableNodesWithQSC0Exist;
}
/**
 * Return the JCheckBoxDisablePartialEviction property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getJCheckBoxDisablePartialEviction() {
	if (ivjJCheckBoxDisablePartialEviction== null) {
		try {
			ivjJCheckBoxDisablePartialEviction = new javax.swing.JCheckBox();
			ivjJCheckBoxDisablePartialEviction.setName("JCheckBoxDisablePartialEviction");
			ivjJCheckBoxDisablePartialEviction.setText("disable partial eviction");
			ivjJCheckBoxDisablePartialEviction.setBounds(42, 83, 161, 22);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJCheckBoxDisablePartialEviction;
}
/**
 * Return the JFrameContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJFrameContentPane() {
	if (ivjJFrameContentPane == null) {
		try {
			ivjJFrameContentPane = new javax.swing.JPanel();
			ivjJFrameContentPane.setName("JFrameContentPane");
			ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
			// The field is assigned above, so this nested getter call returns the same panel
			// rather than recursing; getJPanel1 and getSettingsViewPane rely on the same order.
			getJFrameContentPane().add(getSettingsViewPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFrameContentPane;
}
/**
 * Return the JPanel1 property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJPanel1() {
	if (ivjJPanel1 == null) {
		try {
			ivjJPanel1 = new javax.swing.JPanel();
			ivjJPanel1.setName("JPanel1");
			ivjJPanel1.setBorder(new javax.swing.border.EtchedBorder());
			// With a null layout, each box's size and place come only from its setBounds values;
			// the name passed as constraint below has no effect on placement.
			ivjJPanel1.setLayout(null);
			ivjJPanel1.setBounds(28, 28, 317, 193);
			getJPanel1().add(getJCheckBoxDisablePartialEviction(), getJCheckBoxDisablePartialEviction().getName());
			getJPanel1().add(getJCheckBoxDisableNodeDroppedToQSC1(), getJCheckBoxDisableNodeDroppedToQSC1().getName());
			getJPanel1().add(getJCheckBoxDisableNodesWithQSC0Exist(), getJCheckBoxDisableNodesWithQSC0Exist().getName());
			getJPanel1().add(getJCheckBoxDisableFullEviction(), getJCheckBoxDisableFullEviction().getName());
			getJPanel1().add(getJCheckBoxDisableEviction(), getJCheckBoxDisableEviction().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanel1;
}
/**
 * Return the SettingsViewPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getSettingsViewPane() {
	if (ivjSettingsViewPane == null) {
		try {
			ivjSettingsViewPane = new javax.swing.JPanel();
			ivjSettingsViewPane.setName("SettingsViewPane");
			ivjSettingsViewPane.setLayout(null);
			getSettingsViewPane().add(getJButtonOK(), getJButtonOK().getName());
			getSettingsViewPane().add(getJPanel1(), getJPanel1().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSettingsViewPane;
}
/**
 * Called whenever a part of the view throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
	// Prints a banner and stack trace to standard output and passes the throwable to ErrorLogger;
	// nothing is rethrown, so the caller continues after its catch.
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
	ErrorLogger.exception(exception);
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	// The getters return the components already placed in the content pane, so the listener
	// attaches to the shown instances.
	getJButtonOK().addActionListener(ivjEventHandler);
	getJCheckBoxDisableEviction().addItemListener(ivjEventHandler);
	getJCheckBoxDisablePartialEviction().addItemListener(ivjEventHandler);
	getJCheckBoxDisableFullEviction().addItemListener(ivjEventHandler);
	getJCheckBoxDisableNodeDroppedToQSC1().addItemListener(ivjEventHandler);
	getJCheckBoxDisableNodesWithQSC0Exist().addItemListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("SettingsView");
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Distributor Settings");
		setContentPane(getJFrameContentPane());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Writes the check box states back to the descriptor and closes the view.
 */
public void jButtonOK_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// getSelectedObjects() is null for an unselected AbstractButton and a one-element array when
	// selected, so each test matches isSelected(). All five flags are written before dispose().
	descriptor.setDisableEviction( getJCheckBoxDisableEviction().getSelectedObjects()!= null );
	descriptor.setDisableFullEviction( getJCheckBoxDisableFullEviction().getSelectedObjects()!= null );
	descriptor.setDisableNodeDroppedToQSC1( getJCheckBoxDisableNodeDroppedToQSC1().getSelectedObjects()!= null );
	descriptor.setDisableNodesWithQSC0Exist( getJCheckBoxDisableNodesWithQSC0Exist().getSelectedObjects()!= null );
	descriptor.setDisablePartialEviction( getJCheckBoxDisablePartialEviction().getSelectedObjects()!= null );
	dispose();
	return;
}
public void jCheckBoxDisableEviction_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	JCheckBox cb = (JCheckBox) itemEvent.getSource();
	boolean selected = (cb.getSelectedObjects()!= null);
	if( selected ){
		// This handler acts only on selection; full eviction's own handler acts only on
		// deselection, so setting it here cascades no further.
		this.getJCheckBoxDisableFullEviction().setSelected( true );
		// If partial eviction is already checked, no event reaches the partial handler, so both
		// QSC boxes are checked here as well.
		this.getJCheckBoxDisablePartialEviction().setSelected( true );
		this.getJCheckBoxDisableNodeDroppedToQSC1().setSelected( true );
		this.getJCheckBoxDisableNodesWithQSC0Exist().setSelected( true );
	}
	return;
}
/**
 * Unchecking full eviction clears eviction, keeping eviction from being checked without full
 * eviction.
 */
public void jCheckBoxDisableFullEviction_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	JCheckBox cb = (JCheckBox) itemEvent.getSource();
	boolean selected = (cb.getSelectedObjects()!= null);
	if( !selected ){
		this.getJCheckBoxDisableEviction().setSelected( false );
	}
	return;
}
/**
 * Checking partial eviction checks both QSC boxes, and unchecking it clears eviction. Example:
 * with all boxes checked, unchecking partial clears eviction but leaves full eviction and both QSC
 * boxes checked.
 */
public void jCheckBoxDisablePartialEviction_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	JCheckBox cb = (JCheckBox) itemEvent.getSource();
	boolean selected = (cb.getSelectedObjects()!= null);
	if( selected ){
		this.getJCheckBoxDisableNodeDroppedToQSC1().setSelected( true );
		this.getJCheckBoxDisableNodesWithQSC0Exist().setSelected( true );
	} else {
		this.getJCheckBoxDisableEviction().setSelected( false );
	}
	return;
}
/**
 * Unchecking QSC1 clears partial eviction, whose handler then clears eviction. Example: with all
 * five checked, unchecking QSC1 leaves only full eviction and QSC0 checked.
 */
public void jCheckBoxDisableNodeDroppedToQSC1_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	JCheckBox cb = (JCheckBox) itemEvent.getSource();
	boolean selected = (cb.getSelectedObjects()!= null);
	if( !selected ){
		this.getJCheckBoxDisablePartialEviction().setSelected( false );
	}
	return;
}
/**
 * Same chain as for QSC1: partial eviction, then eviction, are cleared.
 */
public void jCheckBoxDisableNodesWithQSC0Exist_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	JCheckBox cb = (JCheckBox) itemEvent.getSource();
	boolean selected = (cb.getSelectedObjects()!= null);
	if( !selected ){
		this.getJCheckBoxDisablePartialEviction().setSelected( false );
	}
	return;
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// Sets the look and feel for the whole application before the frame is created, so its
	// components pick it up.
	try {
		javax.swing.UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		/* Create the frame */
		SettingsView aSettingsView;
		aSettingsView = new SettingsView();
		java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		aSettingsView.pack();
		// pack() does not call setSize(Dimension), so the fixed 480 x 280 is applied here.
		aSettingsView.setSize(aSettingsView.getSize());
		// After the setSize above this is 480 x 280; the clamps change only this local size used
		// for centering, not the window.
		java.awt.Dimension frameSize = aSettingsView.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		// Example: on a 1920 x 1080 screen the frame goes to ((1920 - 480) / 2, (1080 - 280) / 2)
		// = (720, 400).
		aSettingsView.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		aSettingsView.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosed(java.awt.event.WindowEvent e) {
			};
		});
		/* Show the frame */
		aSettingsView.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of SettingsView");
		exception.printStackTrace(System.out);
	}
}
/**
 * Opens the settings view for the given descriptor, centered over the parent view.
 * @param descriptor the descriptor whose settings are shown and edited
 * @param parentLocation location of the parent view
 * @param parentSize size of the parent view
 */
public static void open(Descriptor descriptor,java.awt.Point parentLocation, java.awt.Dimension parentSize) {
	try {
		javax.swing.UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		/* Create the frame */
		SettingsView aSettingsView;
		aSettingsView = new SettingsView();
		// Must be set before setDefaults, which reads every flag from it.
		aSettingsView.descriptor = descriptor;
		Toolkit.getDefaultToolkit().getScreenSize();
		aSettingsView.pack();
		// pack() does not call setSize(Dimension), so the fixed 480 x 280 is applied here.
		aSettingsView.setSize(aSettingsView.getSize());
		// The clamps shrink only this local size, so a parent narrower than 480 gives an x offset
		// of zero and the frame lines up with the parent's left edge while keeping its width.
		java.awt.Dimension frameSize = aSettingsView.getSize();
		// A null parentSize throws here and a null parentLocation at setLocation; either way the
		// catch prints the trace and the frame is never shown.
		if (frameSize.height > parentSize.height) {
			frameSize.height = parentSize.height;
		}
		if (frameSize.width > parentSize.width) {
			frameSize.width = parentSize.width;
		}
		// Example: a parent at (100, 50) sized 800 x 600 gives x = 100 + (800 - 480) / 2 = 260 and
		// y = 50 + (600 - 280) / 2 = 210.
		aSettingsView.setLocation((int)(parentLocation.getX() + (parentSize.width - frameSize.width) / 2), (int)(parentLocation.getY() + (parentSize.height - frameSize.height) / 2));
		aSettingsView.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosed(java.awt.event.WindowEvent e) {
			};
		});
		/* Show the frame */
		aSettingsView.setDefaults();
		aSettingsView.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of SettingsView");
		exception.printStackTrace(System.out);
	}
}
/**
 * Listeners are already attached, so each setSelected runs the consistency handlers and the call
 * order decides the result. Example: with eviction true and full eviction false in the descriptor,
 * the first call checks all five boxes, then clearing full eviction clears eviction too. Likewise
 * partial true with QSC1 false ends with partial and eviction clear. The shown boxes can thus
 * differ from the stored flags, and OK writes the shown state back.
 */
protected void setDefaults() {
	this.getJCheckBoxDisableEviction().setSelected( descriptor.isDisableEviction() );
	this.getJCheckBoxDisableFullEviction().setSelected( descriptor.isDisableFullEviction() );
	this.getJCheckBoxDisablePartialEviction().setSelected( descriptor.isDisablePartialEviction() );
	this.getJCheckBoxDisableNodeDroppedToQSC1().setSelected( descriptor.isDisableNodeDroppedToQSC1() );
	this.getJCheckBoxDisableNodesWithQSC0Exist().setSelected( descriptor.isDisableNodesWithQSC0Exist() );
}
/**
 * Overwrites the passed Dimension with 480 x 280 before it reaches the frame, so the caller's own
 * object changes. Example: setSize(new Dimension(100, 100)) leaves that object and the frame at
 * 480 x 280. Only this overload is overridden here.
 */
public void setSize(java.awt.Dimension dim)
{
	dim.setSize( 480, 280 );
	super.setSize( dim );
}
}
