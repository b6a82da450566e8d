/*
 * Checked exception with only a message; callers must catch or declare.
 */
package org.quametia.janet.cas.node;

public class InvalidCommandException extends Exception {

	public InvalidCommandException(String message) {
		super(message);
	}
}
