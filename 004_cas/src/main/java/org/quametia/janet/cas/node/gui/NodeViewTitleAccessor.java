/*
 * Gives code that finds it in the system application's object space a way to edit the node
 * window's title, by adding text before or after the current title.
 */
package org.quametia.janet.cas.node.gui;

public class NodeViewTitleAccessor {
	public static final String LABEL = "NodeViewTitleAccessor";
	protected NodeView view = null;
	
	public NodeViewTitleAccessor(NodeView view) {	
		this.view = view;
	}
	
	/**
	 * Constructor for NodeViewTitleAccessor
	 */
	protected NodeViewTitleAccessor() {
	}

	public void prepend(String titlePrefix) {
		
		// A single space separates the parts: prefix "Busy" on title "Node A" gives "Busy Node A".
		view.setTitle(titlePrefix + " " + view.getTitle());
	}
	
	public void append(String titleSuffix) {
		
		// Suffix "[2]" on title "Node A" gives "Node A [2]". Repeated calls keep adding, since the
		// current title is read each time.
		view.setTitle(view.getTitle() + " " + titleSuffix);
	}
}
