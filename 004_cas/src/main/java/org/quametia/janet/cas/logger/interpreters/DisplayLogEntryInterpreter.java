/*
 * Hands the log entries carried by a display command to the view controller that
 * StartViewInterpreter stored under the LoggerServerAnchor key, and the controller prepends them
 * to the log list; commands of other types are ignored.
 */
package org.quametia.janet.cas.logger.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.logger.LoggerServerAnchor;
import org.quametia.janet.cas.logger.commands.DisplayLogEntryCommand;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class DisplayLogEntryInterpreter extends LoggerInterpreter implements IInterpreter  {
    public void execute(CommandAccessor cmdAccessor) {
        if(cmdAccessor.getCommand() instanceof DisplayLogEntryCommand) {
        	DisplayLogEntryCommand cmd = (DisplayLogEntryCommand)cmdAccessor.getCommand();
        	LoggerServerAnchor anchor = getLoggerServerAnchor(cmdAccessor);
        	anchor.getController().log(cmd.getEntries());
        }
    }

	/**
	 * Names the one command this interpreter is registered for.
	 */
	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.cas.node.commands.DisplayLogEntryCommand");
	}
}
