/*
 * Takes delivery of a command envelope, returning nothing and declaring no checked exception.
 */
package org.quametia.janet.cas.scheduling;

public interface ICommandAcceptor
{
	void accept(CommandEnvelope envelope);
}
