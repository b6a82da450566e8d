/*
 * An interpreter that can also be suspended with a handler and cloned, on top of IInterpreter's
 * two methods.
 */
package org.quametia.janet.cas.scheduling;

import org.quametia.janet.cas.handlers.ISuspensionHandler;

public interface IWorkLoadBalancingInterpreter extends IInterpreter
{
	public void suspend(ISuspensionHandler handler);
	Object clone() throws CloneNotSupportedException;
}
