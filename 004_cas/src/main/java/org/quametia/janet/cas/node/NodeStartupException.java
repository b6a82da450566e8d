package org.quametia.janet.cas.node;

import org.quametia.commons.util.StringUtility;

/**
 * Exception thrown on errors during node startup.
 * Usually the node will be shut down immediately thereafter
 *  
 */
public class NodeStartupException extends Exception {
	/**
	 * Default constructor
	 */
	public NodeStartupException() {
		super();
	}
	/**
	 * Constructs an exception with the provided message.
	 * 
	 * @param message detail message
	 */
	public NodeStartupException(String message) {
		super(message);
	}

	/**
	 * Constructs an exception with the provided message and cause.
	 * 
	 * @param message detail message
	 * @param cause Throwable 
	 */
	
	public NodeStartupException(String message, Throwable cause) {
		super(message, cause);
	}
	/**
	 * Constructs an exception with the provided cause.
	 * 
	 * @param cause Throwable 
	 */

	public NodeStartupException(Throwable cause) {
		super(cause);
	}
	/**
	 * Produces the header without a reason.
	 */
	public static StringBuffer getMessageHeader() {
		return getMessageHeader(null);
	}
	/**
	 * returns the following message string buffer:
	 * "Exception occurred while starting up node: <reason>. Node has been shut down."
	 */
	public static StringBuffer getMessageHeader(String reason) {
		// A new buffer is returned on every call so callers can append their own details.
		StringBuffer buffer = new StringBuffer();
		// A reason that StringUtility.isValid rejects gets the generic sentence. For example,
		// reason "disk full" gives "Exception occurred while starting up node: disk full. Node has
		// been shut down." followed by a newline.
		if (StringUtility.isValid(reason)) {
			buffer.append(
				"Exception occurred while starting up node: " + reason + ". ");
		} else {
			buffer.append("Exception occurred while starting up node. ");
		}
		// Always ends with this sentence and a newline, so appended text starts on a new line.
		buffer.append("Node has been shut down.");
		buffer.append("\n");
		return buffer;
	}
}
