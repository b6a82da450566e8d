/*
 * Worker that takes IExecutable tasks from an IQueue and runs them one at a time on the
 * ActiveObject thread through the subclass's execute. The semaphore available counts queued tasks:
 * add enqueues and then releases a permit, remove takes one back only when the queue really
 * removed the task, and getNextPrim blocks on a permit before taking from the queue. The hooks
 * around adding, removing, starting, finishing, suspending and resuming are empty here and may be
 * overridden.
 */
package org.quametia.commons.threads;

import EDU.oswego.cs.dl.util.concurrent.Semaphore;

import org.quametia.commons.util.collection.IQueue;
import org.quametia.commons.util.logging.ErrorLogger;

public abstract class ActiveSchedulingObject extends ActiveObject {
	
	protected IQueue queue = null;
	protected Semaphore available = new Semaphore(0);
	protected volatile boolean executing = false;
	
	protected ActiveSchedulingObject() {
		
	}
	
	public ActiveSchedulingObject(IQueue queue) {
		this.queue = queue;
	}
	
	public ActiveSchedulingObject(IQueue queue, boolean verbose) {
		super(verbose);
		this.queue = queue;
	}
	
	public ActiveSchedulingObject(IQueue queue, boolean verbose, int priority) {
		super(verbose,priority);
		this.queue = queue;
	}
	
	protected void doActivity() {
		IExecutable executable = getNext();
        if (executable != null) {
			executePrimary(executable);
        }
    }

	/**
	 * 
	 * @param o IExecutable
	 */
	protected abstract void execute(IExecutable o);

	protected void executePrimary(IExecutable executable) {
		// Exceptions from a task are logged and swallowed, so the worker thread goes on to the
		// next task; finally always clears executing and calls finishedExecution.
		try {
			startingExecution(executable);
			// Marks a task as running, so isIdle does not report idle while it is in progress.
			executing = true;
			execute(executable);
			executing = false;
			
		} catch (Exception ex) {
			System.out.println("exception occured executing " + executable + " !");
			System.out.println(ex.getMessage());
			ex.printStackTrace();
			ErrorLogger.exception(ex);
			
		} finally {
			executing = false;
			finishedExecution(executable);
		}
	}

	protected void finishedExecution(IExecutable executable) {
	}

	protected void startingExecution(IExecutable executable) {
		
	}

	public void add(IExecutable executable) {
		queue.add(executable);
		available.release();
		executableAdded(executable);
	}

	protected void executableAdded(IExecutable executable) {
	}

	public Object remove(IExecutable executable) {
		// Takes a permit only when the item was actually removed, to keep the count in step with
		// the queue.
		Object removedObject = queue.remove(executable);
		if (removedObject != null)
			LockUtility.acquire(available);
		this.executableRemoved(executable);
		return removedObject;
		
	}

	protected void executableRemoved(IExecutable executable) {
	}

	protected IExecutable getNext() {
		// With no free permit the coming acquire blocks, so suspending and resuming bracket that
		// wait and keep the waiting flag true during it.
		if (!hasNext()) {
			suspending();
			IExecutable next = getNextPrim();
			resuming();
			return next;
		}
		else return getNextPrim();
	}
	
	protected void resuming() {
		waiting = false;
		if (isActive() && isVerbose())
			messageResuming();
	}

	protected void messageResuming() {
		System.out.println("active object " + getName() + " wake up");
	}

	protected void suspending() {
		if (isVerbose()) messageSuspending();
		waiting = true;
	}

	protected void messageSuspending() {
		System.out.println("active object " + getName() + " waiting ...");
	}
	
	public boolean hasNext() {
		return available.permits() > 0;
	}
	
	public long available() {
		return available.permits();
	}

	protected IExecutable getNextPrim() {
		if (isActive()) {
			LockUtility.acquire(available);
			return (IExecutable) queue.getNext();
		}
		return null;
	}

	public boolean isIdle() {
		// Idle needs both an empty permit count and no running task, e.g. zero permits while a
		// task runs is not idle.
		return  available() <=0 && !executing;
	}

	public long getQueueSize() {
		// Returns the permit count, which add and remove keep equal to the number of queued tasks.
		return available();
	}
	
}
