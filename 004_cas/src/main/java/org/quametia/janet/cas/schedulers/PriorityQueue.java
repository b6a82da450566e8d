/*
 * Holds prioritized objects in an array of FIFO lists, one list per priority, where index 0 is
 * served first. add files an IPrioritizedObject at the tail of the list for its priority. getNext
 * scans from index 0 upward and takes the head of the first non-empty list, so lower numbers win
 * and equal priorities keep their arrival order. A separate size counter holds the total across
 * all lists and changes only under the write lock together with the lists. This lets isEmpty, size
 * and hasNext answer under the read lock without walking the lists.
 */
package org.quametia.janet.cas.schedulers;

import EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.IQueue;
import org.quametia.janet.cas.scheduling.IPrioritizedObject;

public class PriorityQueue implements IQueue {
    
    //---------------------------------------------------------------------------------------//
    
    protected java.util.LinkedList[] queues = null;
    
    /**
     * Total element count over all lists. Each successful add increments it and each removal
     * decrements it, so it must stay in step with the lists.
     */
    protected int size = 0;
    
    protected EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock lock = new ReentrantWriterPreferenceReadWriteLock();
    
    //---------------------------------------------------------------------------------------//
    
    public PriorityQueue() {
        super();
        // With zero lists every priority is out of range, so each add on a queue built this way
        // returns false.
        init(0);
    }
    
    public PriorityQueue(int numQueues) {
        super();
        init(numQueues);
    }
    
    //---------------------------------------------------------------------------------------//
    
    public boolean add(Object object) {
        boolean value;
        // Objects that carry no priority are refused with false rather than placed in some default
        // list.
        if (object instanceof IPrioritizedObject) {
            IPrioritizedObject prioritizedObject = (IPrioritizedObject) object;
            value = add(prioritizedObject);
        } else {
            value = false;
        }
        return value;
    }
    
    protected boolean add(IPrioritizedObject prioritizedObject) {
        int priority = prioritizedObject.getPriority();
        //check if priority is valid
        if(priority<0 || priority>=queues.length) {
            System.err.println(
                "invalid parameter in "+getClass().getName()+".add(...)\n"+
                "- value of priority out of range: " +
                priority
            );
            return false; //do not add it to queue
        } else {
        	boolean acquired = false;
        	try {
        		lock.writeLock().acquire();
        		acquired = true;
        		java.util.LinkedList queue = queues[priority];
        		queue.addLast(prioritizedObject);
        		size++;        		
			} catch (InterruptedException ex) {
	            System.out.println(ex.getMessage());
	            ex.printStackTrace();
	            return false; //WHAT TO RETURN HERE?
			}
			finally {
				if (acquired) lock.writeLock().release();
			}
			return true;
        }
    }
    
    public Object getNext() {
    	// The acquire sits outside the try whose finally releases the lock. An interrupted acquire
    	// therefore returns null without releasing a lock that is not held.
    	try {
			lock.writeLock().acquire();
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return null;
		}
    	try {
			
	        // Example: with items only at priorities 3 and 1, the loop reaches index 1 first and
	        // returns its oldest item, and size drops by one. When every list is empty it returns
	        // null.
	        for(int p=0; p<queues.length; p++) {
	            java.util.LinkedList queue = queues[p];
	            if(queue.isEmpty()==false) {
	                size--;
	                return queue.removeFirst();
	            }
	        }
	        return null;
		}
		finally {
			lock.writeLock().release();
		}
    }
    
    //---------------------------------------------------------------------------------------//
        
    protected void init(int numQueues) {
        // Each slot gets its own empty list, so add and getNext can index any valid priority
        // without null checks.
        queues = new java.util.LinkedList[numQueues];
        for(int i=0; i<queues.length; i++) {
                queues[i] = new java.util.LinkedList();
        }
    }
    
    //---------------------------------------------------------------------------------------//
    
    public boolean isEmpty() {
        boolean empty;
        
    	boolean acquired = false;
    	try {
			lock.readLock().acquire();
			acquired = true;
            empty = size==0;	        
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
        int sizeVar;
        
    	boolean acquired = false;
    	try {
			lock.readLock().acquire();
			acquired = true;
	        sizeVar=size;		
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            sizeVar=0; //WHAT TO RETURN HERE?
		}
		finally {
			if (acquired) lock.readLock().release();
		}
		return sizeVar;
    }
    
    public Object remove(Object object) {
    	boolean acquired = false;
    	try {
    		lock.writeLock().acquire();
    		acquired = true;
            // A prioritized object is searched only in the list for its current getPriority value.
            // If that value differs from the one used at add time, the object is not found there.
            if (object instanceof IPrioritizedObject) {
                
                IPrioritizedObject prioritizedObject = (IPrioritizedObject) object;
                java.util.LinkedList queue =
                        queues[prioritizedObject.getPriority()];
                
                boolean found = queue.remove(prioritizedObject);
                if (!found) return null;
                size--;
                return object;
            }
            //other objects are only looked up in the first queue
            if (queues.length > 0) {
                java.util.LinkedList queue = queues[0];
                if (queue.contains(object)) {
                    queue.remove(object);
                    size--;
                }
                return object;
            }
            AssertUtility.assertTrue("object "+object+" not in list", false);
            return null;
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
        boolean nextFound;
        
        boolean acquired = false;
        try {
        	lock.readLock().acquire();
        	acquired = true;
            nextFound = size>0;
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            nextFound = false; //WHAT TO RETURN HERE?
		}
        finally {
        	if (acquired) lock.readLock().release();
        }
        return nextFound;
    }
    
    public Iterator iterator() {
    	LinkedList list;
    	boolean acquired = false;
    	try {
			lock.readLock().acquire();
			acquired = true;
			
	    	//creating one list for iterating
	        list = new LinkedList();
	        // Lists are appended from priority 0 upward, so the iterator yields items in the order
	        // getNext would return them. It walks a copy, so later adds or removes do not affect
	        // it.
	        for(int p=0; p<queues.length; p++) {
	            List queue = queues[p];
	            list.addAll(queue);
	        }     	        
		} catch (InterruptedException ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return null; //WHAT TO RETURN HERE?
		}
		finally {
			if (acquired) lock.readLock().release();
		}
		
		return list.iterator();
    }
    
    //---------------------------------------------------------------------------------------//
    
}
