/*
 * Keeps Comparable elements in ascending order in an ArrayList by linear insertion: add scans from
 * the front and inserts before the first element that compares greater, using the comparator when
 * one is set and compareTo otherwise. All other operations delegate straight to the backing list,
 * so order holds only for changes made through add and addAll. headSet, tailSet and subSet find
 * their bounds by equals through indexOf, not by comparison, and return new SortedList copies.
 */
package org.quametia.commons.util.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class SortedList
   implements Collection {

   protected List sortedList = new ArrayList();
   /**
    * When null, elements are ordered by their own compareTo.
    */
   protected Comparator comparator = null;

   /**
    * Only a strictly greater element stops the scan, so equal elements go after existing ones:
    * inserting 3 into [1, 3, 5] gives [1, 3, 3, 5]. Each insert is linear in the list size.
    */
   public boolean add(Comparable c) {
      for (int i=0; i<this.sortedList.size(); i++) {
         Comparable element = (Comparable)this.sortedList.get(i);
         if (this.comparator != null) {
            if (this.comparator.compare(element, c) > 0) {
               this.sortedList.add(i, c);
               return true;
            }
         }
         else {
            if (element.compareTo(c) > 0) {
               this.sortedList.add(i, c);
               return true;
            }
         }
      }

      this.sortedList.add(c);
      return true;
   }

   /**
    * Returns true whenever the source is non-empty, since every add(Comparable) inserts.
    */
   public boolean addAll(SortedList l) {
      for (Iterator it = l.iterator();it.hasNext();) {
         add((Comparable)it.next());
      }
      return l.size() > 0;
   }

   public void clear() {
      this.sortedList.clear();
   }

   public boolean contains(Object o) {
      return this.sortedList.contains(o);
   }

   public boolean containsAll(Collection c) {
      return this.sortedList.containsAll(c);
   }

   public boolean equals(Object obj) {
      // Compares backing lists, so a SortedList is also reported equal to any List holding the
      // same elements in the same order.
      if (obj instanceof SortedList) return this.sortedList.equals(((SortedList)obj).sortedList);
      return this.sortedList.equals(obj);
   }

   public Object get(int index) {
      return this.sortedList.get(index);
   }

   public int hashCode() {
      return this.sortedList.hashCode();
   }

   public int indexOf(Object o) {
      return this.sortedList.indexOf(o);
   }

   public boolean isEmpty() {
      return this.sortedList.isEmpty();
   }

   public Iterator iterator() {
      return this.sortedList.iterator();
   }

   public int lastIndexOf(Object o) {
      return this.sortedList.lastIndexOf(o);
   }

   public ListIterator listIterator() {
      return this.sortedList.listIterator();
   }

   public ListIterator listIterator(int index) {
      return this.sortedList.listIterator(index);
   }

   public Object remove(int index) {
      return this.sortedList.remove(index);
   }

   public boolean remove(Object o) {
      return this.sortedList.remove(o);
   }

   public boolean removeAll(Collection c) {
      return this.sortedList.removeAll(c);
   }

   public boolean retainAll(Collection c) {
      return this.sortedList.retainAll(c);
   }

   public int size() {
      return this.sortedList.size();
   }

   public List subList(int fromIndex, int toIndex) {
      return this.sortedList.subList(fromIndex, toIndex);
   }

   public Object[] toArray() {
      return this.sortedList.toArray();
   }

   public Object[] toArray(Object[] a) {
      return this.sortedList.toArray(a);
   }

   public String toString() {
      return this.sortedList.toString();
   }

   public SortedList() {

   }

   public SortedList(Comparator comparator) {
      this.comparator = comparator;
   }

   /**
    * Elements of c are inserted one by one, so the result is sorted whatever the order of c; a
    * non-Comparable element throws ClassCastException.
    */
   public SortedList(Collection c) {
      addAll(c);
   }

   public SortedList(SortedList l) {
      addAll(l);
   }

   /**
    * The comparator must be set before addAll so the copied elements are ordered by it rather than
    * by compareTo.
    */
   public SortedList(SortedList l, Comparator comparator) {
      this.comparator = comparator;
      addAll(l);
   }

   public SortedList(Collection c, Comparator comparator) {
      this.comparator = comparator;
      addAll(c);
   }

   public Object first()
      throws NoSuchElementException {
      if (this.sortedList.isEmpty()) throw new NoSuchElementException();
      return this.sortedList.get(0);
   }

   public Object last()
      throws NoSuchElementException {
      if (this.sortedList.isEmpty()) throw new NoSuchElementException();
      return this.sortedList.get(this.sortedList.size() - 1);
   }

   public Comparator comparator() {
      return this.comparator;
   }

   /**
    * The bound is matched by equals and excluded; with duplicates the first occurrence counts. For
    * [1, 3, 5] and 5 the result is [1, 3]. The copy is built without this list's comparator, so it
    * orders by compareTo.
    */
   public SortedList headSet(Object toElement)
      throws IllegalArgumentException {
      int pos = this.sortedList.indexOf(toElement);
      if (pos == -1) throw new IllegalArgumentException("toElement out of range: " + toElement);
      return new SortedList(this.sortedList.subList(0, pos));
   }

   /**
    * Includes fromElement itself: for [1, 3, 5] and 3 the result is [3, 5].
    */
   public SortedList tailSet(Object fromElement) {
      int pos = this.sortedList.indexOf(fromElement);
      if (pos == -1) throw new IllegalArgumentException("fromElement out of range: " + fromElement);
      return new SortedList(this.sortedList.subList(pos, this.sortedList.size()));
   }

   /**
    * fromElement is included and toElement excluded; if toElement occurs before fromElement,
    * subList throws IllegalArgumentException.
    */
   public SortedList subSet(Object fromElement, Object toElement) {
      int fromPos = this.sortedList.indexOf(fromElement);
      if (fromPos == -1) throw new IllegalArgumentException("fromElement out of range: " + fromElement);
      int toPos = this.sortedList.indexOf(toElement);
      if (toPos == -1) throw new IllegalArgumentException("toElement out of range: " + toElement);

      return new SortedList(this.sortedList.subList(fromPos, toPos));
   }

   /**
    * Non-Comparable elements raise ClassCastException here, unlike add(Object), which returns
    * false for them.
    */
   public boolean addAll(Collection c) {
      for (Iterator it = c.iterator();it.hasNext();) {
         add((Comparable)it.next());
      }
      return c.size() > 0;
   }

   /**
    * Rejects non-Comparable objects by returning false instead of throwing; Comparable ones go to
    * add(Comparable), which always inserts.
    */
   public boolean add(Object o) {
      if (o instanceof Comparable) {
         Comparable c = (Comparable)o;
         add(c);
         return true;
      }
      return false;
   }
}
