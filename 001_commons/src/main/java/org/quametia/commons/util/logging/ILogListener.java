/*
 * Receiver of log output, taking either one LogEntry or a list of entries.
 */
package org.quametia.commons.util.logging;

import java.util.List;

public interface ILogListener {

    void log(LogEntry entry);


    void log(List entries);
}
