package org.quametia.janet.cas.node;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.xml.XMLParseException;
import org.jdom.Element;

/**
 * Defines a local log file.
 * Call <code>getFileName()</code> to get the log file name and call <code>getPathName()</code>
 * to get the path to the log file.
 * <p>
 * <code>isActive()</code> indicates whether the local logfile is active.
 * <p>
 * If you call <code>setFileName()</code>, you can specify the following:
 * <ul>
 * <li>a specific file name <i>myFileName.log</i>
 * <li>the constant <i>SameAsNodeName</i> if you want the file name to be identical to the node
 * name
 * <li>no file name, which means that the node will not log any local information
 * </ul>
 * <p>
 * If you call <code>setPathName()</code>, you can specify the following:
 * <ul>
 * <li>the path to the log file
 * <li>the constant <i>StartupDir</i> if you want to use clide's startup
 * directory
 * </ul>
 */
public class LocalLoggerDescriptor {
	/**
	 * Element and attribute names that fill() reads from the node configuration; renaming one
	 * breaks reading existing configuration files.
	 */
	public static final String TAG_LOCAL_LOGGER = "localLogger";
	public static final String TAG_LOCAL_LOGGER_ATTRIBUTE_FILENAME = "fileName";
	public static final String TAG_LOCAL_LOGGER_ATTRIBUTE_PATHNAME = "pathName";
	public static final String TAG_LOCAL_LOGGER_ATTRIBUTE_ACTIVE = "active";
	public static final String TAG_LOCAL_LOGGER_ATTRIBUTE_BUFFERUNWRITTENMSGS = "bufferUnwrittenMsgs";
	public static final String TAG_MAX_SIZE= "maxSize";

	/**
	 * Placeholder values: SameAsNodeName is replaced by the node name in getFileName(String), and
	 * StartupDir makes getPathName() return an empty string.
	 */
	public static final String TAG_FILENAME_SAME_AS_NODENAME = "SameAsNodeName";
	public static final String TAG_FILENAME_SAME_AS_STARTUPDIR = "StartupDir";
		
	public static final String LOG_FILE_EXTENSION = ".log";

	public static final String LABEL_KB="kb";
	public static final String LABEL_MB="mb";
	
	/**
	 * All fields keep these values until set or filled. maxSize keeps the configured text, unit
	 * suffix included, and is only turned into bytes by getMaxSize().
	 */
	protected String fileName = null;
	protected String pathName = null;
	protected String maxSize = null; 
	protected boolean isActive = false;
	protected boolean isBufferUnwrittenMsgs = false; 

	public LocalLoggerDescriptor() {
	}
	
	/**
	 * Returns the local logfile name.
	 * @return The name of the log file. <code>null</code> if no file name is set. 
	 */
	public String getFileName(String nodeName) {
		// A null file name means no local log file, so getFilePathName() returns null as well.
		if(fileName == null) {
			return null;
		}
		// Exact, case-sensitive match on the placeholder. For example, node name "n1" gives
		// "n1.log".
		if(fileName.equals(TAG_FILENAME_SAME_AS_NODENAME)) {
			return nodeName + LOG_FILE_EXTENSION;
		}
		// ".log" is appended only if it occurs nowhere in the name: "trace" becomes "trace.log",
		// while "trace.log.1" is returned unchanged.
		if(fileName.indexOf(LOG_FILE_EXTENSION) == -1) {
			return fileName + LOG_FILE_EXTENSION;
		}
		return fileName;

	}

	/**
	 * Returns the original file name field without filled in values.
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Sets the file name
	 * @param fileName The file name to be set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Returns whether the logaccessor writes logging information to the local log file.
	 * @return <code>true</code> if local logging is activated
	 */
	public boolean isActive() {
		return isActive;
	}

