/*
 * Hands out an IObjectSpace; implementations decide which instance is returned.
 */
package org.quametia.janet.cas.spaces;

public interface IObjectSpaceProvider {
	
	public IObjectSpace getObjectSpace();

}
