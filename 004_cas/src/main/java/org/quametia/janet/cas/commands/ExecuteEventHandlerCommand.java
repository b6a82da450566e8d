/*
 * Priority-0 command that keeps live references to an event handler and its event. It does not
 * implement Serializable, and a clone shares both objects with the original.
 */
package org.quametia.janet.cas.commands;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.scheduling.ICommand;

/**
 * Pairs an event with the handler that is to process it.
 **/
public class ExecuteEventHandlerCommand implements ICommand
{
    public static final String QualifiedName = "org.quametia.commons.cas.node.commands.ExecuteEventHandlerCommand";
    protected IEventHandler eventHandler = null;
    protected Event event = null;

    protected ExecuteEventHandlerCommand()
    {
    }

    public ExecuteEventHandlerCommand(IEventHandler eventHandler, Event event)
    {
    	this.eventHandler = eventHandler;
    	this.event = event;
    }

    public String getQualifiedName()
    {
    	return QualifiedName;
    }

    public int getPriority()
    {
    	return 0;
    }

    public String toLogString()
    {
    	// Reads the handler's runtime class name. A command built with the protected no-argument
    	// constructor has a null handler and throws NullPointerException here.
    	return "ExecuteEventHandlerCommand {handler="+eventHandler.getClass().getName()+"}";
    }

    public Object clone() throws CloneNotSupportedException 
    {
    	// The copy refers to the same handler and event objects.
    	ExecuteEventHandlerCommand cmd = (ExecuteEventHandlerCommand)super.clone();
		return cmd;
    }
    public IEventHandler getEventHandler()
    {
		return eventHandler;
    }
    public Event getEvent()
    {
		return event;
    }
}
