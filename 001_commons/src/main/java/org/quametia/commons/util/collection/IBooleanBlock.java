package org.quametia.commons.util.collection;

/**
 * A block interface which should return a boolean value for a evaluated object. 
 *
 */
public interface IBooleanBlock {
	
	/**
	 * Returns a boolean value from an object.
	 * @param obj the object which should be evaluated 
	 * @return the determined value for obj
	 */
    boolean evaluate(Object obj);
}
