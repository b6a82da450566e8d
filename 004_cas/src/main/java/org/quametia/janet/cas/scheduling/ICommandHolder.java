/*
 * Gives access to the command that an implementing object carries.
 */
package org.quametia.janet.cas.scheduling;

public interface ICommandHolder
{
	ICommand getCommand();
}
