package org.quametia.janet.cas.schedulers;

import EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock;

import java.util.Iterator;
import java.util.LinkedList;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.IQueue;

/**
 * FIFO queue guarded by a writer-preference read-write lock. Methods that change the list take the
 * write lock and queries take the read lock.
 */
public class CommandSchedulerQueue implements IQueue {
    protected LinkedList list = new LinkedList();
    
    protected EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock lock = new ReentrantWriterPreferenceReadWriteLock();
    
    public Object getNext() {
    	try {
    		lock.writeLock().acquire();
    		// LinkedList.removeFirst throws NoSuchElementException on an empty list, so callers
    		// check hasNext or isEmpty first.
    		return list.removeFirst();
    	}
    	catch(InterruptedException ex) {
    		System.out.println(ex.getMessage());
    		ex.printStackTrace();
    		// An interrupted wait yields null instead of an element.
    		return null;
    	}
    	finally {
    		lock.writeLock().release();
    	}
    }
    
    public boolean add(Object object) {
    	try {
			lock.writeLock().acquire();
    	    list.addLast(object);
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace(); 
            return true; //WHAT TO RETURN HERE?
		}
		finally {
			lock.writeLock().release();
		}
        return true;
    }
    
    public boolean isEmpty() {
        boolean empty;
        
    	try {
			lock.readLock().acquire();
	        empty = list.isEmpty();
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            empty = true; //WHAT TO RETURN HERE?
		}
		finally {
			lock.readLock().release();
		}
        return empty;
    }
    
    public int size() {
        int size;
        
        try {
        	lock.readLock().acquire();
        	size = list.size();
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            size = 0; //WHAT TO RETURN HERE?
		}
		finally {
			lock.readLock().release();
		}
        return size;
    }
    
    public Object remove(Object object) {
    	try {
    		lock.writeLock().acquire();
    		// Removes only the first element equal to the argument by equals; later duplicates
    		// stay queued.
    		if (list.remove(object)==true) {
    			return object;
    		} else {
            	// Asserts when the object is absent; null is returned only if that assertion does
            	// not throw.
            	AssertUtility.assertTrue("object "+object+" not in list", false);
            	return null;
    		}
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return null; //WHAT TO RETURN HERE?
		}
		finally {
			lock.writeLock().release();
		}
    }    
    
    public boolean hasNext() {
        boolean hasSome;
        
    	try {
			lock.readLock().acquire();
	        // size() takes the read lock again while this thread already holds it. The lock is
	        // reentrant, so this nested acquire does not block.
	        hasSome=size()>0;
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            hasSome=false; //WHAT TO RETURN HERE?
		}
		finally {
			lock.readLock().release();
		}
        return hasSome;
    }
    
    public Iterator iterator() {
        Iterator itr;
        try {
        	lock.readLock().acquire();
        	// The iterator walks the live list after the read lock is released. An add or remove
        	// made meanwhile makes its next step throw ConcurrentModificationException.
        	itr=list.iterator();
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            itr=null; //WHAT TO RETURN HERE?
		}
		finally {
			lock.readLock().release();
		}
        return itr;
    }
    
}
