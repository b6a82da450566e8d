/*
 * Holds suspension state for work-load-balancing interpreters: a handler plus a volatile flag that
 * subclasses can read from other threads.
 */
package org.quametia.janet.cas.scheduling;

import org.quametia.janet.cas.handlers.ISuspensionHandler;

abstract public class AbstractWorkLoadBalancingInterpreter implements IWorkLoadBalancingInterpreter{
	protected volatile boolean suspended = false;
	protected ISuspensionHandler suspensionHandler = null;
	public Object clone() throws CloneNotSupportedException{
		AbstractWorkLoadBalancingInterpreter obj = (AbstractWorkLoadBalancingInterpreter)super.clone();
		
		return obj;
	}
	public void suspend(ISuspensionHandler suspensionHandler){
		// The handler is stored before the volatile flag is set, so a thread that reads suspended
		// as true also sees this handler.
		this.suspensionHandler = suspensionHandler;
		this.suspended = true;
	}
}
