/*
 * Checks that each ListUtility.toList gives a new, modifiable list independent of its source, that
 * a single object becomes a one element list, and that getIntersection keeps the first list's
 * order.
 */
package org.quametia.commons.util.collection;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ListUtilityTest {

	@Test
	public void arrayFormGivesModifiableListKeepingNulls() {
		String[] array = { "b", null, "a" };
		List list = ListUtility.toList(array);
		assertEquals(Arrays.asList("b", null, "a"), list);
		// Trace: reversed gives a, null, b; removing b leaves a, null; adding c gives a, null, c.
		Collections.reverse(list);
		list.remove("b");
		list.add("c");
		assertEquals(Arrays.asList("a", null, "c"), list);
		// The source array is untouched by changes to the list.
		assertArrayEquals(new String[] { "b", null, "a" }, array);
		assertTrue(ListUtility.toList(new Object[0]).isEmpty());
	}

	@Test
	public void collectionFormIsACopyAndSingleObjectIsWrapped() {
		List source = Arrays.asList("b", "a");
		List copy = ListUtility.toList(source);
		Collections.sort(copy);
		// Arrays.asList is fixed size, so a working add proves the copy is a new list.
		copy.add("c");
		assertEquals(Arrays.asList("b", "a"), source);
		assertEquals(Arrays.asList("a", "b", "c"), copy);
		// a String is one element, not a collection
		List single = ListUtility.toList("node");
		single.add("other");
		assertEquals(Arrays.asList("node", "other"), single);
	}

	@Test
	public void intersectionKeepsOrderOfFirstList() {
		List a = Arrays.asList("x", "y", "z");
		// Trace: x is in the second list, y is not, z is, so x, z in the first list's order, not
		// z, x.
		assertEquals(Arrays.asList("x", "z"), ListUtility.getIntersection(a, Arrays.asList("z", "x", "w")));
		assertTrue(ListUtility.getIntersection(a, Arrays.asList("w")).isEmpty());
	}
}
