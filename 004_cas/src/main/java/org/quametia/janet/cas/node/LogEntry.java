package org.quametia.janet.cas.node;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.xml.XMLUtility;
import org.quametia.janet.cas.scheduling.CommandEnvelope;

/**
 * Extends the LogEntry class by additional information fields.
 * These are:
 * <ul>
 * <li>node name
 * <li>application name
 * <li>capability name
 * <li>agent name
 * <li>object name
 * <li>command name
 * <li>the command envelope
 * </ul>
 * <p>
 * Additionally, static methods for the creation of log entry templates are provided.
 */
public class LogEntry extends org.quametia.commons.util.logging.LogEntry implements Cloneable, Serializable {

	/**
	 * These tags are written by toLogString() and parsed back by fillFromEntryTemplate(String,
	 * String[]). Changing one stops earlier log lines from being read back.
	 */
	public static final String TAG_AGENT = "agent";
	public static final String TAG_CAPABILITY = "cap";
	public static final String TAG_APPLICATION = "app";
	public static final String TAG_SCHEDULER = "schedulerAnchor";
	public static final String TAG_OBJECT = "obj";
	public static final String TAG_NODE = "node";
	public static final String TAG_WORKSTATION = "workstation";
	public static final String TAG_COMMAND = "command";
	public static final String TAG_EXCEPTION_MSG = "exceptionMsg";
	public static final String TAG_EXCEPTION_STACK = "exceptionStack";

	/** The name of the agent in which the log message originated */
	protected String agentName = null;

	/** The name of the application in which the log message originated */
	protected String applicationName = null;

	/** The name of the capability in which the log message originated */
	protected String capabilityName = null;

	/** The name of the node in which the log message originated */
	protected String nodeName = null;
	
	/** The name of the object in which the log message originated */
	protected String objectName = null;

	/** The name of the scheduler in which the log message originated */
	protected String schedulerName = null;

	/** The name of the workstation to which the node belongs */
	protected String workstationName = null;

	/** One of the commands in the log message */
	protected String commandName = null;

	/** Exception Message **/
	protected String exceptionMessage=null;
	
	/**
	 * exceptionMessage and exceptionStack are only filled when a log string is parsed. For a live
	 * entry, toLogString() writes the Throwable in exception.
	 */
	protected String exceptionStack=null;
	
	/** The exception in the entry **/
	protected Throwable exception=null;
	
	/** The command envelope originating the log message */
	protected CommandEnvelope commandEnvelope = null;
	
	/**
	 * Creates a new LogEntry with the given level
	 * 
	 * @param level
	 *            The level
	 * @throws IllegalArgumentException
	 */
	public LogEntry(int level) {
		super(level);
	}

	/**
	 * Creates a new LogEntry with the given level and argument
	 * 
	 * @param level
	 *            The level
	 * @param argument
	 *            the argument
	 * @throws IllegalArgumentException
	 */
	public LogEntry(int level, String argument) {
		super(level, argument);
	}

	/**
	 * creates a new serverlog entry using the default values as stored in the entryTemplate
	 * parameter
	 * 
	 * @param entryTemplate
	 *            The entryTemplate to be used as basis for this entry
	 */
	public LogEntry(LogEntry entryTemplate) {
		super();
		// Copies the template's values by reference, so the command envelope object is shared with
		// the template.
		fillFromEntryTemplate(entryTemplate);
	}

	/**
	 * Returns the node name
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * Returns the the name of the object in which this log message originated
	 */
	public String getObjectName() {
		return objectName;
	}

	/**
	 * Returns the the name of the scheduler in which this log message originated
	 */
	public String getSchedulerName() {
		return schedulerName;
	}

	/**
	 * Returns the name of the workstation
	 */
	public String getWorkstationName() {
		return workstationName;
	}

	/**
	 * Returns the name of the capability in which this log message originated
	 */
	public String getCapabilityName() {
		return capabilityName;
	}


	/**
	 * Returns the name of the application in which this log message originated
	 */
	public String getApplicationName() {
		return applicationName;
	}

	/**
	 * Returns the name of the agent in which this log message originated
	 */
	public String getAgentName() {
		return agentName;
	}
	
