package org.quametia.commons.util.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.quametia.commons.util.RandomUtility;

/**
 * Every toList returns a new, modifiable list in source order.
 */
public class ListUtility {

	private ListUtility() {}

	/**
	 * Null slots are kept.
	 */
	public static List toList(Object[] array) {
		List list = new ArrayList(array.length);
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}

	/**
	 * Returns a copy of the collection.
	 */
	public static List toList(Collection collection) {
		return CollectionUtility.toList(collection);
	}

	public static List toList(Object object) {
		return CollectionUtility.toList(object);
	}

	/**
	 * The elements of a that are in b too, in the order of a.
	 */
	public static List getIntersection(List a, List b) {
		List intersection = new ArrayList();
		for (Iterator it = a.iterator(); it.hasNext();) {
			Object object = it.next();
			if (b.contains(object)) intersection.add(object);
		}
		return intersection;
	}

	public static Object pickAtRandom(List list) {
		return list.get(RandomUtility.Instance.nextInt(list.size()));
	}
}
