/*
 * Carries a queue-size-category event as one of two int constants. A single node name and a list
 * of node names are filled through setters after construction.
 */
package org.quametia.janet.ade.commands;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.quametia.janet.cas.scheduling.ICommand;

public class ProcessQSCChangedCommand implements ICommand, Serializable
{
    public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.ProcessQSCChangedCommand";

    /**
     * Values for change; the constructor and setChange accept any int.
     */
    public static final int NodeDroppedToQSC0 = 1;
    public static final int NodesWithQSC0Exist = 2;
    
    
    /**
     * Null until setNodeName is called; no constructor sets it.
     */
    protected String nodeName = null;
    protected int change = -1; // NodeDroppedToQSC0 or NodesWithQSC0Exist
    /**
     * Empty by default; setNodeNames replaces it by reference, so a null argument makes
     * getNodeNames return null.
     */
    protected List nodeNames = new ArrayList();
    
    protected ProcessQSCChangedCommand()
    {
    }

    /**
     * Only the change kind is set here; node data must be added with the setters.
     */
    public ProcessQSCChangedCommand(int change)
    {
        this.change = change;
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
        return "ProcessQSCChangedCommand";
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        // Shallow copy: the clone shares the node-name list.
        ProcessQSCChangedCommand cmd = (ProcessQSCChangedCommand) super.clone();
        
        return cmd;
    }

    /**
     * @return int
     */
    public int getChange()
    {
        return change;
    }

    /**
     * @param change the change to set
     */
    public void setChange(int change)
    {
        // Lets a command built with one kind be switched to the other.
        this.change = change;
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

    /**
     * @return the nodeNames
     */
    public List getNodeNames()
    {
        return nodeNames;
    }

    /**
     * @param nodeNames the nodeNames to set
     */
    public void setNodeNames(List nodeNames)
    {
        this.nodeNames = nodeNames;
    }
    
}
