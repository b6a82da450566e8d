/*
 * Checked exception with only a message; callers must catch or declare.
 */
package org.quametia.commons.util.xml;

public class XMLParseException extends Exception {

    public XMLParseException(String message) {
        super(message);
    }
}