	/**
	 * Sets the name of the originating node
	 * 
	 * @param nodeName
	 *            The new nodeName
	 */
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * Sets the name of the originating object
	 * 
	 * @param objectName
	 *            The new objectName
	 */
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	/**
	 * Sets the name of the originating scheduler
	 * 
	 * @param schedulerName
	 *            The new schedulerName
	 */
	public void setSchedulerName(String schedulerName) {
		this.schedulerName = schedulerName;
	}

	/**
	 * Sets the name of the originating workstation
	 * 
	 * @param workstationName The new workstationName
	 */
	public void setWorkstationName(String workstationName) {
		this.workstationName = workstationName;
	}

	/**
	 * Sets the name of the originating capability
	 * 
	 * @param capabilityName
	 *            The new capabilityName
	 */
	public void setCapabilityName(String capabilityName) {
		this.capabilityName = capabilityName;
	}


	/**
	 * Sets the name of the originating application
	 * 
	 * @param applicationName
	 *            The new applicationName
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * Sets the name of the originating agent
	 * 
	 * @param agentName
	 *            The new agentName
	 */
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	
	/**
	 * Converts this log entry into a string that can be written to the local log file.
	 * The string is composed as follows:
	 * <ul>
	 * <li>the fields written by the base class
	 * <li>the agent name
	 * <li>the capability name
	 * <li>the application name
	 * <li>the scheduler name
	 * <li>the object name
	 * <li>the command and the exception text, if an exception is set
	 * <li>the node name
	 * <li>the workstation name
	 * </ul>
	 * 
	 * @return This logentry as a string
	 */
	public String toLogString() {
		// Every non-null field is written as tag=value followed by the separator. Null fields are
		// left out completely.
		String separator = getLogStringSeparator();
		
		// comes straight from super..
		StringBuffer buffer = new StringBuffer(super.toLogString());
		
		// add the other values
 		buffer.append(separator);
		// add the agent name, if existing
		if (getAgentName() != null) {
			buffer.append(TAG_AGENT + "=" + StringUtility.print(getAgentName()));
			buffer.append(separator);
		}
		// add the capability name, if existing
		if (getCapabilityName() != null) {
			buffer.append(TAG_CAPABILITY + "=" + StringUtility.print(getCapabilityName()));
			buffer.append(separator);
		}
		// add the application name, if existing
		if (getApplicationName() != null) {
			buffer.append(TAG_APPLICATION + "=" + StringUtility.print(getApplicationName()));
			buffer.append(separator);
		}
		// add the scheduler name, if existing
		if (getSchedulerName() != null) {
			buffer.append(TAG_SCHEDULER + "=" + StringUtility.print(getSchedulerName()));
			buffer.append(separator);
		}
		// add the object name, if existing
		if (getObjectName() != null) {
			buffer.append(TAG_OBJECT + "=" + StringUtility.print(getObjectName()));
			buffer.append(separator);
		}

		// The exception text must stay between the object name and the node name. The parser reads
		// exceptionMsg up to exceptionStack, and exceptionStack up to node.
		appendExceptionToLogString(buffer);

		// add the node name, if existing
		if (getNodeName() != null) {
			buffer.append(TAG_NODE + "=" + StringUtility.print(getNodeName()));
			buffer.append(separator);
		}
		// add the workstation name, if existing
		if (getWorkstationName() != null) {
			buffer.append(TAG_WORKSTATION + "=" + StringUtility.print(getWorkstationName()));
			buffer.append(separator);
		}		
		
		String logString=buffer.toString();
		
		// An empty result is returned as it is, before the trailing separator is trimmed.
		if (logString.length() == 0) 
			return logString;

		// delete the separator and return 
		if (logString.endsWith(separator)) 
			 logString=logString.substring(0, logString.length() - separator.length());

		return logString;
	}

	/**
	 * Writes command="name(id:N)" followed by a space, not the separator. It is only called while
	 * an exception is set.
	 */
	protected void appendCommandToLogString(StringBuffer buffer) {
		if (commandEnvelope == null)
			return;
		String commandName = commandEnvelope.getCommand().getQualifiedName(); 
		commandName=StringUtility.reversePackageName(commandName);
		buffer.append(TAG_COMMAND + "=\"" + commandName);
		buffer.append("(id:" + commandEnvelope.getGlobalId().getValue() + ")\" ");
	}
	
