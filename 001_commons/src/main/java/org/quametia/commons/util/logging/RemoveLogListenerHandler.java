/*
 * Event handler that detaches a log listener when the event's parameters say which logger and
 * listener; any other event is ignored.
 */
package org.quametia.commons.util.logging;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;

public class RemoveLogListenerHandler implements IEventHandler
{
public RemoveLogListenerHandler()
{
	super();
}

public void occured(Event event)
{	if (event.getParams() instanceof RemoveLogListenerParams)
	{
		RemoveLogListenerParams params = (RemoveLogListenerParams) event.getParams();
		params.getLogger().removeListener(params.getLogListener());
	}
}
}
