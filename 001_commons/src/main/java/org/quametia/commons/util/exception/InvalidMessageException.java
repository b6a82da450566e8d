/*
 * Checked exception with only a message; callers must catch or declare.
 */
package org.quametia.commons.util.exception;

public class InvalidMessageException extends Exception {

    public InvalidMessageException(String message) {
        super(message);
    }
}
