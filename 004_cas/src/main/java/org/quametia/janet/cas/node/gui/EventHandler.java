/*
 * Base for the node view's event handlers. It holds the NodeViewController that subclasses forward
 * events to; the no-argument constructor leaves it null.
 */
package org.quametia.janet.cas.node.gui;

import org.quametia.commons.events.IEventHandler;

public abstract class EventHandler implements IEventHandler {

	protected NodeViewController controller = null;
	
	protected EventHandler() {
	}
	
	public EventHandler(NodeViewController controller) {
		this.controller = controller;
	}
}
