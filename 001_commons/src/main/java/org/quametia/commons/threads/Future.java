/*
 * Holds a one-shot Latch that waiting threads block on until signal releases it, plus a name, a
 * verbose flag, a captured exception and a list of history items. acquire waits without limit;
 * acquire with a positive timeout waits at most that long and throws TimeoutException if no signal
 * arrived, and zero means no limit. The flags signaled, holds and timeoutOccurred are read and
 * written under lock, so signal and a timed wait see each other's changes; holds is true only
 * while a timed wait is in progress.
 */
package org.quametia.commons.threads;

import EDU.oswego.cs.dl.util.concurrent.Latch;

import java.util.ArrayList;
import java.util.List;

import org.quametia.commons.IHistorizable;
import org.quametia.commons.IHistorySummary;
import org.quametia.commons.INamedObject;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.logging.ErrorLogger;

/**
 * Future represents an answer reference for any kind of sender
 * 
 */
public abstract class Future implements INamedObject, ISignalable, IHistorizable {
	
	List historyItems = new ArrayList();
	
	public Future() {	
	}
	
	public Future(String name) {
		this.name = name;
	}

	protected String name = null;
	protected Latch latch = new Latch();
	protected boolean timeoutOccurred = false;
	protected boolean signaled = false;
	protected Object lock = new Object();
	protected Exception exception = null;
	protected boolean holds = false;
	
	/**
	 *  a name for this future(needed for debugging)
	 * 
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * allows to determine whether this future recieved no result in time
	 * @return boolean
	 */
	public boolean isTimeout() {
		return timeoutOccurred;
	}
	
	protected boolean verbose = false;
    
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean isVerbose() {
        return verbose;
    }
	
	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	
	public void acquire() {
		try {
			synchronized(latch) {
				if (isVerbose()) System.out.println("future " + getName() + " waiting for result ...");
				latch.acquire();
			}
		} catch (InterruptedException e) {
			// An interrupt ends the wait without a result and is stored as the exception instead
			// of being thrown.
			setException(e);
			System.err.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
	}
	

	public void acquire(long timeoutInMillisOrZero) throws IllegalArgumentException, TimeoutException {
		
		if (timeoutInMillisOrZero < 0) throw new IllegalArgumentException(" timeoutInMillisOrZero must be 0 or greater!");
		
		// E.g. 0 falls back to the unlimited acquire, while 500 waits at most half a second.
		if (timeoutInMillisOrZero == 0) {
			acquire();
			return;
		}
		
		try {
			primAcquire(timeoutInMillisOrZero);
		} catch (TimeoutException e) {
			setException(e);
			throw e;
		}
		
	}

	protected void primAcquire(long milliseconds)
		throws TimeoutException {
		try {
			if (isVerbose()) System.out.println("future " + getName() + " waiting for result ...");
			synchronized(lock) { 
				holds = true;
			}
			latch.attempt(milliseconds);
			
			synchronized(lock) {
				holds = false;
				// attempt returns on release or when time runs out; signaled, set only by signal,
				// tells the two cases apart.
				if (!signaled) {
					timeoutOccurred = true;
					throw new TimeoutException("timeout period expired waiting for latch of future " + StringUtility.print(getName())); 	
				}
			}
			
		} catch (InterruptedException e) {
			synchronized(lock) {
				holds = false;
			}
			setException(e);
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}

	public boolean hasException() {
		return getException() != null;
	}
	
	public void signal() {
		synchronized(lock) {
			signaled = true;
			holds = false;
			// The latch stays released once released, so current waiters wake and any later
			// acquire returns at once.
			latch.release();
		}
		
	}

	public boolean holds() {
		synchronized(lock) {
			return holds;
		}
	}

	public List getHistoryItems() {
		return historyItems;
	}

	public void createHistorySummary(IHistorySummary historySummary) {
		historySummary.create(getHistoryItems());
	}
	
	
	public void addHistoryItems(List items) {
		historyItems.addAll(items);
	}

}
