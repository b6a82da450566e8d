/*
 * Event parameters carrying a listener and its logger for removal, under the event name
 * EVENT_REMOVE_LOG_LISTENER.
 */
package org.quametia.commons.util.logging;

public class RemoveLogListenerParams extends LogListenerParams
{
	public static final String EVENT_NAME = "EVENT_REMOVE_LOG_LISTENER";
public RemoveLogListenerParams()
{
	super();
}
public RemoveLogListenerParams(ILogListener listener, Logger logger)
{
	super(listener, logger);
}
}
