package org.quametia.commons.timer;

import org.quametia.commons.threads.IExecutable;

/**
 * A extended TimerTask.
 *
 */
public class TimerTask
extends java.util.TimerTask {

	/**
	 * the executable which will be run when the task is executed  
	 */
	protected IExecutable executable = null;
	
	/**
	 * perform the action of the executable
	 */
	public void run() {
		// The parameter field stays null unless a subclass sets it, and executable must be set
		// before the task runs.
		executable.execute(this.parameter);
	}
	
	protected Object parameter = null;

	/**
	 * Constructor 
	 */
	protected TimerTask() {
		
	}

	/**
	 * Constructor
	 * @param executable
	 */
	public TimerTask(IExecutable executable) {
		this.executable = executable;
	}
}
