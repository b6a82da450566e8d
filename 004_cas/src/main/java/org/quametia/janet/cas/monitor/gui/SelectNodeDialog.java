/*
 * Shows a modal list of node names and reports which ones the user picked. open() builds the
 * dialog, centres it and loads the names sorted. It then blocks in show() until OK, Cancel or the
 * title-bar close hides it, after which the caller reads isCanceled() and getSelectedItems().
 * Components are created lazily by their getters, placed with absolute bounds, and cached so the
 * shared IvjEventHandler can match event sources. Only the no-argument constructor builds the
 * content and wires the buttons.
 */
package org.quametia.janet.cas.monitor.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.quametia.commons.util.collection.ListUtility;

public class SelectNodeDialog extends JDialog
{
	/**
	 * One listener is shared by both buttons; it tells them apart by comparing the event source
	 * with the cached button instances.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JButton ivjJButtonCancel = null;
	private JButton ivjJButtonOK = null;
	private JPanel ivjJDialogContentPane = null;
	private JList ivjJList = null;
	/**
	 * Starts true, so any close other than a confirmed OK reads as canceled.
	 */
	private boolean isCanceled = true;
	private String[] selectedItems = new String[0];

	class IvjEventHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The identity comparison works because each getter creates its button once and
			// afterwards returns the same instance.
			if (e.getSource() == SelectNodeDialog.this.getJButtonOK())
				connEtoC1(e);
			if (e.getSource() == SelectNodeDialog.this.getJButtonCancel())
				connEtoC2(e);
		};
	};
	private javax.swing.JScrollPane ivjJScrollPane = null;

	/**
	 * Only this constructor calls initialize(); the others leave the dialog without a content
	 * pane, list or button listeners.
	 */
	public SelectNodeDialog()
	{
		super();
		initialize();
	}

	public SelectNodeDialog(java.awt.Dialog owner)
	{
		super(owner);
	}

	public SelectNodeDialog(java.awt.Dialog owner, String title)
	{
		super(owner, title);
	}

	public SelectNodeDialog(java.awt.Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	public SelectNodeDialog(java.awt.Dialog owner, boolean modal)
	{
		super(owner, modal);
	}

	public SelectNodeDialog(java.awt.Frame owner)
	{
		super(owner);
	}

	public SelectNodeDialog(java.awt.Frame owner, String title)
	{
		super(owner, title);
	}

	public SelectNodeDialog(java.awt.Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	public SelectNodeDialog(java.awt.Frame owner, boolean modal)
	{
		super(owner, modal);
	}

	/**
	 * Runs the OK handler. Any Throwable goes to handleException, which does nothing, so the event
	 * thread never sees it.
	 */
	private void connEtoC1(java.awt.event.ActionEvent arg1)
	{
		try
		{
			this.jButtonOK_ActionPerformed(arg1);
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	private void connEtoC2(java.awt.event.ActionEvent arg1)
	{
		try
		{
			this.jButtonCancel_ActionPerformed(arg1);
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	private JButton getJButtonCancel()
	{
		if (ivjJButtonCancel == null)
		{
			try
			{
				ivjJButtonCancel = new JButton();
				ivjJButtonCancel.setName("JButtonCancel");
				ivjJButtonCancel.setText("Cancel");
				// Absolute bounds under the null layout: Cancel spans x 220 to 305, leaving a 10
				// pixel gap before OK.
				ivjJButtonCancel.setBounds(220, 220, 85, 25);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJButtonCancel;
	}

	private JButton getJButtonOK()
	{
		if (ivjJButtonOK == null)
		{
			try
			{
				ivjJButtonOK = new JButton();
				ivjJButtonOK.setName("JButtonOK");
				ivjJButtonOK.setText("OK");
				// OK spans x 315 to 400, which ends at the scroll pane's right edge (26 + 374).
				ivjJButtonOK.setBounds(315, 220, 85, 25);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJButtonOK;
	}

	private JPanel getJDialogContentPane()
	{
		if (ivjJDialogContentPane == null)
		{
			try
			{
				ivjJDialogContentPane = new JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				// With a null layout, each child is placed only by its own setBounds call.
				ivjJDialogContentPane.setLayout(null);
				// The getter is called again inside its own build step. This is safe because the
				// field was assigned just above and is no longer null.
				getJDialogContentPane().add(getJScrollPane(), getJScrollPane().getName());
				getJDialogContentPane().add(getJButtonOK(), getJButtonOK().getName());
				getJDialogContentPane().add(getJButtonCancel(), getJButtonCancel().getName());
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	private JList getJList()
	{
		if (ivjJList == null)
		{
			try
			{
				ivjJList = new JList();
				ivjJList.setName("JList");
				// A DefaultListModel is required because setItems casts the model to that type in
				// order to add entries.
				ivjJList.setModel(new DefaultListModel());
				ivjJList.setBounds(0, 0, 160, 120);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJList;
	}

	private javax.swing.JScrollPane getJScrollPane()
	{
		if (ivjJScrollPane == null)
		{
			try
			{
				ivjJScrollPane = new javax.swing.JScrollPane();
				ivjJScrollPane.setName("JScrollPane");
				ivjJScrollPane.setBounds(26, 26, 374, 182);
				// The list sits in the viewport, so a long list of nodes scrolls inside the 374 by
				// 182 area.
				getJScrollPane().setViewportView(getJList());
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane;
	}

	/**
	 * Empty, so every exception routed here is discarded without output.
	 */
	private void handleException(Throwable exception)
	{
	};

	private void initConnections() throws Exception
	{
		getJButtonOK().addActionListener(ivjEventHandler);
		getJButtonCancel().addActionListener(ivjEventHandler);
	}

	private void initialize()
	{
		try
		{
			setName("SelectNodeDialog");
			// DISPOSE_ON_CLOSE frees the window when the user closes it from the title bar.
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			setSize(426, 291);
			setTitle("Monitor - Select Node To Remove");
			setContentPane(getJDialogContentPane());
			initConnections();
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}

	public boolean isCanceled()
	{
		return isCanceled;
	}

	/**
	 * Sets canceled explicitly even though the flag starts true, then hides and disposes the
	 * dialog.
	 */
	public void jButtonCancel_ActionPerformed(java.awt.event.ActionEvent actionEvent)
	{
		this.isCanceled = true;
		this.setVisible(false);
		this.dispose();
		return;
	}

	public void jButtonOK_ActionPerformed(java.awt.event.ActionEvent actionEvent)
	{
		// With nothing selected, OK shows a message and leaves the dialog open, so a confirmed
		// result always has at least one item.
		if ( this.getSelectedItems().isEmpty() )
		{
			JOptionPane.showMessageDialog(this, "No node selected!");
			return;
		}
		this.isCanceled = false;
		this.setVisible(false);
		this.dispose();
		return;
	}

	/**
	 * Standalone launcher that shows an empty modal dialog centred on the screen.
	 */
	public static void main(String[] args)
	{
		try
		{
			SelectNodeDialog aSelectNodeDialog;
			aSelectNodeDialog = new SelectNodeDialog();

			/* Center the dialog */
			java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
			java.awt.Dimension frameSize = aSelectNodeDialog.getSize();
			if (frameSize.height > screenSize.height)
			{
				frameSize.height = screenSize.height;
			}
			if (frameSize.width > screenSize.width)
			{
				frameSize.width = screenSize.width;
			}
			// Centering example: on a 1920 by 1080 screen, the 426 by 291 dialog is placed at
			// ((1920-426)/2, (1080-291)/2) = (747, 394), using integer division.
			aSelectNodeDialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

			aSelectNodeDialog.setModal(true);
			aSelectNodeDialog.addWindowListener(new java.awt.event.WindowAdapter()
			{
				public void windowClosing(java.awt.event.WindowEvent e)
				{
					return;
				};
			});

			aSelectNodeDialog.show();
			java.awt.Insets insets = aSelectNodeDialog.getInsets();
			aSelectNodeDialog.setSize(aSelectNodeDialog.getWidth() + insets.left + insets.right, aSelectNodeDialog.getHeight() + insets.top + insets.bottom);
			aSelectNodeDialog.setVisible(true);
		}
		catch (Throwable exception)
		{
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
	}
	

	/**
	 * Convenience form that uses the default removal title.
	 */
	public static SelectNodeDialog open(String[] items)
	{
		return open(items, "Monitor - Select Node To Remove");
	}

	/**
	 * As open(items), with the given title.
	 */
	public static SelectNodeDialog open(String[] items, String title)
	{
		// Builds the dialog, centres it, installs the items and shows it modally. Because show()
		// blocks until the dialog is hidden, the returned dialog already holds the user's choice.
		// Returns null if any step throws.
		try
		{
			SelectNodeDialog aSelectNodeDialog;
			aSelectNodeDialog = new SelectNodeDialog();
			aSelectNodeDialog.setTitle(title);
			aSelectNodeDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

			/* Center the dialog */
			java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
			java.awt.Dimension frameSize = aSelectNodeDialog.getSize();
			// Clamping the size to the screen keeps the computed x and y from going negative.
			if (frameSize.height > screenSize.height)
			{
				frameSize.height = screenSize.height;
			}
			if (frameSize.width > screenSize.width)
			{
				frameSize.width = screenSize.width;
			}
			aSelectNodeDialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

			aSelectNodeDialog.setModal(true);

			aSelectNodeDialog.addWindowListener(new java.awt.event.WindowAdapter()
			{
				public void windowClosing(java.awt.event.WindowEvent e)
				{
					// Closing from the title bar disposes the dialog without touching isCanceled,
					// so the caller sees a cancellation.
					SelectNodeDialog dialog = (SelectNodeDialog) e.getSource();
					dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					dialog.dispose();
					return;
				};
			});
			// Items are filled in before show() because the modal show does not return until the
			// dialog closes.
			aSelectNodeDialog.setItems(items);
			aSelectNodeDialog.show();
			java.awt.Insets insets = aSelectNodeDialog.getInsets();
			aSelectNodeDialog.setSize(aSelectNodeDialog.getWidth() + insets.left + insets.right, aSelectNodeDialog.getHeight() + insets.top + insets.bottom);
			return aSelectNodeDialog;
		}
		catch (Throwable exception)
		{
			System.err.println("Exception occurred in main() of javax.swing.JDialog");
			exception.printStackTrace(System.out);
		}
		return null;
	}


	public void setItems(String[] items)
	{
		// Adds to whatever the model already holds, so a second call appends entries rather than
		// replacing them.
		DefaultListModel model = (DefaultListModel) this.getJList().getModel();
		List itemsList = ListUtility.toList(items);
		// Sorted in natural String order: for example, node-2, node-10 and node-1 become node-1,
		// node-10 and node-2.
		Collections.sort(itemsList);
		Iterator it = itemsList.iterator();
		while( it.hasNext() )
		{
			String item = (String) it.next();
			model.addElement(item);
		}
		return;
	}

	public List getSelectedItems()
	{
		// getSelectedValues returns the selection in increasing index order, which is alphabetical
		// here, and is empty when nothing is selected.
		Object[] objects = this.getJList().getSelectedValues();
		return ListUtility.toList(objects);
	}
}
