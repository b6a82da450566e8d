package org.quametia.janet.cas.monitor.interpreters;

import org.quametia.janet.cas.monitor.MonitorProducerAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * General abstract superclass for interpreters local to the producer.
 */
public abstract class AbstractProducerInterpreter implements IInterpreter
{

	/** Checks if the MonitorProducerAnchor exists. */
	protected boolean hasAnchor(CommandAccessor cmdAccessor)
	{
		// Only looks up the anchor; unlike getAnchor, this never creates one.
		MonitorProducerAnchor anchor = (MonitorProducerAnchor)
			cmdAccessor.getApplicationObjectSpace().get(
				"MONITOR_PRODUCER_ANCHOR");
		return (anchor != null);
	}

	/**
	 * Retrieves the MonitorProducerAnchor object form application space.
	 * If there is no anchor, it is obtained/installed here.
	 */
	protected MonitorProducerAnchor getAnchor(CommandAccessor cmdAccessor)
	{
		MonitorProducerAnchor anchor = (MonitorProducerAnchor)
			cmdAccessor.getApplicationObjectSpace().get(
				"MONITOR_PRODUCER_ANCHOR");
		// The anchor is created on first use, so the first producer-side command that asks for it
		// sets it up in application space.
		if (anchor == null)
		{
			anchor = new MonitorProducerAnchor();
			cmdAccessor.getApplicationObjectSpace().put(
				"MONITOR_PRODUCER_ANCHOR", anchor);
		}
		return anchor;
	}
	
}
