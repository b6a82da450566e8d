package org.quametia.commons.threads;

import java.io.Serializable;

/**
 * allows to keep the result and to signal to a possibly
 * waiting client through the use of super latch class
 *
 */
public class FutureResult extends Future {

	public FutureResult() {}
	
	public FutureResult(String name) {
		this.name = name;
	}
	
	public FutureResult(String name, boolean verbose) {
		this.name = name;
		this.verbose = verbose;
	}
	
	/**
	 * Waits without limit only while result is null; setResult(null) still opens the latch, so
	 * later waits return at once with null.
	 */
	public Serializable getResult() {
		if (result == null) {
			acquire();
		}
		return result;
	}
	
	public Serializable getResult(int timeoutPeriod) throws 
		IllegalArgumentException, TimeoutException {
	
		// After a timeout, later calls return the current result, null if still unset, without
		// waiting.
		if (result == null && !timeoutOccurred) {
			acquire(timeoutPeriod);
		}
		return result;
	}

	public void setResult(Serializable result) {
		// The result is stored before signal so a woken waiter sees it.
		this.result = result;
		if (isVerbose()) System.out.println("future " + getName() + " has received result");
		signal();
	}

	protected Serializable result = null;

}
