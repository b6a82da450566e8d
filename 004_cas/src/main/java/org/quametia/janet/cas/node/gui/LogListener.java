/*
 * Forwards log entries from the node's logger to the NodeViewController, which shows them in the
 * view's log list. It is registered by the controller itself during initLogger.
 */
package org.quametia.janet.cas.node.gui;

import java.util.Iterator;
import java.util.List;

import org.quametia.commons.util.logging.ILogListener;
import org.quametia.commons.util.logging.LogEntry;

public class LogListener implements ILogListener {

	NodeViewController controller = null; 
	
	protected LogListener() {
	}
	
	public LogListener(NodeViewController controller) {
		this.controller = controller;		
	}

	/* (non-Javadoc)
	 * @see org.quametia.commons.util.logging.ILogListener#log(org.quametia.commons.util.logging.LogEntry)
	 */
	public void log(org.quametia.commons.util.logging.LogEntry entry) {
		// With the no-argument constructor the controller is null, so logging through such an
		// instance throws NullPointerException.
		controller.log(entry);
	}

	/* (non-Javadoc)
	 * @see org.quametia.commons.util.logging.ILogListener#log(java.util.List)
	 */
	public void log(List entries) {
		// Each entry goes through log(LogEntry) in list order. Because the controller inserts
		// every entry at index 0, the last entry of the list ends up at the top of the view.
		Iterator it = entries.iterator();
		while (it.hasNext()) {
			
			LogEntry entry = (LogEntry)it.next();
			this.log(entry);			
		}
	}
}
