/*
 * Runs the subclass's doActivity over and over on a thread of its own between start and stop;
 * subclasses also supply isDaemon. start creates a new thread under activeLock only when inactive,
 * copying the daemon flag and priority into it. stop clears the active flag and the thread
 * reference, which ends the run loop once the current doActivity returns. The priority field is
 * kept while inactive, so a priority set before start applies to the next thread.
 */
package org.quametia.commons.threads;

import org.quametia.commons.INamedObject;

public abstract class ActiveObject implements Runnable, ISimpleActiveObject, INamedObject {
	
	protected String name = "";
	protected boolean verbose = false;
	protected transient Thread thread = null;
	protected boolean isActive = false;
	protected Object activeLock = new Object();
	protected int priority = Thread.NORM_PRIORITY;
	
	protected boolean waiting = false;

	public ActiveObject() {
		
	}
	
	public ActiveObject(boolean verbose) {
		this.setVerbose(verbose);
	}
	
	public ActiveObject(boolean verbose, int priority) {
		this.setVerbose(verbose);
		this.priority = priority;
	}
	
	public void run() {
		while (isActive()) {
			Thread currentThread = Thread.currentThread();
			// The loop ends as soon as stop nulls thread or a later start replaces it, so each
			// thread only serves the run it was started for.
			while( thread == currentThread) {
				doActivity();
			}
			// thread no longer names this thread, so a later start has its own thread; leave.
			return;
		}	
	}

	protected abstract void doActivity();
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPriority() {
		if (isActive()) {
			thread.getPriority();
		}
		
		return priority;
	}

	public void setPriority(int priority) {
		synchronized(activeLock) {
			if (isActive) {
				thread.setPriority(priority);
			}
			// Stored even when inactive, so the next start passes it to its new thread.
			this.priority = priority;
		}
	}

	public boolean isActive() {
		synchronized(activeLock) {
			return isActive;
		}
	}

	public synchronized void start() {
		synchronized(activeLock) {
			if (!isActive) {
				thread = new Thread(this);
				thread.setDaemon(isDaemon());
				thread.setPriority(priority);
				isActive = true;
				if (isVerbose()) messageStarting();
				thread.start();
			}
		}
	}
	
	protected void messageStarting() {
		System.out.println("started active object " + getName());
	}
	
	
	public synchronized void stop() {
		synchronized(activeLock) {
			if (!isActive) return;		
			
			setActive(false);
			thread = null;
			notify();
			if (isVerbose()) messageStopping();
		}
	}
	
	protected void messageStopping() {
		System.out.println("active object " + getName() + " stopped");
	}

	protected void setActive(boolean isActive) {
		synchronized(activeLock) {
			this.isActive = isActive;
		}
	}
	
	protected abstract boolean isDaemon();

	protected boolean isVerbose() {
		return verbose;
	}
	
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
}
