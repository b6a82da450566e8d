/*
 * Checked exception for an attach by key when no attacher is installed for that key.
 */
package org.quametia.janet.cas.spaces;

/**
 * The constructors only pass the message and cause on to Exception.
 */
public class NoInstalledAttacher extends Exception {

	public NoInstalledAttacher() {
		super();
	}

	public NoInstalledAttacher(String message) {
		super(message);
	}

	public NoInstalledAttacher(Throwable cause) {
		super(cause);
	}

	public NoInstalledAttacher(String message, Throwable cause) {
		super(message, cause);
	}

}