	protected void appendExceptionToLogString(StringBuffer buffer) {
		if (exception != null) {
			appendCommandToLogString(buffer);
			boolean validMsg=false;
			if(validMsg){
				buffer.append("\n    ");
			}
			// A space is appended to the message before printing, so a null message still produces
			// text.
			buffer.append(TAG_EXCEPTION_MSG+"=" + StringUtility.print(exception.getMessage()+" "));
			if(validMsg){
				buffer.append("\n");
			}
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			exception.printStackTrace(pw);
			String stackTrace = sw.toString();
			buffer.append(TAG_EXCEPTION_STACK+"=");
			// When there is a stack trace, it starts on its own line.
			if(StringUtility.isValid(stackTrace)){
				buffer.append("\n");
			}
			buffer.append(StringUtility.print(stackTrace+" "));
			pw.close();
			// The separator after the stack lets the node tag that follows mark where the stack
			// value ends.
			buffer.append(getLogStringSeparator());
		}
	}
	
	
	/**
	 * Clones this log entry.
	 * Creates the clone by invoking the clone() method of the base class.
	 * 
	 * @return The clone
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		// Adds no copying of its own on top of the base clone.
		LogEntry clone = (LogEntry) super.clone();

		return clone;
	}

	/**
	 * Returns a new log entry with default values as stored in the logger argument.
	 * @return The template log entry
	 */
	public static LogEntry getEntryTemplate(Logger logger) {
		return new LogEntry(logger.getDefaultValues());
	}

	/**
	 * Fills this template entry from another template. 
	 */
	protected void fillFromEntryTemplate(LogEntry entryTemplate) {
		// initially use the standard entry template defaults
		super.fillFromEntryTemplate(entryTemplate);

		// The base fields are copied first, then the fields this class adds.
		setWorkstationName(entryTemplate.getWorkstationName());
		setNodeName(entryTemplate.getNodeName());
		setApplicationName(entryTemplate.getApplicationName());
		setCapabilityName(entryTemplate.getCapabilityName());
		setObjectName(entryTemplate.getObjectName());
		setAgentName(entryTemplate.getAgentName());
		setSchedulerName(entryTemplate.getSchedulerName());
		setCommandEnvelope(entryTemplate.getCommandEnvelope()); 
	}

	public Throwable getException() {
		return exception;
	}

	public void setException(Throwable exception) {
		this.exception = exception;
	}

	public CommandEnvelope getCommandEnvelope() {
		return commandEnvelope;
	}

	public void setCommandEnvelope(CommandEnvelope commandEnvelope) {
		this.commandEnvelope = commandEnvelope;
	}

	/**
	 * Only text is restored from the string: commandEnvelope and exception stay unset, and their
	 * text lands in commandName, exceptionMessage and exceptionStack.
	 */
	public void fillFromEntryTemplate(String sLogMessage, String[] levelLabels) {
		super.fillFromEntryTemplate(sLogMessage, levelLabels);

		// parse all tags for which we have filler methods
		setAgentName(XMLUtility.getXMLValue(sLogMessage, TAG_AGENT));
		setCapabilityName(XMLUtility.getXMLValue(sLogMessage, TAG_CAPABILITY));
		setApplicationName(XMLUtility.getXMLValue(sLogMessage, TAG_APPLICATION));
		
		setNodeName(XMLUtility.getXMLValue(sLogMessage, TAG_NODE));
		setObjectName(XMLUtility.getXMLValue(sLogMessage, TAG_OBJECT));
		setSchedulerName(XMLUtility.getXMLValue(sLogMessage, TAG_SCHEDULER));
		setWorkstationName(XMLUtility.getXMLValue(sLogMessage, TAG_WORKSTATION));
		
		setCommandName(XMLUtility.getXMLValue(sLogMessage, TAG_COMMAND));
		setExceptionMessage(XMLUtility.getXMLValue(sLogMessage, TAG_EXCEPTION_MSG, TAG_EXCEPTION_STACK));
		setExceptionStack(XMLUtility.getXMLValue(sLogMessage, TAG_EXCEPTION_STACK, TAG_NODE));
	}

	public String getCommandName() {
		return commandName;
	}

	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public String getExceptionStack() {
		return exceptionStack;
	}

	public void setExceptionStack(String exceptionStack) {
		this.exceptionStack = exceptionStack;
	}

	public String toExpandedXMLString() {
		return XMLUtility.toExpandedXMLString(getLogMessage());
	}

	public void aboutToBeSent() {
		// Drops the envelope so it is not serialized with the entry. After this, toLogString() no
		// longer writes the command.
		this.commandEnvelope = null;
	}

}
