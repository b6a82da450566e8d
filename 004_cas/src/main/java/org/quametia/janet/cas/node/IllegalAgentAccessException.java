package org.quametia.janet.cas.node;

/**
 * This exception is thrown when an agent tries to execute a method on its
 * Anchor that is not one exposed by its agent interface class.
 */
public class IllegalAgentAccessException extends Exception
{
	/**
	 * This is a checked exception, so methods that throw it must declare it. The constructors
	 * mirror Exception's.
	 */
	public IllegalAgentAccessException()
	{
		super();
	}

	public IllegalAgentAccessException(String message)
	{
		super(message);
	}

	public IllegalAgentAccessException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public IllegalAgentAccessException(Throwable cause)
	{
		super(cause);
	}
}
