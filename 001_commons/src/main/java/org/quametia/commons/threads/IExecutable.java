package org.quametia.commons.threads;

/**
 * an instance of <code>IExecutablue</code> represents the
 * implemention of a single task which can be invoked as
 * an async task.
 *
 */
public interface IExecutable {
		
	/**
	 * What arg holds is up to the component that invokes the task.
	 */
	public void execute(Object arg);

	
}
