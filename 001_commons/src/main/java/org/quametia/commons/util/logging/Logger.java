/*
 * Sends log entries from a tree of loggers up to the root. The root formats each entry, hands it
 * to its listeners, prints it through its printer and appends it to an optional local log file.
 * Child loggers share the parent's printer and event-name sets and forward every entry upward, so
 * only the root's listeners, file and buffer are used. Level methods taking an event name build an
 * entry only when that name is subscribed. One lock guards the listener list, the file writer and
 * the buffer. Messages logged before a file is set can be buffered and written once it opens.
 */
package org.quametia.commons.util.logging;

import EDU.oswego.cs.dl.util.concurrent.ReentrantLock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.quametia.commons.threads.LockUtility;
import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.TimeUtility;
import org.quametia.commons.util.collection.StringVector;

/**
 * The first call of any Logger to a new LogListener, returns synchronously the current message
 * buffer. This happens to ensure that there is only 1 appender of messages, that the LogListener
 * does not miss messages.
 */

public class Logger implements ILogPrinter
{	public static final int		DEBUG 			= 	0;
	public static final int		ERROR 			= 	1;
	public static final int		FATAL 			= 	2;
	public static final int		INFO  			= 	3;
	public static final int		WARNING 			= 4;
	public static final int		EXCEPTION 		= 5;
	public static final int		FREE_TEXT 		= 6;	
	/**
	 * Marker written between sessions when a log is moved onto an existing file; primReadBuffer
	 * keeps only what follows the last chunk containing it.
	 */
	public static final String 	NewSession		  =		"// ---- NEW SESSION ----";

	protected Logger								parent = null;		// = null means there is no parent
	/**
	 * -1 turns the size check off; otherwise a file longer than this many bytes is deleted before
	 * the writer opens it.
	 */
	protected long								localLogFileMaxSize = -1;
	/**
	 * Set after the first deletion, so this logger trims at most one file in its lifetime.
	 */
	protected boolean								localLogFileMaxSizeChecked = false;
																	// first is written to the printer
	protected ILogPrinter						logPrinter = null;	// then localLogWriter
	protected String[]							levelLabels;
	protected HashSet							registeredEvents = new HashSet(); 	// <String>
	protected HashSet							subscribedEvents = new HashSet(); 	// <String>
	protected List								children = new LinkedList(); 			// <Logger>
	protected String									localLogFileName = null;
																	// all Messages are also written to a localLogWriter
	protected FileWriter							localLogWriter = null;
	
	/**
	 * When true, messages logged while no file writer exists go to logBuffer until writeBuffer
	 * copies them to the file and turns buffering off.
	 */
	protected boolean								bufferUnwrittenMsgs = false;	
	protected List								logBuffer = new LinkedList();			// <String>

