/*
 * Serializable IListEvaluator around an ArrayList; the List constructor copies the given elements,
 * while get returns the internal list itself, so callers can change it.
 */
package org.quametia.commons.util.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListHolder
implements IListEvaluator, Serializable {
	
	protected List list = new ArrayList();
	
	public ListHolder() {		
	}
	
	public ListHolder(Object object) {
		list.add(object);
	}
		
	public ListHolder(List list) {
		this.list.addAll(list);
	}
	
	public List get() {
		return this.list;
	}
}
