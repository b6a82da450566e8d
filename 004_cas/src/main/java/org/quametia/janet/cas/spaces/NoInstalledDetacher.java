/*
 * Checked exception for a detach by key when no detacher is installed for that key.
 */
package org.quametia.janet.cas.spaces;

/**
 * The constructors only pass the message and cause on to Exception.
 */
public class NoInstalledDetacher extends Exception {

	public NoInstalledDetacher() {
		super();
	}

	public NoInstalledDetacher(String message) {
		super(message);
	}

	public NoInstalledDetacher(Throwable cause) {
		super(cause);
	}

	public NoInstalledDetacher(String message, Throwable cause) {
		super(message, cause);
	}

}
