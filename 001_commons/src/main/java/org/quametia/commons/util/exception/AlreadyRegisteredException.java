/*
 * Checked exception with only a message; callers must catch or declare.
 */
package org.quametia.commons.util.exception;

public class AlreadyRegisteredException extends Exception {

    public AlreadyRegisteredException(String message) {
        super(message);
    }
}
