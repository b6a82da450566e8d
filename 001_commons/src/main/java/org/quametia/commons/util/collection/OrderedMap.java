package org.quametia.commons.util.collection;

import java.util.Collection;
import java.util.Map;

/**
 * Represents a ordered map. The supported order of the values is the inserting order. If a inserted object is already
 * in the map then the position will be preserved. If the getter methods then returns a collection of values then it will be returned
 * the object to the position where was inserted last.  
 *
 */
public interface OrderedMap
extends Map {
	
	/**
	 * Values come in insertion order. Re-inserting an existing key keeps its original position.
	 */
	Collection valuesInOrder();
}
