/*
 * Reports a state change on a workstation as one of four int constants, optionally with the names
 * of all nodes on that workstation. A single node name can be added through a setter. That node
 * name is the only field set after construction.
 */
package org.quametia.janet.ade.commands;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.quametia.janet.cas.scheduling.ICommand;

public class ObserverStateChangedCommand implements ICommand, Serializable
{
	public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.ObserverStateChangedCommand";
	/**
	 * Values for stateChange; nothing checks that a constructor argument is one of them.
	 */
	public static final int Up = 1;
	public static final int Down = 2;
	public static final int NodeRemoved = 3;
	public static final int NodeAdded = 4;
	
	protected String workstationName = null;
	/**
	 * A value of -1 remains only with the protected no-arg constructor.
	 */
	protected int stateChange = -1;
	/**
	 * Empty by default, so the two-argument constructor yields an empty list rather than null.
	 */
	protected List allNodeNamesOnWorkstation = new ArrayList();
	
	/**
	 * Not set by any constructor; stays null until setNodeName is called.
	 */
	protected String nodeName = null;
	
	protected ObserverStateChangedCommand()
	{
	}
	
	/**
	 * Constructor for ObserverStateChangedCommand.
	 */
	public ObserverStateChangedCommand(String workstationName, int stateChange)
	{
		super();
		this.workstationName = workstationName;		
		this.stateChange = stateChange;
	}

	public ObserverStateChangedCommand(String workstationName, List nodeNames, int stateChange)
	{
		super();
		this.workstationName = workstationName;		
		this.stateChange = stateChange;
		// Stores the caller's list itself, so later changes to it show through
		// getAllNodeNamesOnWorkstation; a null argument replaces the empty default.
		this.allNodeNamesOnWorkstation = nodeNames;
	}

	/* (non-Javadoc)
	 * @see org.quametia.janet.cas.scheduling.ICommand#getQualifiedName()
	 */
	public String getQualifiedName()
	{
		return QualifiedName;
	}

	/* (non-Javadoc)
	 * @see org.quametia.janet.cas.scheduling.ICommand#getPriority()
	 */
	public int getPriority()
	{
		return 2;
	}
	
	public String toLogString()
	{
		return "ObserverStateChangedCommand";
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// Shallow copy: the clone shares the node-name list.
		ObserverStateChangedCommand cmd = (ObserverStateChangedCommand)super.clone();
		
		return cmd;
	}

    /**
     * @return the stateChange
     */
    public int getStateChange()
    {
        return stateChange;
    }

    /**
     * @return the workstationName
     */
    public String getWorkstationName()
    {
        return workstationName;
    }

    /**
     * @return the allNodeNamesOnWorkstation
     */
    public List getAllNodeNamesOnWorkstation()
    {
        return allNodeNamesOnWorkstation;
    }

    /**
     * @return the nodeName
     */
    public String getNodeName()
    {
        return nodeName;
    }

    /**
     * @param nodeName the nodeName to set
     */
    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }
    
}
