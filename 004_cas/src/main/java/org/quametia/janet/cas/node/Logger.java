package org.quametia.janet.cas.node;

import java.io.IOException;
import java.util.Iterator;

import org.quametia.commons.util.logging.ErrorLogger;
import org.quametia.commons.util.logging.ILogPrinter;

/**
 * Specialization of the <code>org.quametia.commons.util.logging.Logger</code> class for use in
 * <b>clide</b> Nodes. Extends the base class &quot;Logger&quot; by the following: 
 * <ul> <li>
 * specialization of the <code>LogEntry</code> class, as well as the according template methods 
 * <li>
 * New special methods for handling local logging
 * <li>
 * the event <code>EVENT_EXCEPTION_OCCURRED</code> for logged exceptions
 * </ul>
 */
public class Logger extends org.quametia.commons.util.logging.Logger {

	/**
	 * Subscribed in init() and set as the event of every entry created by exception(Throwable).
	 */
	protected static final String EVENT_EXCEPTION_OCCURRED = "EXCEPTION_OCCURRED";

	/**
	 * Default values stored as entry template
	 */
	protected LogEntry defaultValues = new LogEntry(INFO);

	/**
	 * Local logging information specified in a descriptor
	 */
	protected LocalLoggerDescriptor loggerDescriptor = null;

	/**
	 * Creates a new logger
	 */
	public Logger() {
		super();
	}

	/**
	 * Required constructor
	 */
	public Logger(boolean bufferUnwrittenMsgs, long localLogFileMaxSize) {
		super(bufferUnwrittenMsgs, localLogFileMaxSize);
	}

	/**
	 * Constructor with argument 
	 * @param logPrinter
	 */
	public Logger(org.quametia.commons.util.logging.ILogPrinter logPrinter) {
		super(logPrinter);
	}

	/**
	 * Constructor with two  arguments 
	 * @param logPrinter
	 * @param bufferUnwrittenMsgs
	 */
	public Logger(org.quametia.commons.util.logging.ILogPrinter logPrinter, boolean bufferUnwrittenMsgs) {
		super(logPrinter, bufferUnwrittenMsgs);
	}
	
	/**
	 * Creates a new logger using the specified entryTemplate for all new entries.
	 * 
	 * @param entryTemplate the entry template for all new entries
	 */
	public Logger(LogEntry entryTemplate) {
		super();
		// The template is kept as given, not copied, so later changes to it show up in every new
		// entry.
		defaultValues = entryTemplate;
	}

	/**
	 * fills the new child logger with values from this logger
	 * @param newLogger
	 */
	public void fillChildLogger(Logger newLogger) {
		// Default values, printer and both event lists are shared by reference with the parent.
		// Changing a list through one logger changes it for the other.
		newLogger.parent = this;
		newLogger.defaultValues = defaultValues;		// use the same default values as stored in the parent
		newLogger.logPrinter = this.logPrinter;					// use the same log printer as defined at parent
		newLogger.registeredEvents = this.registeredEvents;	// use the same registrated events as defined at parent
		newLogger.subscribedEvents = this.subscribedEvents;	// use the same subscribed events as defined at parent
	}

	/**
	 * Returns the default values for the LogEntry that is created.
	 * Overrides the getter for use with <i>clide</i>-specific LogEntrys.
	 * @see org.quametia.commons.util.logging.Logger#getDefaultValues()
	 */
	public LogEntry getDefaultValues() {
		return defaultValues;
	}

	/**
	 * Sets the default values for the log entry. 
	 * @param newDefaultValues The new default values for the entry
	 */
	protected void setDefaultValues(LogEntry newDefaultValues) {
		this.defaultValues = newDefaultValues;
	}
	
