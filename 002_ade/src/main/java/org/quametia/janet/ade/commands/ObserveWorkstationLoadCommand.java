/*
 * Command that carries an ObserverAnchor. The anchor is set only through the constructor and this
 * class has no getter for it. The name, priority 2 and log label are fixed.
 */
package org.quametia.janet.ade.commands;

import java.io.Serializable;

import org.quametia.janet.ade.observer.ObserverAnchor;
import org.quametia.janet.cas.scheduling.ICommand;

public class ObserveWorkstationLoadCommand implements ICommand, Serializable
{
	public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.ObserveWorkstationLoadCommand";
	
	/**
	 * Unlike the executor anchor in ExecutorAnchorCommand, this field is not transient.
	 */
	protected ObserverAnchor anchor = null;
	
	protected ObserveWorkstationLoadCommand()
	{
	}
	
	/**
	 * Constructor for ObserveWorkstationLoadCommand.
	 */
	public ObserveWorkstationLoadCommand(ObserverAnchor anchor)
	{
		super();
		this.anchor = anchor;
	}

	/* (non-Javadoc)
	 * @see org.quametia.janet.cas.scheduling.ICommand#getQualifiedName()
	 */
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
		return "ObserveWorkstationLoadCommand";
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// Shallow copy: the clone refers to the same anchor.
		ObserveWorkstationLoadCommand cmd = (ObserveWorkstationLoadCommand)super.clone();
		
		return cmd;
	}

}