	/**
	 * Sets whether the logaccessor should write logging information to the local log file.
	 * @param isActive Flag indicating whether local logging takes place.
	 */
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	/**
	 * Gets the path to the local logfile.
	 * @return The path to the log file. If the pathname is not set or expands to the startup directory,
	 * an empty string is returned.
	 */
	public String getPathName() {
		// Unset and StartupDir both give "", which getFilePathName() reads as "no directory
		// prefix".
		if (pathName == null || pathName.equals(TAG_FILENAME_SAME_AS_STARTUPDIR)) {
			return ""; 
		}
		return pathName;
	}

	/**
	 * Sets the path to the local logfile. 
	 * @param pathName The path to the local logfile.
	 */
	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	/**
	 * Returns whether the file name is defined to be the same as the node name. 
	 * @return <code>true</code> if set to node name.
	 */
	public boolean isFileNameSameAsNodeName() {
		// Compares the raw stored value, not the expanded name.
		return TAG_FILENAME_SAME_AS_NODENAME.equals(getFileName());
	}
	
	/**
	 * Returns whether the path name is defined to be the same as the node
	 * startup directory.
	 * @return <code>true</code> if set to the startup directory.
	 */
	public boolean isPathNameSameAsStartupDir() {
		return TAG_FILENAME_SAME_AS_STARTUPDIR.equals(pathName);
	}

	/**
	 * Fills the object by retrieving the necessary information from the node configuration
	 * XML Element.
	 * @param element The XML Element that contains the information about the local log file.
	 * @throws XMLParseException
	 */
	public void fill(Element element) throws XMLParseException {

		// get the local logger element; nothing to do if it is missing
		Element loggerElement = element.getChild(TAG_LOCAL_LOGGER);
		// Without a localLogger element every field keeps its current value, so a new descriptor
		// stays inactive and has no file name. maxSize is checked first, so an invalid size throws
		// before any other field is set.
		if(loggerElement== null)
			return;
			
		// get the max size attribute value
		fillMaxSize(loggerElement);
		
		// get the filename
		String fileName = loggerElement.getAttributeValue(TAG_LOCAL_LOGGER_ATTRIBUTE_FILENAME);
		// The fileName attribute is required whenever the localLogger element is present.
		if(fileName == null)
			throw new XMLParseException("no file name specified for local logger");
		else {
			setFileName(fileName);
			// Here any dot counts as an extension: "trace" is stored as "trace.log", while
			// "trace.txt" is stored as given.
			if (!fileName.equals(TAG_FILENAME_SAME_AS_NODENAME) && fileName.lastIndexOf(".") == -1) {
				setFileName(fileName + ".log");
			}
		}


		// get the path
		String pathName = loggerElement.getAttributeValue(TAG_LOCAL_LOGGER_ATTRIBUTE_PATHNAME);
		// A missing path becomes the StartupDir placeholder, so isPathNameSameAsStartupDir() is
		// true after fill().
		if(pathName == null) 
			setPathName(LocalLoggerDescriptor.TAG_FILENAME_SAME_AS_STARTUPDIR);
		else 
			setPathName(pathName);
		
		// see if the active flag is set
		String active = loggerElement.getAttributeValue(TAG_LOCAL_LOGGER_ATTRIBUTE_ACTIVE);
		// Boolean.valueOf is true only for "true", ignoring case. Any other text gives false
		// without an error.
		if(active == null)
			setActive(false);
		else
			setActive(Boolean.valueOf(active).booleanValue());
			
		// see if the unwritten messages should be buffered
		String bufferUnwrittenMsgs = loggerElement.getAttributeValue(TAG_LOCAL_LOGGER_ATTRIBUTE_BUFFERUNWRITTENMSGS);
		// Same parsing rule as the active flag. A missing attribute means no buffering.
		if(bufferUnwrittenMsgs == null) 
			setBufferUnwrittenMsgs(false);
		else 
			setBufferUnwrittenMsgs(Boolean.valueOf(bufferUnwrittenMsgs).booleanValue());
		
	}

