/*
 * Reports a node's new queue-size category, together with a waiting time and per-capability maps
 * of waiting and executing queues. All values are given to the constructor and read back through
 * getters.
 */
package org.quametia.janet.ade.commands;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

import org.quametia.janet.cas.scheduling.ICommand;

public class NotifyQSCChangedCommand implements ICommand, Serializable
{
	public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.NotifyQSCChangedCommand";
    
	protected String nodeName = null;
	/**
	 * This -1, and the -1 of waitingTime, remain only when the protected no-arg constructor is
	 * used.
	 */
	protected int newQueueSizeCategory = -1;
    protected long waitingTime = -1;
    /**
     * These empty tables are replaced by the constructor arguments, which are stored as given and
     * not copied; a null argument leaves the field null.
     */
    protected Map waitingQueuesByCapability = new Hashtable();
    protected Map executingQueuesByCapability = new Hashtable();

    protected NotifyQSCChangedCommand()
    {
    }
	    
	public NotifyQSCChangedCommand(String nodeName, int newQueueSizeCategory, long waitingTime, Map waitingQueuesByCapability, Map executingQueuesByCapability)
    {
		this.nodeName = nodeName;
    	this.newQueueSizeCategory = newQueueSizeCategory;
        this.waitingTime = waitingTime;
        this.waitingQueuesByCapability = waitingQueuesByCapability;
        this.executingQueuesByCapability  = executingQueuesByCapability;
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
        // Shows only the node name and the category; for example, node n1 with category 2 gives
        // NotifyQSCChangedCommand{nodeName=n1 | newQueueSizeCategory=2}.
        return new StringBuffer().append("NotifyQSCChangedCommand{nodeName=").append(nodeName).append(" | newQueueSizeCategory=").append(newQueueSizeCategory).append("}").toString();
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Shallow copy: the clone shares both maps with the original.
        NotifyQSCChangedCommand cmd = (NotifyQSCChangedCommand) super.clone();
        
        return cmd;
    }

    public int getNewQueueSizeCategory()
    {
        return newQueueSizeCategory;
    }

    /**
     * @return the nodeName
     */
    public String getNodeName()
    {
        return nodeName;
    }

    /**
     * @return the executingQueuesByCapability
     */
    public Map getExecutingQueuesByCapability()
    {
        // Returns the stored map itself, so changes made through it are seen by this command.
        return executingQueuesByCapability;
    }

    /**
     * @return the waitingQueuesByCapability
     */
    public Map getWaitingQueuesByCapability()
    {
        return waitingQueuesByCapability;
    }

    /**
     * @return the waitingTime
     */
    public long getWaitingTime()
    {
        return waitingTime;
    }    

}
