package org.quametia.janet.cas.node.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A small About dialog with an OK button that disposes it. Its preferred size is set here, so the
 * caller can centre it before showing it.
 */
public class NodeViewAboutBox extends JDialog {

	public NodeViewAboutBox() {
		this("Janet.node");
	}

	protected NodeViewAboutBox(String text) {
		super();
		setName("AboutBox");
		setTitle("About");
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		JButton okButton = new JButton("OK");
		okButton.setName("OkButton");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JLabel(text, SwingConstants.CENTER), "Center");
		getContentPane().add(buttonPanel, "South");
		getRootPane().setDefaultButton(okButton);
		setPreferredSize(new Dimension(300, 150));
		pack();
	}
}