	/**
	 * gets the max size property value
	 * @param loggerElement log element
	 * @throws XMLParseException
	 */
	protected void fillMaxSize(Element loggerElement) throws XMLParseException {
		
		// get the max size tag
		maxSize = loggerElement.getAttributeValue(TAG_MAX_SIZE);
		// An absent or rejected value is stored without validation, and getMaxSize() then reports
		// -1.
		if(!StringUtility.isValid(maxSize))
			return;
		
		// is it ok ?
		maxSize = maxSize.toLowerCase();
		
		// The value is lower-cased first so that "10KB" and "10kb" match the same suffix.
		// getMaxSizeString() returns this lower-cased text, and getMaxSize() depends on it.
		String maxSizeWithoutMeasure  = maxSize;
		
		// does it end with kb ?
		if(maxSize.endsWith(LABEL_KB))
			 maxSizeWithoutMeasure   = StringUtility.remove(maxSize, LABEL_KB);

		// does it end with mb ?
		if(maxSize.endsWith(LABEL_MB))
			 maxSizeWithoutMeasure   = StringUtility.remove(maxSize, LABEL_MB);
		
		// This parse only validates and its result is discarded. A remainder that is not a number,
		// such as "10gb", raises XMLParseException.
		try {
			Long.valueOf(maxSizeWithoutMeasure);
		} catch (Exception e) {
			throw new XMLParseException("invalid value for maxSize: " + maxSize);
		}
	}
		
	/**
	 * Returns the absolute path name to the logfile.
	 * @param nodeName The name of the node; necessary if the file name is set to be the same as the node name.
	 * @return The absolute path name of the log file. <code>null</code> if local logging is not activated. 
	 */
	public String getFilePathName(String nodeName) {
		
		// local logging active?
		if(!isActive())
			return null;

		// file defined?
		String tempFileName = getFileName(nodeName);
		// Returns null both when logging is inactive and when no file name is set.
		if(tempFileName == null)
			return null;

		// path defined?
		String tempPathName = getPathName();
		// The platform's separator joins path and file. For example, path "logs" with
		// SameAsNodeName on node "n1" gives "logs/n1.log" on Linux.
		if(tempPathName.length() == 0)
			return tempFileName;
		else
			return getPathName() + java.io.File.separator + tempFileName;
	}
	
	/**
	 * @return Returns the isBufferUnwrittenMsgs.
	 */
	public boolean isBufferUnwrittenMsgs() {
		return isBufferUnwrittenMsgs;
	}
	/**
	 * @param isBufferUnwrittenMsgs The isBufferUnwrittenMsgs to set.
	 */
	public void setBufferUnwrittenMsgs(boolean isBufferUnwrittenMsgs) {
		this.isBufferUnwrittenMsgs = isBufferUnwrittenMsgs;
	}

	/**
	 * gets the max size
	 * @return the max size parameter as configured
	 */
	public String getMaxSizeString()
	{
		return maxSize;
	}
	
	/**
	 * gets the max size
	 * @return long value of the max size parameter
	 */
	public long getMaxSize()
	{
		 //no max value ?
		if(!StringUtility.isValid(maxSize))
			return -1;
		
		String maxSizeWithoutMeasure  = maxSize;

		// Worked values: "500" is 500, "10kb" is 10 * 1024 = 10240, "2mb" is 2 * 1024 * 1024 =
		// 2097152.
		int factor = 1;
		
		// does it end with kb ?
		if(maxSize.endsWith(LABEL_KB))
		{
			 maxSizeWithoutMeasure   = StringUtility.remove(maxSize, LABEL_KB);
			 factor = 1024;
		}
		// does it end with mb ?
		if(maxSize.endsWith(LABEL_MB))
		{
			 maxSizeWithoutMeasure   = StringUtility.remove(maxSize, LABEL_MB);
			 factor = 1024 * 1024;
		}
		
		// Text that is not a number returns -1, the same value as when no size is set, instead of
		// throwing.
		try {
			return  factor * Long.valueOf(maxSizeWithoutMeasure);
		} catch (Exception e) {
			return -1;
		}
		
	}
	
}
