package org.quametia.janet.cas.central.interpreters;

import org.quametia.janet.cas.node.CentralAnchor;
import org.quametia.janet.cas.scheduling.IInterpreter;
import org.quametia.janet.cas.spaces.IObjectSpace;

/**
 * 
 * This abstract base class simplifies writing central interpreters. It encapsulates common functions. 
 *
 */
public abstract class CentralInterpreter implements IInterpreter {


	/**
	 * Returns the CentralAnchor located in the object space.
	 * 
	 * @param objectSpace
	 * @return the CentralAnchor
	 */
	protected CentralAnchor getAnchor(IObjectSpace objectSpace) {
		// This key must match the one used by NodeStartedInterpreter.installNodeAnchor. Anything
		// else stored under it fails the cast.
		return (CentralAnchor)objectSpace.get("NodeAnchor");
	}

}
