/*
 * Returns list elements in order without end, wrapping to index 0 after the last one; pos holds
 * the next index and is reset only on the following call.
 */
package org.quametia.commons.util.collection;

import java.util.List;

public class CircularIterator {

	protected List list = null;
	protected int pos = 0;

	protected CircularIterator() {}

	public CircularIterator(List list) throws IllegalArgumentException {
		if (list.isEmpty()) {
			throw new IllegalArgumentException("list must not be empty");
		}
		this.list = list;
	}

	public Object next() {
		if (list.size() == this.pos) this.pos = 0;
		Object obj = list.get(this.pos);
		this.pos++;
		return obj;
	}
}
