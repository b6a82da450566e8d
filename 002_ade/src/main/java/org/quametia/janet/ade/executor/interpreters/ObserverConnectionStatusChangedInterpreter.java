/*
 * Passes an observer node's connect or disconnect to the executor anchor. The anchor is found in
 * the node object space via the base class, so this works only after StartInterpreter has stored
 * it.
 */
package org.quametia.janet.ade.executor.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.ObserverConnectionStatusChangedCommand;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Passes a connect or disconnect of an observer node on to the executor anchor.
 */
public class ObserverConnectionStatusChangedInterpreter
	extends ExecutorInterpreter
	implements IInterpreter
{
	public void execute(CommandAccessor cmdAccessor) {
		if(cmdAccessor.getCommand() instanceof ObserverConnectionStatusChangedCommand) {
			ObserverConnectionStatusChangedCommand command =
				(ObserverConnectionStatusChangedCommand)cmdAccessor.getCommand();
			ExecutorAnchor anchor = this.getExecutorAnchor(cmdAccessor);
			// The flag tells the anchor whether the observer name is being connected (true) or
			// disconnected (false).
			anchor.setConnectedObserverNodeName(command.isConnect(), command.getObserverNodeName());
		}
	}
	
	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.janet." +
			"ade.commands.ObserverConnectionStatusChangedCommand");
	}
}
