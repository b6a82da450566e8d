/*
 * Asks the anchor to remove its queue-category size file when the node announces shutdown, without
 * reading the event's contents.
 */
package org.quametia.janet.ade.executor.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.ade.executor.AnchorHolder;
import org.quametia.janet.ade.executor.ExecutorAnchor;

public class NodeAboutToShutdownHandler extends AnchorHolder implements IEventHandler {

	protected NodeAboutToShutdownHandler() {
		super();
	}

	public NodeAboutToShutdownHandler(ExecutorAnchor anchor) {
		super(anchor);
	}

	public void occured(Event event) {
		anchor.removeQueueCategorySizeFile();
	}

}
