package org.quametia.janet.ade.executor.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.CancelReduceLoadCommand;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Cancels a pending load reduction: the eviction tokens are removed
 * and the executor is no longer marked as above the threshold.
 */
public class CancelReduceLoadInterpreter
	extends ExecutorInterpreter
	implements IInterpreter
{
	/**
	 * Removing the tokens makes existsToken fail, so a running InterruptibleReduceLoadInterpreter
	 * stops at its next token check. This also clears the above-threshold flag that
	 * ReduceLoadInterpreter sets for a full eviction.
	 */
	public void execute(CommandAccessor cmdAccessor) {
		if(cmdAccessor.getCommand() instanceof CancelReduceLoadCommand) {
			ExecutorAnchor anchor = this.getExecutorAnchor(cmdAccessor);
			anchor.removeTokens();
			anchor.setAboveThreshold(false);
			anchor.logInterruptedReduceLoadCommand(cmdAccessor.getCommandId());
		}
	}
	
	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.janet." +
			"ade.commands.CancelReduceLoadCommand");
	}
}
