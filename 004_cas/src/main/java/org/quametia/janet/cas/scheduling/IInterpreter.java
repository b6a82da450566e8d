/*
 * Executes a command given through its accessor, and returns a list of command names.
 */
package org.quametia.janet.cas.scheduling;

import org.quametia.commons.util.collection.StringVector;

public interface IInterpreter
{
	void execute(CommandAccessor command);
	StringVector commandNames();
}
