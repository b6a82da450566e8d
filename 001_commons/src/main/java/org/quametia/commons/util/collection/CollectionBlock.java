/*
 * Filters a wrapped collection with an IBooleanBlock predicate, copying each element for which
 * evaluate returns true into a new ArrayList in iteration order, without changing the wrapped
 * collection.
 */
package org.quametia.commons.util.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionBlock {

	protected Collection collection = null;

	protected CollectionBlock() {}

	public CollectionBlock(Collection collection) {
		this.collection = collection;
	}

	public Collection select(IBooleanBlock block) {
		Collection result = new ArrayList();

		for (Iterator it = collection.iterator(); it.hasNext();) {
			Object obj = it.next();
			if (block.evaluate(obj)) {
				result.add(obj);
			}
		}

		return result;
	}
	
	/**
	 * For the list 1, 4, 2, 89 and the predicate value > 2, the result holds 4 and 89.
	 */
	public static Collection example() {
		List l = new ArrayList();
		l.add(new Integer(1));
		l.add(new Integer(4));
		l.add(new Integer(2));
		l.add(new Integer(89));
		
		Collection c = new CollectionBlock(l).select(new IBooleanBlock() {
			public boolean evaluate(Object o) {
				Integer i = (Integer)o;
				return i.intValue() > 2;
			}
		});
		
		return c;
	}
}
