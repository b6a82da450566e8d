/*
 * Start, stop and active-state query shared by active objects such as ActiveObject.
 */
package org.quametia.commons.threads;

public interface ISimpleActiveObject {
	public void start();
	public void stop();
	public boolean isActive();
}
