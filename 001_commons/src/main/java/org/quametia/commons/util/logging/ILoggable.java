/*
 * Implementers report the log events they register, as a raw List.
 */
package org.quametia.commons.util.logging;

import java.util.List;

public interface ILoggable {

    public List registeredLogEvents();
}
