/*
 * Sink that receives log output as a single plain text string.
 */
package org.quametia.commons.util.logging;

public interface ILogPrinter {

    void log(String text);
}
