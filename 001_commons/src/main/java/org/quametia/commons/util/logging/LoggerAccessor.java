/*
 * Gives callers a narrower view of one Logger: level logging with ready-made entries, event
 * registration and subscription, and listener removal, each delegated to the wrapped logger.
 */
package org.quametia.commons.util.logging;

import java.util.ArrayList;
import java.util.List;

public class LoggerAccessor
{	protected Logger logger = null;

	public void freeText(String freeText)
	{	logger.freeText(freeText);
	}



public LoggerAccessor()
{
	super();
}
public LoggerAccessor(Logger logger)
{
	super();
	this.logger = logger;
}

	/**
	 * Returns a copy, so callers cannot change the logger's shared set through it.
	 */
	public List getRegisteredEvents()
	{		List events = new ArrayList();
		events.addAll(logger.registeredEvents);
		return events;
	}

	public List getSubscribtedEvents()
	{		List events = new ArrayList();
		events.addAll(logger.subscribedEvents);
		return events;
	}

	public void subscribeForEvents(List events)
	{
		logger.subscribeForEvents(events);
	}

	/**
	 * Subscribes the names registered at this moment; names registered later are not included.
	 */
	public void subscribeAll()
	{
		subscribeForEvents(getRegisteredEvents());
	}



/**
 * Protected, so only subclasses or code in the same package can attach a listener through the
 * accessor.
 */
protected void addListener(ILogListener listener)
{
	logger.addListener(listener);
}
public boolean removeListener(ILogListener listener)
{	return logger.removeListener(listener);
}
public void debug(LogEntry entry)
{
	logger.debug(entry);
}
public void error(LogEntry entry)
{
	logger.error(entry);
}
public void exception(LogEntry entry)
{
	logger.exception(entry);
}
public void fatal(LogEntry entry)
{
	logger.fatal(entry);
}
public void freeText(LogEntry entry)
{
	logger.freeText(entry);
}

public LogEntry getNewLogEntry()
{
	return logger.getNewLogEntry();
}
public void info(LogEntry entry)
{
	logger.info(entry);
}
public boolean isRegistered(String eventName)
{	return logger.isRegistered(eventName);
}
public boolean isSubscribed(String eventName)
{	return logger.isSubscribed(eventName);
}

public void registerForEvents(List stringsOfEventNames)
{	logger.registerForEvents(stringsOfEventNames);
}
public void unsubscribeForEvents(List stringsOfEventNames)
{	logger.unsubscribeForEvents(stringsOfEventNames);
}
public void warn(LogEntry entry)
{
	logger.warn(entry);
}
}
