package org.quametia.commons.util.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The values of the maps given here are Integers.
 */
public class MapUtility {

	private MapUtility() {}

	/**
	 * All keys that carry the smallest value (ties are kept); empty for an empty map.
	 */
	public static List getKeysWithSmallestIntegerValue(Map map) {
		List keys = new ArrayList();
		int smallest = Integer.MAX_VALUE;
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			int value = ((Integer) entry.getValue()).intValue();
			if (value < smallest) {
				smallest = value;
				keys.clear();
			}
			if (value == smallest) keys.add(entry.getKey());
		}
		return keys;
	}

	/**
	 * One key with the smallest value, or null for an empty map.
	 */
	public static Object getKeyWithSmallestIntegerValue(Map map) {
		List keys = getKeysWithSmallestIntegerValue(map);
		return keys.isEmpty() ? null : keys.get(0);
	}

	/**
	 * One key with the greatest value, or null for an empty map.
	 */
	public static Object getKeyWithGreatestIntegerValue(Map map) {
		Object key = null;
		int greatest = Integer.MIN_VALUE;
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			int value = ((Integer) entry.getValue()).intValue();
			if (key == null || value > greatest) {
				greatest = value;
				key = entry.getKey();
			}
		}
		return key;
	}

	/**
	 * The first key whose value equals the given one, or null.
	 */
	public static Object getKeyOfValue(Map map, Object value) {
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (value == null ? entry.getValue() == null : value.equals(entry.getValue())) return entry.getKey();
		}
		return null;
	}

	/**
	 * Fills an inverted multimap: the key is appended to the list stored under each of the values.
	 */
	public static void putAll(Map map, Object key, List values) {
		for (Iterator it = values.iterator(); it.hasNext();) {
			Object value = it.next();
			List keys = (List) map.get(value);
			if (keys == null) {
				keys = new ArrayList();
				map.put(value, keys);
			}
			keys.add(key);
		}
	}
}
