/*
 * Checked exception with a message, optionally keeping the underlying cause.
 */
package org.quametia.janet.cas.node;

public class DescriptorParseException extends Exception {

	public DescriptorParseException(String message) {
		super(message);
	}

	public DescriptorParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
