/*
 * Static helpers that copy collections into sets, lists and string arrays, and find elements that
 * repeat across a list of lists. Each method builds a new container and fills it in one pass over
 * the input iterator.
 */
package org.quametia.commons.util.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CollectionUtility {

	private CollectionUtility() {}

	/**
	 * Retrieves all duplicates of a list of lists.
	 * @param listOfLists list of lists
	 * @return duplicates of a list of lists.
	 */
	public static Set duplicates(List listOfLists) {
		Set duplicates = new HashSet();

		Set allObjects = new HashSet();
		for (Iterator it = listOfLists.iterator();it.hasNext();) {
			List list = (List)it.next();
			for (Iterator itList = list.iterator(); itList.hasNext();) {
				Object object = itList.next();
				// An element seen a third time is added again to a HashSet and so still appears
				// once; for [[a, b], [b, c, b]] the result is {b}. Equality follows equals and
				// hashCode.
				if (allObjects.contains(object)) duplicates.add(object);
				else allObjects.add(object);
			}
		}

		return duplicates;
	}

	public static Set toSet(Collection collection) {
		Set set = new HashSet();
		for (Iterator it = collection.iterator();it.hasNext();) {
			set.add(it.next());
		}
		return set;
	}

    public static List toList(Collection collection) {
        List list = new ArrayList();
        for (Iterator it = collection.iterator(); it.hasNext();) {
            list.add(it.next());
        }
        return list;
    }

    public static List toList(Object object) {
        List list = new ArrayList();
        list.add(object);
        return list;
    }

    public static String[] toStringArray(Collection collection) {
        int size = collection.size();
        String[] array = new String[size];
        Iterator it = collection.iterator();
        // Loops by the size read beforehand and casts each element, so any non-String element
        // raises ClassCastException.
        for (int i=0;i<size;i++) {
            array[i] = (String)it.next();
        }
        return array;
    }
}
