/*
 * Reports that an observer node connected or disconnected. One boolean holds the direction and is
 * read through isConnect or its negation, isDisconnect.
 */
package org.quametia.janet.ade.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

public class ObserverConnectionStatusChangedCommand implements ICommand, Serializable
{
	public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.ObserverConnectionStatusChangedCommand";
	
	protected String observerNodeName = null;
	/**
	 * Defaults to true, so an instance made by the protected no-arg constructor reads as a
	 * connect.
	 */
	protected boolean isConnect = true;
	
	protected ObserverConnectionStatusChangedCommand()
	{
	}
	
	/**
	 * Passing false builds a disconnect notice: isConnect() then returns false and isDisconnect()
	 * returns true.
	 */
	public ObserverConnectionStatusChangedCommand(String observerNodeName, boolean isConnect)
	{
		super();
		
		this.observerNodeName = observerNodeName;
		
		this.isConnect = isConnect;
	}

	public String getQualifiedName()
	{
		return QualifiedName;
	}

	public int getPriority()
	{
		return 2;
	}
	
	public String toLogString()
	{
		return "ObserverConnectionStatusChangedCommand";
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException
	{
		ObserverConnectionStatusChangedCommand cmd = (ObserverConnectionStatusChangedCommand)super.clone();
		
		return cmd;
	}


	/**
	 * @return the observerNodeName
	 */
	public String getObserverNodeName()
	{
		return observerNodeName;
	}

	/**
	 * @return true if the observer connected, false if it disconnected
	 */
	public boolean isConnect()
	{
		return this.isConnect;
	}

	/**
	 * @return true if the observer disconnected, false if it connected
	 */
	public boolean isDisconnect()
	{
		// Derived rather than stored, so the two accessors can never both be true.
		return !this.isConnect;
	}
	
}