	protected List								listeners = new LinkedList(); 		// <LogListener>
	/**
	 * Guards listeners, the writer and the buffer; readBuffer and primReadBuffer assert that the
	 * caller holds it.
	 */
	protected ReentrantLock						lock = new ReentrantLock();

public Logger()
{
	init();
}
/**
 * bufferUnwrittenMsgs 	= if file writer = null 
 * 						  or LocalLogFile is not set, 
 * 						  if this is true msgs were buffered
 */
public Logger(boolean bufferUnwrittenMsgs, long localLogFileMaxSize)
{	init();
	this.bufferUnwrittenMsgs = bufferUnwrittenMsgs;
	this.localLogFileMaxSize = localLogFileMaxSize;
}
public Logger(ILogPrinter printer)
{	init();
	// Replaces the SystemLogPrinter that init installs.
	logPrinter = printer;
}
public Logger(ILogPrinter printer,boolean bufferUnwrittenMsgs)
{	this(printer);
	this.bufferUnwrittenMsgs = bufferUnwrittenMsgs;
}
public void debug(LogEntry entry)
{
	entry.setLevel(DEBUG);
	log(entry);
}
public void debug(String logEntryLabel)
{	if (isSubscribed(logEntryLabel))
	{	LogEntry entry = getNewLogEntry();
		entry.setEvent(logEntryLabel);
		debug(entry);
	}
}
public void exception(LogEntry entry)
{
	entry.setLevel(EXCEPTION);
	log(entry);
}
public void freeText(LogEntry entry)
{
	entry.setLevel(FREE_TEXT);
	log(entry);
}
public void freeText(String freeText)
{	LogEntry entry = getNewLogEntry();
	// Free text carries no event name; whether it is filtered is decided by the entry's
	// mustBeSubscribed check in log.
	entry.setArgument(freeText);
	freeText(entry);
}
public void info(LogEntry entry)
{
	entry.setLevel(INFO);
	log(entry);
}
public void info(String logEntryLabel)
{
	if (isSubscribed(logEntryLabel))
	{	LogEntry entry = getNewLogEntry();
		entry.setEvent(logEntryLabel);
		info(entry);
	}
}
public void warn(String logEntryLabel)
{	if (isSubscribed(logEntryLabel))
	{	LogEntry entry = getNewLogEntry();
		entry.setEvent(logEntryLabel);
		warn(entry);
	}
}
public void warn(LogEntry entry)
{
	entry.setLevel(WARNING);
	log(entry);
}
public void error(String logEntryLabel)
{	if (isSubscribed(logEntryLabel))
	{	LogEntry entry = getNewLogEntry();
		entry.setEvent(logEntryLabel);
		error(entry);
	}
}
public void error(LogEntry entry)
{
	entry.setLevel(ERROR);
	log(entry);
}
public void fatal(String logEntryLabel)
{	if (isSubscribed(logEntryLabel))
	{	LogEntry entry = getNewLogEntry();
		entry.setEvent(logEntryLabel);
		fatal(entry);
	}
}
public void fatalText(String text)
{	LogEntry entry = getNewLogEntry();
	entry.setArgument(text);
	fatal(entry);
}
public void fatal(LogEntry entry)
{
	entry.setLevel(FATAL);
	log(entry);
}
protected void init()
{
	// Seven slots, one per level constant; entries format their messages from this array.
	levelLabels = new String[7];
	levelLabels[DEBUG] = "DEBUG";
	levelLabels[ERROR] = "ERROR";
	levelLabels[FATAL] = "FATAL";
	levelLabels[INFO] = "INFO";
	levelLabels[WARNING] = "WARNING";
	levelLabels[EXCEPTION] = "EXCEPTION";
	levelLabels[FREE_TEXT] = "FREETEXT";
		
	// The default printer writes to standard output; the constructors that take a printer replace
	// it afterwards.
	logPrinter = new SystemLogPrinter();
}
protected void log(LogEntry  entry)
{
	// validate entry
	if (entry.mustBeSubscribed() && (!isSubscribed(entry.getEvent())))
	{
		// Entries that require a subscription are dropped here, before they reach any parent,
		// listener or file.
		return;
	}

	// A child formats and writes nothing itself; the root's primLog handles the entry with the
	// root's labels, listeners and file.
	if (parent != null)
	{	parent.primLog(entry);
	}else
	{
		// Formatting must come before the listeners run, because sendToListeners asserts the
		// message is a valid string.
		entry.setLogMessage(levelLabels);
		sendToListeners(entry);
		
		String logMessage = entry.getLogMessage();
		log(logMessage);
	}
}
protected void sendToListeners(LogEntry entry)
{	AssertUtility.assertTrue(StringUtility.isValid(entry.getLogMessage()));
	// The emptiness test runs without the lock, so logging with no listeners never waits on it.
	if (listeners.isEmpty())
	{	return;
	}
	// Holding the lock stops addListener and removeListener from changing the list while it is
	// iterated.
	LockUtility.acquire(lock);
	try
	{	Iterator it = listeners.iterator();
		while (it.hasNext())
		{	ILogListener listener = (ILogListener) it.next();
			listener.log(entry);
		}
	}finally
	{	lock.release();
	}
}
/**
 * Climbs to the root and does the same work as the root branch of log, calling the printer and the
 * file writer directly.
 */
protected void primLog(LogEntry entry)
{	if (parent != null)
	{	parent.primLog(entry);
	}else
	{
		entry.setLogMessage(levelLabels);
		sendToListeners(entry);
		String logMsg = entry.getLogMessage();
		logPrinter.log(logMsg);
		logLocalWriter(logMsg);
	}
}
public boolean isRegistered(String eventName)
{	return registeredEvents.contains(eventName);
}
public boolean isSubscribed(String eventName)
{	return subscribedEvents.contains(eventName);
}
/**
 * Children share this set object, so subscribing through any logger in a tree affects all of them.
 */
public  void subscribeForEvents(List stringsOfEventNames)
{	subscribedEvents.addAll(stringsOfEventNames);
}
public void unsubscribeForEvents(List stringsOfEventNames)
{	subscribedEvents.removeAll(stringsOfEventNames);
}
public void registerForEvents(List stringsOfEventNames)
{	registeredEvents.addAll(stringsOfEventNames);
}
public void deregisterForEvents(List stringsOfEventNames)
{	registeredEvents.removeAll(stringsOfEventNames);
}
public LoggerAccessor getPublicAccessor()
{	return new LoggerAccessor(this);
}
/**
 * Raw text skips levels, subscription checks and listeners; it goes only to the printer and the
 * local file.
 */
public void log(String msg)
{	logPrinter.log(msg);
	logLocalWriter(msg);	
}
/**
 * Writes to the local log file, or buffers the message while no file is set.
 */
protected void logLocalWriter(String msg)
{	if (localLogWriter != null)
	{	LockUtility.acquire(lock);
		try
		{	localLogWriter.write(msg+"\n");
			// Flushed after each message so the file holds every line written so far.
			localLogWriter.flush();
		}catch (IOException e)
		{	System.out.println(e.getMessage());
			e.printStackTrace();
		}
		lock.release();
	}else
	{	if (bufferUnwrittenMsgs)
		{	logBuffer.add(msg);
		}
	}
}
public LogEntry getNewLogEntry()
{	return new LogEntry();
}
public static Logger getChildLogger(Logger parent)
{	if (parent == null)
	{	return null;
	}
	// A null parent gives null rather than a new root logger.
	return getChildLogger(parent, new Logger());
}
/**
 * The child shares printer and event sets with its parent.
 */
protected static Logger getChildLogger(Logger parent, Logger child)
{	child.parent 				= parent;
	// The child's own lock, listeners and file are never used for logging, since its entries are
	// forwarded to the parent.
	parent.children.add(child);

	child.logPrinter 			= parent.logPrinter;
	// The sets are assigned by reference, not copied, so registrations and subscriptions are
	// shared across the tree; the printer is whichever one the parent holds at this moment.
	child.registeredEvents 	= parent.registeredEvents;
	child.subscribedEvents 	= parent.subscribedEvents;
	return child;
}
public void setLocalLogFileName(String filePathName) throws IOException
{	LockUtility.acquire(lock);
	try
	{	AssertUtility.assertTrue("log file name already set. use <changeLocalLogFileName>", 
		localLogFileName == null);
		// The size check runs before the writer opens, so an oversized old file is deleted and a
		// fresh one is created.
		checkLocalLogMaxSize(filePathName);
		
		// Append mode keeps the content of a file that is under the size limit.
		localLogWriter = new FileWriter(new File(filePathName), true);
		localLogFileName = filePathName;
		// Writes out the messages buffered before any file was set.
		writeBuffer();
	}finally
	{	lock.release();
	}
}
/**
 * Purpose:  old log files are deleted to restrict the space they need
 *           the log can use much more than the Limit
 * 
 */
protected void checkLocalLogMaxSize(String filePathName)
{
	// Example: with a limit of 1000 and an existing 1500-byte file, the file is deleted and the
	// flag set; a later call then returns at the flag even for a 5000-byte file.
	if (localLogFileMaxSize == -1) return;
	if (localLogFileMaxSizeChecked) return;

	File f = new File(filePathName);
	if (f.exists())
	{
		if (f.length() > localLogFileMaxSize)
		{
		 
			f.delete();
			
			localLogFileMaxSizeChecked = true;
		}
	}
}

protected void writeBuffer() throws IOException
{	if (bufferUnwrittenMsgs)
	{	LockUtility.acquire(lock);
		try
		{	Iterator it = logBuffer.iterator();
			while (it.hasNext())
			{	String msg = (String) it.next();
				// Buffered lines are written without a flush; they reach the file when the next
				// message is flushed or the writer closes.
				localLogWriter.write(msg+"\n");
			}
			// Buffering turns off after the first drain, so later messages logged while the writer
			// is null are not kept.
			bufferUnwrittenMsgs = false;
			logBuffer = new LinkedList();
		}finally
		{	lock.release();
		}
	}
}
/**
 * Registers the listener and hands it the entries already in the local log file.
 */
public void addListener(ILogListener listener)
{	if (parent != null)
	{	parent.addListener(listener);
	}else
	{	LockUtility.acquire(lock);
		try
		{	listeners.add(listener);
			// The file is read while the lock is held, so sendToListeners cannot deliver an entry
			// to this listener during the replay.
			String[] tmpLogEntryStrings = readBuffer();
			// Null means the writer could not be reopened; the listener stays registered but gets
			// no replay.
			if (tmpLogEntryStrings == null)
			{	return;
			}
			List tmpLogEntries = new LinkedList();
			for (int i=0; i < tmpLogEntryStrings.length; i++)
			{	String tmpLogEntryString = tmpLogEntryStrings[i];
				LogEntry tmpLogEntry = getLogEntry(tmpLogEntryString);
				if (tmpLogEntry != null)
				{	tmpLogEntries.add(tmpLogEntry);
				}
			}
			// The whole replay arrives in one call with a list, separate from the per-entry calls
			// made by sendToListeners.
			listener.log(tmpLogEntries);
		}finally
		{	lock.release();
		}
	}
}
protected LogEntry getLogEntry(String tLogEntryString)
{	LogEntry entry = getNewLogEntry();
	// Rebuilds an entry from its stored text, then formats its message again with this logger's
	// labels.
	entry.fillFromEntryTemplate(tLogEntryString, levelLabels);
	entry.setLogMessage(levelLabels);
	return entry;
}
/**
 * Closes the writer, reads the log file and reopens the writer; null if reopening fails.
 */
protected String[] readBuffer()
{	AssertUtility.assertTrue(lock.holds() > 0);
	// A missing name, a missing file or a failed close all give an empty replay rather than null.
	if (localLogFileName == null)
	{	return new String[0];
	}
	File file = new File(localLogFileName);
	if (!file.exists())
	{	return new String[0];
	}
	// The writer is closed before reading so the reader sees everything written; it is reopened in
	// append mode afterwards.
	if (!closeLocalLogWriter())
	{	return new String[0];
	}
	
	String[] tmpLogEntryStrings = primReadBuffer();
	
	try
	{	openLocalLogWriter();
	}catch (IOException e)
	{	System.out.println(e.getMessage());
		e.printStackTrace();
		return null;
	}
	return tmpLogEntryStrings;

}
/**
 * Reads the entries of the current session only.
 */
protected String[] primReadBuffer()
{	AssertUtility.assertTrue(lock.holds() > 0);
	// Collects the chunks; a chunk containing the NewSession marker discards everything gathered
	// so far, so only the last session is returned.
	StringVector tmpLogEntries = new StringVector();

	try
	{	FileReader reader = new FileReader(localLogFileName);
		try
		{	String tmpLogEntry = primReadNextLogEntry(reader);
			while (tmpLogEntry != null)
			{	if ((tmpLogEntry.length() > 0) && (!tmpLogEntry.equals("\n")))
				{	if (StringUtility.contains(tmpLogEntry, NewSession))
					{	tmpLogEntries = new StringVector();
					}else
					{	tmpLogEntries.add(tmpLogEntry);
					}
				}
				tmpLogEntry = primReadNextLogEntry(reader);
			}
		}finally
		{	reader.close();
		}
	}catch (FileNotFoundException e)
	{	System.out.println(e.getMessage());
		e.printStackTrace();
	}catch (IOException e)
	{	System.out.println(e.getMessage());
		e.printStackTrace();
	}
	// Read errors are printed, and whatever was collected before the error is returned.
	return tmpLogEntries.toArray();
}
/**
 * Reads up to and including the next "/>", or to the end of the file.
 */
protected String primReadNextLogEntry(FileReader reader) throws IOException
{	StringBuffer tmpLogEntryBuf = new StringBuffer();
	// Example: for the text "<a/><b/>x", successive calls return "<a/>", "<b/>", "x" and then
	// null.
	int currentInt = reader.read();
	if (currentInt == -1)
	{	return null;
	}
	// Seeding previousChar with the first character stops a leading '>' from counting as the end
	// of an entry.
	char previousChar = (char) currentInt;
	while (currentInt != -1)
	{	char currentChar = (char) currentInt;
		tmpLogEntryBuf.append(currentChar);
		if ((currentChar == '>') && (previousChar == '/'))
		{	return tmpLogEntryBuf.toString();
		}else
		{	previousChar = currentChar;
			currentInt = reader.read();
		}
	}
	return tmpLogEntryBuf.toString();
}
/**
 * With no writer this returns true, so readBuffer goes on to read the file.
 */
protected boolean closeLocalLogWriter()
{	if (localLogWriter == null)
	{	return true;
	}
	try
	{	localLogWriter.close();
		return true;
	}catch (IOException e)
	{	System.out.println(e.getMessage());
		e.printStackTrace();
		return false;
	}
}
protected void openLocalLogWriter() throws IOException
{	localLogWriter = new FileWriter(localLogFileName, true);
}
/**
 * Removal goes to the root like adding does, because only the root's listener list is used.
 */
public boolean removeListener(ILogListener listener)
{	if (parent != null)
	{	return parent.removeListener(listener);
	}else
	{	LockUtility.acquire(lock);
		try
		{	return listeners.remove(listener);
		}finally
		{	lock.release();
		}
	}
}
public boolean removeSubscription(String eventName)
{	return subscribedEvents.remove(eventName);
}
/**
 * Moves the log to the new file; if that file exists, the old log is appended to it
 * as a new session.
 */
public boolean changeLocalLogFileName(String newFilePathName) throws IOException
{	if (localLogWriter == null)
	{	setLocalLogFileName(newFilePathName);
		return true;
	}
	if (newFilePathName.equals(localLogFileName))
	{	return true;
	}
	// The target is size-checked before anything moves, so an oversized target is deleted and the
	// old log is renamed onto its name.
	checkLocalLogMaxSize(newFilePathName);
	LockUtility.acquire(lock);
	try
	{	localLogWriter.close();

		File logFile = new File(localLogFileName);
		File newLogFile = new File(newFilePathName);
		StringBuffer buf = new StringBuffer();
		// If the target exists, the old log is read into memory behind a NewSession header and
		// then deleted; an empty old log adds nothing.
		if (newLogFile.exists())
		{
			FileReader fr = new FileReader(logFile);
			if (logFile.length() > 0)
			{
				buf.append("\n");
		
			buf.append(NewSession+" started "+TimeUtility.now());
			buf.append("\n\n");
		
		
			int tint = fr.read();
			while (tint != -1)
			{	char tchar = (char) tint;
				buf.append(tchar);
				tint = fr.read();
			}
			}
		
			fr.close();
			logFile.delete();
		}
		else
		{	boolean success = logFile.renameTo(newLogFile);
			if (!success)
			{
				// write to same log file name
				openLocalLogWriter();
				return false;
			}
		}
		// Append mode keeps the target's content, and the copied old session is written after it.
		localLogWriter = new FileWriter(newLogFile, true);
		localLogFileName = newFilePathName;
		if (buf.length() > 0)
		{	localLogWriter.write(buf.toString());
		}
		writeBuffer();
		return true;
	}finally
	{	lock.release();
	}
}
/**
 * Once the writer is null, messages go only to the printer, or to the buffer if buffering is still
 * on.
 */
public void close()
{	if (localLogWriter != null)
	{	LockUtility.acquire(lock);
		try
		{	localLogWriter.close();
			localLogWriter = null;
			
		}catch (IOException e)
		{	System.out.println(e.getMessage());
			e.printStackTrace();
		}
		lock.release();
	}
}
}
