package org.quametia.commons.util.collection;

import java.util.Arrays;

public class ArrayUtility {

	private ArrayUtility() {}

	public static boolean contains(Object[] array, Object object) {
		return indexOf(array, object) >= 0;
	}

	/**
	 * The position of the first element equal to object, or -1.
	 */
	public static int indexOf(Object[] array, Object object) {
		return Arrays.asList(array).indexOf(object);
	}
}
