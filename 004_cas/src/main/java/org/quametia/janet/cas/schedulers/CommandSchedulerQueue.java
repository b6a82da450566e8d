/*
 * Keeps a first-in, first-out queue of arbitrary objects in one LinkedList guarded by a reentrant
 * read-write lock that favours writers. add appends at the tail and getNext takes from the head,
 * both under the write lock. isEmpty, size, hasNext and iterator only read, so they use the read
 * lock. Each method releases the lock in finally only if it acquired it, and an interrupt while
 * waiting is printed and turned into a fallback value (null, false, true or 0) instead of being
 * rethrown.
 */
package org.quametia.janet.cas.schedulers;

import EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock;

import java.util.Iterator;
import java.util.LinkedList;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.IQueue;

public class CommandSchedulerQueue implements IQueue {
    protected LinkedList list = new LinkedList();
    
    protected EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock lock = new ReentrantWriterPreferenceReadWriteLock();
    
    /**
     * Removes and returns the oldest element. LinkedList.removeFirst throws NoSuchElementException
     * on an empty list, so callers check hasNext or isEmpty first. The check for the head and its
     * removal happen under one write lock, so two consumers cannot take the same element.
     */
    public Object getNext() {
    	boolean acquired = false;
    	try {
    		lock.writeLock().acquire();
    		acquired = true;
    		return list.removeFirst();
    	}
    	catch(InterruptedException ex) {
    		System.out.println(ex.getMessage());
    		ex.printStackTrace();
    		return null;
    	}
    	finally {
    		// acquired stays false when acquire was interrupted, and then the lock is not held, so
    		// release runs only when this flag is set.
    		if (acquired) {
    			lock.writeLock().release();
    		}
    	}
    }
    
    public boolean add(Object object) {
    	boolean acquired = false;
    	try {
			lock.writeLock().acquire();
			acquired = true;
    	    list.addLast(object);
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace(); 
            return false;
		}
		finally {
			if (acquired) {
				lock.writeLock().release();
			}
		}
        return true;
    }
    
    public boolean isEmpty() {
        boolean empty;
        
    	boolean acquired = false;
    	try {
			lock.readLock().acquire();
			acquired = true;
	        empty = list.isEmpty();
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            empty = true; //WHAT TO RETURN HERE?
		}
		finally {
			if (acquired) lock.readLock().release();
		}
        return empty;
    }
    
    public int size() {
        int size;
        
        boolean acquired = false;
        try {
        	lock.readLock().acquire();
        	acquired = true;
        	size = list.size();
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            size = 0; //WHAT TO RETURN HERE?
		}
		finally {
			if (acquired) lock.readLock().release();
		}
        return size;
    }
    
    /**
     * Removes the first element equal to the argument by equals and returns the argument, not the
     * stored element. When nothing matches, the assertion utility is called with false and null is
     * returned.
     */
    public Object remove(Object object) {
    	boolean acquired = false;
    	try {
    		lock.writeLock().acquire();
    		acquired = true;
    		if (list.remove(object)==true) {
    			return object;
    		} else {
            	AssertUtility.assertTrue("object "+object+" not in list", false);
            	return null;
    		}
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return null; //WHAT TO RETURN HERE?
		}
		finally {
			if (acquired) lock.writeLock().release();
		}
    }    
    
    public boolean hasNext() {
        boolean hasSome;
        
    	boolean acquired = false;
    	try {
			lock.readLock().acquire();
			acquired = true;
	        // size() takes the read lock again while this read lock is held. The lock is
	        // reentrant, so the nested acquire by the same thread does not wait.
	        hasSome=size()>0;
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            hasSome=false; //WHAT TO RETURN HERE?
		}
		finally {
			if (acquired) lock.readLock().release();
		}
        return hasSome;
    }
    
    public Iterator iterator() {
        Iterator itr;
        boolean acquired = false;
        try {
        	lock.readLock().acquire();
        	acquired = true;
        	// The iterator walks a copy taken under the read lock, so later adds or removes do
        	// not affect it.
        	itr=new LinkedList(list).iterator();
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            itr=null; //WHAT TO RETURN HERE?
		}
		finally {
			if (acquired) lock.readLock().release();
		}
        return itr;
    }
    
}
