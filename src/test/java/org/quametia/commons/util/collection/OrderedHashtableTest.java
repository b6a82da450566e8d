/*
 * Checks that an OrderedHashtable lists its values by each key's first insertion, using put and
 * remove.
 */
package org.quametia.commons.util.collection;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class OrderedHashtableTest {

	@Test
	public void valuesComeInFirstInsertionOrder() {
		OrderedMap map = new OrderedHashtable();
		map.put("c", "1");
		map.put("a", "2");
		map.put("b", "3");
		map.put("c", "4");
		map.remove("a");
		map.put("a", "5");
		// "c" keeps its first slot but takes its new value "4", while "a" is removed and put
		// again, so it moves behind "b": 4, 3, 5.
		assertEquals(Arrays.asList("4", "3", "5"), map.valuesInOrder());
	}
}
