/*
 * Serializes access to a JTextPane through one reentrant lock. clearText empties the text, addText
 * adds a line at the end, and clear drops the pane reference, after which both text methods do
 * nothing because they check for null. Each method releases the lock only if the acquire
 * succeeded.
 */
package org.quametia.commons.util.swing;

import EDU.oswego.cs.dl.util.concurrent.ReentrantLock;

import javax.swing.JTextPane;

/**
 * Lock protected wrapper for JTextPane's
 *
 */
public class JTextPaneHolder {
	ReentrantLock lock = new ReentrantLock();
	protected JTextPane textPane = null;

	protected JTextPaneHolder() { }

	public JTextPaneHolder(JTextPane textPane) {
		this.textPane = textPane;
	}

	public void clearText() {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			if (textPane != null) {
				textPane.setText("");
			}
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		finally {
			if (acquired) lock.release();
		}
	}

	public void clear() {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			textPane = null;
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		finally {
			if (acquired) lock.release();
		}
	}

	/**
	 * Add a line at the end of the text
	 * @param text
	 */
	public void addText(String text) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			if (textPane != null) {
				// Rebuilds the whole text, so the first call on an empty pane gives "\nfirst";
				// each new line follows a line break.
				textPane.setText(textPane.getText() + "\n" + text);
			}
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		finally {
			if (acquired) lock.release();
		}
	}

}
