/*
 * Makes evict commands known to the scheduler by name through commandNames, while execute only
 * checks the command type and does no work on a match. It does not extend the executor base class,
 * so no anchor is looked up.
 */
package org.quametia.janet.ade.executor.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.EvictCommand;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Accepts evict commands; no action is taken for them here.
 */
public class EvictInterpreter
	implements IInterpreter
{
	public void execute(CommandAccessor cmdAccessor) {
		if(cmdAccessor.getCommand() instanceof EvictCommand) {
			
		}
	}
	
	public StringVector commandNames() {
		// The two literals are joined at compile time into the single command name that this
		// interpreter is registered under.
		return new StringVector("org.quametia.commons.janet." +
			"ade.commands.EvictCommand");
	}
}
