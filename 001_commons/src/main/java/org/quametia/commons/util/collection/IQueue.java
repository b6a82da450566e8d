/*
 * Declares a queue contract where hasNext and getNext step through elements, alongside add,
 * remove, size and iteration.
 */
package org.quametia.commons.util.collection;

import java.util.Iterator;

public interface IQueue {

	public boolean hasNext();

	public Object getNext();

	public boolean add(Object obj);

	public Object remove(Object obj);

	public int size();

	public boolean isEmpty();

	public Iterator iterator();
}
