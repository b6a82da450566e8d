package org.quametia.janet.cas.monitor.interpreters;

import org.quametia.janet.cas.monitor.MonitorConsumerAnchor;
import org.quametia.janet.cas.monitor.gui.MonitorViewController;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * General abstract superclass for interpreters local to the consumer.
 */
public abstract class AbstractConsumerInterpreter implements IInterpreter
{

	/** Retrieves the MonitorConsumerAnchor object form application space. */
	protected MonitorConsumerAnchor getAnchor(CommandAccessor cmdAccessor)
	{
		// Returns null until StartInterpreter has put the anchor under MONITOR_CONSUMER_ANCHOR.
		return (MonitorConsumerAnchor)cmdAccessor.getApplicationObjectSpace().get(
			"MONITOR_CONSUMER_ANCHOR");
	}
	
	/** Retrieves the view controller from application space. */
	protected MonitorViewController getViewController(CommandAccessor cmdAccessor)
	{
		// Throws NullPointerException when no anchor is installed, so consumer commands must
		// arrive after the start command.
		return getAnchor(cmdAccessor).getController();
	}
	
}
