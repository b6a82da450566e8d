package org.quametia.janet.ade.executor;

import org.quametia.commons.threads.IExecutable;

/**
 * Periodic task that adds one observing period, in milliseconds, to the anchor's waiting times on
 * each run. The argument is ignored.
 */
public class ObserveWaitingCommandsExecutable implements IExecutable {

	// parent anchor
	protected ExecutorAnchor anchor = null;
	
	// observing period in milliseconds
	protected long period = -1;
	
	/**
	 * Default constructor
	 */
	public ObserveWaitingCommandsExecutable() {
		super();
	}

	/**
	 * @param anchor
	 * @param period : milliseconds
	 */
	public ObserveWaitingCommandsExecutable(ExecutorAnchor anchor, long period) {
		super();
		this.anchor = anchor;
		this.period = period;
	}

	/**
	 * @see org.quametia.commons.threads.IExecutable#execute(java.lang.Object)
	 */
	public void execute(Object object) {
		// Needs the two-argument constructor, because the default one leaves anchor null.
		anchor.addWaitingTimes( this.period );
	}

}
