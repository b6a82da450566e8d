package org.quametia.janet.cas.node;

/**
 * Exception to be thrown if an element of an agent path could not be found on any of the agent path levels
 */
public class NoSuchAgentException extends Exception {

	/**
	 * Default errorLevel for every constructor except the three-argument one.
	 */
	public static final int NO_ERROR = -1;

	/**
	 * The levels follow the path from node (0) to agent (3).
	 */
	public static final int NODE_LEVEL = 0;
	public static final int APPLICATION_LEVEL = 1;
	public static final int CAPABILITY_LEVEL = 2;
	public static final int AGENT_LEVEL = 3;

	/** The path in which the error occured **/
	protected AgentPath agentPath = null;

	/** The error level in which the error occured */
	protected int errorLevel = NO_ERROR;

	/**
	 * For the error level, the name of the element has not been found 
	 */
	protected String errorElement = null;

	/**
	 * Just calls java.lang.Exception()
	 * @see java.lang.Exception#Exception()
	 */
	protected NoSuchAgentException() {
		// Leaves agentPath and errorElement null and errorLevel at NO_ERROR.
		super();
	}

	/**
	 * Sets the values of the exception attributes.
	 * Just calls java.lang.Exception()
	 * @see java.lang.Exception#Exception()
	 */
	public NoSuchAgentException(
		AgentPath agentPath,
		int errorLevel,
		String errorElement) {
		super();
		// Values are stored as given. errorLevel is not checked against the level constants.
		this.agentPath = agentPath;
		this.errorLevel = errorLevel;
		this.errorElement = errorElement;
	}

	/**
	 * Just calls java.lang.Exception(String)
	 * @param message An error message
	 * @see java.lang.Exception#Exception(String)
	 */
	public NoSuchAgentException(String message) {
		// The message and cause constructors leave agentPath null and errorLevel at NO_ERROR; code
		// that reads the getters must handle that.
		super(message);
	}

	/**
	 * Just calls java.lang.Exception(String, Throwable)
	 * @param message An error message
	 * @param cause Another Throwable
	 * @see java.lang.Exception#Exception(String, Throwable)
	 */
	public NoSuchAgentException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Just calls java.lang.Exception(Throwable)
	 * @param cause anotherThrowable
	 * @see java.lang.Exception#Exception(Throwable)
	 */
	public NoSuchAgentException(Throwable cause) {
		super(cause);
	}

	/**
	 * Gets the agent path in which the error occurred
	 * @return Returns the agentPath.
	 */
	public AgentPath getAgentPath() {
		return agentPath;
	}
	/**
	 * Gets the error level in which the error occurred
	 * @return Returns the errorLevel.
	 */
	public int getErrorLevel() {
		return errorLevel;
	}
	/**
	 * Gets the name of the element that
	 * caused the exception
	 * @return Returns the errorElement.
	 */
	public String getErrorElement() {
		return errorElement;
	}
}