	/**
	 * Creates a new logger based on the LogEntry templates of the parameter logger argument.
	 * @return a new logger
	 */
	public static Logger getChildLogger(Logger parent) {
		// Returns null for a null parent and also when the clone fails, so callers must check the
		// result.
		if (parent == null) {
			return null;
		}
		LogEntry copy = null;
		
		// we try to clone the default value entry
		try {
			// The child gets a cloned default entry, not the parent's instance.
			copy = (LogEntry) (parent.defaultValues).clone();
		} catch (CloneNotSupportedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			return null;
		}
		Logger newLogger = new Logger(copy);
		getChildLogger(parent, newLogger);
		return newLogger;
	}

	/**
	 * Returns a new log entry filled with the default values of this logger.
	 * @return a new log entry.
	 */
	public org.quametia.commons.util.logging.LogEntry getNewLogEntry() {
		// Each entry is a copy of defaultValues, so later changes to the defaults do not alter
		// entries already created.
		return new LogEntry(defaultValues);
	}
	
	/**
	 * Sets the name of the originating node within the default values LogEntry.
	 * @param nodeName
	 */
	public void setNodeName(String nodeName) {
		defaultValues.setNodeName(nodeName);

		// we must do this recursively because sometimes the node is started first and
		// the other loggers are created during startup
		Logger tempChild;
		// Every child is cast to this Logger class; a child of any other type throws
		// ClassCastException.
		Iterator it = children.iterator();
		while (it.hasNext()) {
			tempChild = (Logger) it.next();
			tempChild.setNodeName(nodeName);
		}
	}

	/**
	 * Gets the logger descriptor of this logger.
	 * @return the local logger descriptor with the information on the local log file.
	 */

	public LocalLoggerDescriptor getLoggerDescriptor() {
		return loggerDescriptor;
	}

	/**
	 * Sets the logger descriptor for this logger.
	 * @param desc
	 */
	public void setLoggerDescriptor(LocalLoggerDescriptor desc) {
		loggerDescriptor = desc;
	}

	/**
	 * Tries changing the local log file name for this logger
	 * by getting the name from the logger descriptor,
	 * possibly substituting the generic name <i>SameAsNodeName</i>.
	 * @param nodeName the name of the node, to be inserted in place of SameAsNodeName
	 * @return if the change was successful or if no change was necessary (i.e. local logging was not activated)
	 */
	public boolean changeLocalLogFileName(String nodeName) throws IOException {

		// no logging activated?
		if (!loggerDescriptor.isActive()) {
			// A descriptor must already be set, or this throws NullPointerException. When logging
			// is inactive the log file is left untouched.
			return true;
		}
		// try to determine and open the new local log file
		return super.changeLocalLogFileName(loggerDescriptor.getFilePathName(nodeName));
	}

	/**
	 * Sets the name of the local log file. <br>
	 * Overridden to replace any '?' in the name by '$'.
	 * @param filePathName The path name of file to be opened.
	 */
	public void setLocalLogFileName(String filePathName) throws IOException {
		String logFileName = filePathName;
		
		// A null path throws NullPointerException. Example: "node?1.log" becomes "node$1.log".
		if(logFileName.indexOf("?") != -1)
		{
			logFileName = logFileName.replace('?', '$');
		}
		
		super.setLocalLogFileName(logFileName);
	}
	
	/**
	 * Convenience method which logs an exception
	 * @param ex
	 */
	public void exception(Throwable ex) {
		// The cast holds because getNewLogEntry() above always builds this package's LogEntry.
		LogEntry entry =  (LogEntry) getNewLogEntry();
		entry.setEvent(EVENT_EXCEPTION_OCCURRED);
		entry.setException(ex);
		exception(entry);
		// The exception is also passed to ErrorLogger, in addition to being logged here.
		ErrorLogger.exception(ex);
	}	
	
	/**
	 * Registers the predefined and event names specific to the logger.
	 */
	protected void init() {
		// The base registrations run first, then this event is added to the subscriptions.
		super.init();
		subscribedEvents.add(EVENT_EXCEPTION_OCCURRED);
	}
}
