/*
 * Interpreter registered for the null command name. If it is ever asked to execute, it logs an
 * error and fails an assertion instead of doing any work.
 */
package org.quametia.janet.cas.node.interpreters;

import java.io.Serializable;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class NullInterpreter implements IInterpreter, Serializable {

	public void execute(CommandAccessor cmdAccessor) {
		cmdAccessor.getLogger().error("NullInterpreter must not execute!");
		AssertUtility.assertTrue(false);
	}

	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.cas.node.commands.NullCommand");
	}
}
