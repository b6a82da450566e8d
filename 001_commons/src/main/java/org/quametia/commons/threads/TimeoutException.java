package org.quametia.commons.threads;

/**
 * Thrown when a wait ends before its future was signalled. Not an InterruptedException, so it is not
 * swallowed where interrupts are caught.
 */
public class TimeoutException extends Exception {

	public TimeoutException(String message) {
		super(message);
	}
}
