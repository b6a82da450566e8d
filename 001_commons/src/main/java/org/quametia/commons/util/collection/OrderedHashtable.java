package org.quametia.commons.util.collection;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * An OrderedMap over a LinkedHashMap: values come in the order their keys were first put.
 */
public class OrderedHashtable extends LinkedHashMap implements OrderedMap {

	public OrderedHashtable() {
	}

	public Collection valuesInOrder() {
		return CollectionUtility.toList(values());
	}
}
