/*
 * Supplies a command on request, taking no arguments to choose it.
 */
package org.quametia.janet.cas.scheduling;

public interface ICommandEvaluator
{
	ICommand get();
}
