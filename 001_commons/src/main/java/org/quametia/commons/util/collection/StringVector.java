/*
 * Wraps a java.util.Vector to hold only Strings: the single-element add, set and insert methods
 * take String arguments, and the Collection-based addAll methods check every element before adding
 * any. Reads cast elements back to String, and most other methods delegate directly to the Vector,
 * whose methods synchronize on it per call.
 */
package org.quametia.commons.util.collection;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class StringVector {
	
	protected Vector strings = new Vector();
	
	public Iterator iterator() {
		return strings.iterator();
	}
	
	public StringVector() {
		
	}
	
	/**
	 * Copies through an array, so the new vector shares the String elements but not the Vector
	 * itself.
	 */
	public StringVector(StringVector vector) {
		this(vector.toArray());
	}
	
	/**
	 * This constructor converts a string array into a string vector.
	 * @param stringArray
	 */
	public StringVector(String[] stringArray) {
		for (int i=0;i<stringArray.length;i++) {
			this.strings.add(stringArray[i]);
		}
	}
	
	/**
	 * A non-String element throws IllegalArgumentException before anything is added, since addAll
	 * validates first.
	 */
	public StringVector(Collection stringCollection) {
		addAll(stringCollection);
	}
	
	/**
	 * Creates a string vector with a one value stored.
	 * @param string
	 */
	public StringVector(String string) {
		add(string);
	}
	
	public void add(int index, String element) {
		strings.add(index, element);
	}

	public boolean add(String element) {
		return strings.add(element);
	}
	
	public boolean addAll(int index, Collection c) throws IllegalArgumentException {
		checkContainsStringsOnly(c);
		
		return strings.addAll(index, c);
	}

	public boolean addAll(Collection c) throws IllegalArgumentException {
		checkContainsStringsOnly(c);	
		
		return strings.addAll(c);
	}	
	
	/**
	 * Checks the whole collection before the Vector is touched, so a rejected collection leaves
	 * this vector unchanged; for ["a", 1] nothing is added and the message names 1.
	 */
	protected void checkContainsStringsOnly(Collection c) throws IllegalArgumentException {
		for (Iterator it = c.iterator(); it.hasNext();) {
			Object obj = it.next();
			boolean isString = (obj instanceof String);
			if (!isString) throw new IllegalArgumentException("collection contains non-string value: " + obj);
		}
	}
	
	/**
	 * Needs no element check because the source holds only Strings; copies one by one and returns
	 * true even for an empty source.
	 */
	public boolean addAll(StringVector v) {
		for (Iterator it = v.iterator();it.hasNext();) {
			this.strings.add(it.next());
		}
		return true;
	}
	
	public boolean contains(String element) {
		return strings.contains(element);
	}
	
	public boolean containsAll(Collection c) {
		return strings.containsAll(c);
	}
	
	public Enumeration elements() {
		return strings.elements();
	}
	
	/**
	 * A StringVector is also reported equal to any List with the same strings in the same order;
	 * hashCode comes from the same Vector, so equal vectors hash alike.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof StringVector) return strings.equals(((StringVector)obj).strings);
		return strings.equals(obj);
	}
	
	public String firstElement() {
		return (String)strings.firstElement();
	}
	
	public String get(int index) {
		return (String)strings.get(index);
	}
	
	public int hashCode() {
		return strings.hashCode();
	}
	
	public int indexOf(String element) {
		return strings.indexOf(element);
	}
	
	public int indexOf(String elem, int index) {
		return strings.indexOf(elem, index);
	}
	
	public void insertElementAt(String elem, int index) {
		strings.insertElementAt(elem, index);
	}
	
	public boolean isEmpty() {
		return strings.isEmpty();
	}
	
	public String lastElement() {
		return (String)strings.lastElement();
	}
	
	public int lastIndexOf(String elem) {
		return strings.lastIndexOf(elem);
	}
	
	public int lastIndexOf(String elem, int index) {
		return strings.lastIndexOf(elem, index); 
	}
	
	public String remove(int index) {
		return (String)strings.remove(index);
	}
	
	public boolean remove(String o) {
		return strings.remove(o);
	}
	
	public boolean removeAll(Collection c) {
		return strings.removeAll(c);
	}
	
	public void removeAllElements() {
		strings.removeAllElements();
	}

	public boolean removeElement(String elem) {
		return strings.removeElement(elem);
	}
	
	public void removeElementAt(int index) {
		strings.removeElementAt(index); 
	}
	
	public String set(int index, String element) {
		return (String)strings.set(index, element);
	}
	
	public int size() {
		return strings.size();
	}
	
	public String toString() {
		return strings.toString();
	}

	/**
	 * Builds a new array on each call, so changes to it do not reach the vector.
	 */
	public String[] toArray() {
		String[] array = new String[strings.size()];
		for (int i=0;i < strings.size();i++) {
			array[i] = (String)strings.get(i);
		}
		return array;
	}
	
	/**
	 * Returns a new Vector copy, unlike iterator and elements, which work on the live storage.
	 */
	public List toList() {
		List list = new Vector();
		for (int i=0;i < strings.size();i++) {
			list.add(strings.get(i));
		}
		return list;		
	}
}
