/*
 * Checked exception with only a message; callers must catch or declare.
 */
package org.quametia.commons.util.exception;

public class InsufficientPrivilegeException extends Exception {

    public InsufficientPrivilegeException(String message) {
        super(message);
    }
}
