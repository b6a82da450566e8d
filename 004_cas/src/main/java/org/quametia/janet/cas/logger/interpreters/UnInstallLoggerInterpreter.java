/*
 * Undoes InstallLoggerInterpreter for one logger server. It derives the same two object-space keys
 * from the server path in the command, then removes and stops the collector. It also removes the
 * listener and raises an event asking for it to be taken off the node logger, and returns the
 * removed listener.
 */
package org.quametia.janet.cas.logger.interpreters;

import org.quametia.commons.events.Event;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.logging.ILogListener;
import org.quametia.commons.util.logging.RemoveLogListenerParams;
import org.quametia.janet.cas.logger.LogCollector;
import org.quametia.janet.cas.logger.commands.UnInstallLoggerCommand;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.spaces.IObjectSpace;

public class UnInstallLoggerInterpreter extends LoggerInterpreter  {
    public void execute(CommandAccessor cmdAccessor) {
        if(cmdAccessor.getCommand() instanceof UnInstallLoggerCommand) {
    		UnInstallLoggerCommand cmd = (UnInstallLoggerCommand)cmdAccessor.getCommand();
    		
    		uninstallLoggerListener(cmdAccessor, cmd);
        }
    }

	protected ILogListener uninstallLoggerListener(CommandAccessor cmdAccessor, 
			UnInstallLoggerCommand cmd) {
		
		String listenerKey = cmd.getAgentPathToLoggerServer().getQualifiedPathName();
		String collectorKey = getCollectorKey(listenerKey);
		IObjectSpace os = cmdAccessor.getApplicationObjectSpace();
		
		//Stop the collector; both keys are removed, so a later install adds a listener again
		LogCollector logCollector = (LogCollector)os.remove(collectorKey);
		// A missing collector, for example when nothing was installed for that path, is skipped
		// rather than stopped.
		if (logCollector != null) {
			logCollector.stop();
		}
		
		//get listener		
        ILogListener logListener = (ILogListener)os.remove(listenerKey);
        
        // The remove event is raised whatever the removal above returned.
        RemoveLogListenerParams params = new RemoveLogListenerParams(logListener, cmdAccessor.getLogger()); 
        Event event = new Event("EVENT_REMOVE_LOG_LISTENER", params);
        cmdAccessor.getNodeEventRegistry().occured(event);                
        return logListener;
	}

	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.janet.cas.logger.commands.UnInstallLoggerCommand");
	}
}
