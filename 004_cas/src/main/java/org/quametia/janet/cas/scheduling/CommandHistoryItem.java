/*
 * Records one hop of a command envelope: the node that created the item, the command name, the
 * destination agent path, and five wall-clock stamps for creation, send, arrival, start and end of
 * execution. Each stamp setter overwrites its field with the current time, so a later call
 * replaces an earlier stamp. The history stamps its last item, and a summary later subtracts these
 * stamps in milliseconds to get stay, travel and execution times.
 */
package org.quametia.janet.cas.scheduling;

import java.io.Serializable;
import java.util.GregorianCalendar;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.TimeUtility;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.LocalAgentPath;

/**
 * Describes the properties of a command after it is being sent to or received from 
 * an agent. Those items can be used in average time calculation for command passing.
 */
public class CommandHistoryItem implements Serializable {

	/** The node from which this command was initially created and send to the other nodes. */
	protected String creationNodeName = null;
	/** The command name. This field is filled when the command is sent over */
	protected String commandName = null;
	/** Contains the agent to which the command envelope is send. */
	protected AgentPath agentPath = null;

	/**
	 * Optional local form of the destination path; when it is set, the envelope reports it in
	 * preference to agentPath as the origin destination name.
	 */
	protected LocalAgentPath localAgentPath = null;
	
	/**
	 * Each stamp stays null until its setter runs; toString prints such a field as the quoted text
	 * null, and the summary needs creation, send and arrival set on every item it reads.
	 */
	protected GregorianCalendar creationTime = null;
	protected GregorianCalendar sendTime = null;
	protected GregorianCalendar arrivalTime = null;
	protected GregorianCalendar startExecutionTime = null;
	protected GregorianCalendar endExecutionTime = null;
	
	/**
	 * Delegates to agentPath, so this getter and the next two throw NullPointerException until
	 * setAgentPath has run; the envelope sets the path right after adding the item.
	 */
	public String getNodeName() {
		return agentPath.getNodeName();
	}

	public String getCommandName() {
		return commandName;
	}

	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	public String getApplicationName() {
		return agentPath.getApplicationName();
	}

	public String getCapabilityName() {
		return agentPath.getCapabilityName();
	}

	public GregorianCalendar getCreationTime() {
		return creationTime;
	}
	
	/**
	 * Creates an item with only its creation time stamped; responseItem below builds the same
	 * thing.
	 */
	public static CommandHistoryItem requestItem() {
		CommandHistoryItem item = new CommandHistoryItem();
		item.setCreationTime();
		return item;
	}

	public static CommandHistoryItem responseItem() {
		CommandHistoryItem item = new CommandHistoryItem();
		item.setCreationTime();
		return item;
	}
	
	public void setCreationTime() {
		creationTime = (GregorianCalendar)GregorianCalendar.getInstance();
	}

	public void setSendTime() {
		sendTime = (GregorianCalendar)GregorianCalendar.getInstance();	
	}

	public void setArrivalTime() {
		arrivalTime = (GregorianCalendar)GregorianCalendar.getInstance();
	}

	public void setStartExecutionTime() {
		startExecutionTime = (GregorianCalendar)GregorianCalendar.getInstance();
	}

	public void setEndExecutionTime() {
		endExecutionTime = (GregorianCalendar)GregorianCalendar.getInstance();
	}

	public AgentPath getAgentPath() {
		return agentPath;
	}
	
	/**
	 * Stores the reference as given; the envelope passes a new AgentPath that combines the origin
	 * node name with the destination path.
	 */
	public void setAgentPath(AgentPath agentPath) {
	
		this.agentPath = agentPath;
	}

	public LocalAgentPath getLocalAgentPath() {
		return localAgentPath;
	}
	
	public void setLocalAgentPath(LocalAgentPath localAgentPath) {
	
		this.localAgentPath = localAgentPath;
	}

	@Override
	public String toString() {
		
		StringBuffer b = new StringBuffer();
		b.append(super.toString());
		b.append(" { creationTime=");
		if (creationTime == null) {
			b.append("\"null\"");		
		} else {
			b.append(StringUtility.print(TimeUtility.toPreattyString(creationTime)));		
		}		
		b.append(" sendTime=");
		if (sendTime == null) {
			b.append("\"null\"");		
		} else {
			b.append(StringUtility.print(TimeUtility.toPreattyString(sendTime)));	
		}		
		b.append(" arrivalTime=");
		if (arrivalTime == null) {
			b.append("\"null\"");		
		} else {
			b.append(StringUtility.print(TimeUtility.toPreattyString(arrivalTime)));	
		}		
		b.append(" startExecutionTime=");
		if (startExecutionTime == null) {
			b.append("\"null\"");		
		} else {
			b.append(StringUtility.print(TimeUtility.toPreattyString(startExecutionTime)));	
		}		
		b.append(" endExecutionTime=");
		if (endExecutionTime == null) {
			b.append("\"null\"");		
		} else {
			b.append(StringUtility.print(TimeUtility.toPreattyString(endExecutionTime)));	
		}
		b.append(" }");
		return b.toString();
	}

	public GregorianCalendar getArrivalTime() {
		return arrivalTime;
	}

	public GregorianCalendar getEndExecutionTime() {
		return endExecutionTime;
	}

	public GregorianCalendar getSendTime() {
		return sendTime;
	}

	public GregorianCalendar getStartExecutionTime() {
		return startExecutionTime;
	}
	
	/**
	 * Filled by the envelope when the item is added; the value on the first item is read as the
	 * origin node of the envelope.
	 */
	public String getCreationNodeName() {
		return creationNodeName;
	}

	public void setCreationNodeName(String creationNode) {
		this.creationNodeName = creationNode;
	}
}
