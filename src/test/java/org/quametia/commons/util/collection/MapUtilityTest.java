/*
 * Checks MapUtility on small Hashtables of Integer values: the smallest value lookup keeps ties,
 * the greatest is null for an empty map, reverse lookup by value, and putAll filling a map from
 * each value to the keys listed under it.
 */
package org.quametia.commons.util.collection;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import org.junit.Test;

public class MapUtilityTest {

	/**
	 * Builds a Hashtable from alternating key and value; int literals autobox to the Integer the
	 * utility casts to. An odd length overruns the array, and Hashtable refuses null keys or
	 * values.
	 */
	static Map sizes(Object[] keysAndValues) {
		Map map = new Hashtable();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	@Test
	public void smallestKeepsEveryTie() {
		Map map = sizes(new Object[] { "X", 1, "Y", 1, "Z", 3 });
		// Compared as sets, as Hashtable iteration order, and so the order of ties, is
		// unspecified.
		assertEquals(new HashSet(Arrays.asList("X", "Y")), new HashSet(MapUtility.getKeysWithSmallestIntegerValue(map)));
		// Trace: 4, 0, 2 gives smallest 0, held only by B.
		assertEquals("B", MapUtility.getKeyWithSmallestIntegerValue(sizes(new Object[] { "A", 4, "B", 0, "C", 2 })));
		assertTrue(MapUtility.getKeysWithSmallestIntegerValue(new Hashtable()).isEmpty());
	}

	@Test
	public void greatestIsNullForEmptyMap() {
		assertNull(MapUtility.getKeyWithGreatestIntegerValue(new Hashtable()));
		Map map = new Hashtable();
		// Association keys are equal by content, so a new Association with Y and p1 matches the
		// stored key.
		map.put(new Association("X", "p1"), Integer.valueOf(4));
		map.put(new Association("Y", "p1"), Integer.valueOf(7));
		assertEquals(new Association("Y", "p1"), MapUtility.getKeyWithGreatestIntegerValue(map));
		// a single key is taken even when its value is the smallest int
		assertEquals("only", MapUtility.getKeyWithGreatestIntegerValue(sizes(new Object[] { "only", Integer.MIN_VALUE })));
	}

	@Test
	public void keyOfValueIsReverseLookup() {
		Map map = sizes(new Object[] { "a", 1, "b", 2 });
		assertEquals("b", MapUtility.getKeyOfValue(map, Integer.valueOf(2)));
		// No key holds 3, so the result is null.
		assertNull(MapUtility.getKeyOfValue(map, Integer.valueOf(3)));
	}

	@Test
	public void putAllFillsInvertedMultimap() {
		// as the distributor fills capabilitiesByCandidateNodeName: path -> node names
		Map byNode = new Hashtable();
		// Trace: n0 gets app.cap1, n1 gets app.cap1 then app.cap2, so two keys with appends kept
		// in call order.
		MapUtility.putAll(byNode, "app.cap1", Arrays.asList("n0", "n1"));
		MapUtility.putAll(byNode, "app.cap2", Arrays.asList("n1"));
		assertEquals(Arrays.asList("app.cap1"), byNode.get("n0"));
		assertEquals(Arrays.asList("app.cap1", "app.cap2"), byNode.get("n1"));
		assertEquals(2, byNode.size());
	}
}
