/*
 * Stateless command that triggers StartInterpreter, identified by its QualifiedName string.
 */
package org.quametia.janet.ade.demo.fibonacci;

import org.quametia.janet.cas.scheduling.ICommand;

/**
 * Command handled by the StartInterpreter.
 */
public class StartCommand implements ICommand {

	/**
	 * StartInterpreter.commandNames returns this value, so changing it changes which command that
	 * interpreter lists.
	 */
	public static final String QualifiedName = "org.quametia.commons.janet.ade.demo.fibonacci.StartCommand";

	/**
	 * {@inheritDoc}.
	 */
	public String getQualifiedName() {
		return QualifiedName;
	}

	/**
	 * {@inheritDoc}.
	 */
	public int getPriority() {
		return 2;
	}

	/**
	 * {@inheritDoc}.
	 */
	public String toLogString() {
		return "StartCommand";
	}

	/**
	 * {@inheritDoc}.
	 */
	public Object clone() throws CloneNotSupportedException {
		// With no fields, the shallow copy from super.clone is complete.
		final StartCommand cmd = (StartCommand)super.clone();
		return cmd;
	}
}
