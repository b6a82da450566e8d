package org.quametia.janet.cas.schedulers;

import EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock;

import java.util.Iterator;
import java.util.LinkedList;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.IQueue;

/**
 * A synchronized command queue.
 */
public class CommandQueue implements IQueue {
    protected LinkedList commands = new LinkedList();
    /**
     * Writer preference means pending writers (add, getNext, remove) go ahead of newly arriving
     * readers.
     */
    protected ReentrantWriterPreferenceReadWriteLock lock = new ReentrantWriterPreferenceReadWriteLock();    
    
    //******************************write operations********************************
    public Object getNext() {
        // On an empty queue, removeFirst throws NoSuchElementException. Only interruption returns
        // null.
        try{
            //acquire a write lock - we are not allowed to do reads when we are writing to the read data
            lock.writeLock().acquire();
            try{
                return commands.removeFirst();
            }finally{
                lock.writeLock().release();
            }
        }catch(java.lang.InterruptedException ex){
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Always appends at the tail. Returns false only if interrupted while waiting for the lock.
     */
    public boolean add(Object obj) {
        try{
            //acquire a write lock - we are not allowed to do reads when we are writing to the read data
            lock.writeLock().acquire();
            try{
                commands.addLast(obj);
                return true;
            }finally{
                lock.writeLock().release();
            }
        }catch(java.lang.InterruptedException ex){
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }
    
    //*****************************read operations**********************************
    public boolean isEmpty() {
        try{
            //acquire a read lock - we can have multiple reads happening at the same time
            lock.readLock().acquire();
            try{
                return commands.isEmpty();
            }finally{
                lock.readLock().release();
            }
        }catch(java.lang.InterruptedException ex){
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            // An interrupted read reports the queue as empty, just as size() reports 0 and
            // hasNext() reports false.
            return true;
        }
    }
    
    public int size() {
        try{
            //acquire a read lock - we can have multiple reads happening at the same time
            lock.readLock().acquire();
            try{
                return commands.size();
            }finally{
                lock.readLock().release();
            }
        }catch(java.lang.InterruptedException ex){
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return 0;
        }
        
    }

    /**
     * This removes the first element equal to obj. If obj is absent, the assertion fails and null
     * is returned.
     */
    public Object remove(Object obj) {        
        try{
            //acquire a write lock - we are not allowed to do reads when we are writing to the read data
            lock.writeLock().acquire();
            try{
                boolean removed = commands.remove(obj);
                if (removed) return obj;
                AssertUtility.assertTrue("object "+obj+" not in list", false);
                return null;
            }finally{
                lock.writeLock().release();
            }
        }catch(java.lang.InterruptedException ex){
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return null;
        }
        
    }

    public boolean hasNext() {
        try{
            //acquire a read lock - we can have multiple reads happening at the same time
            lock.readLock().acquire();
            // size() takes the read lock again. This reentrant lock lets the same thread nest read
            // acquisitions.
            try{
                return size() > 0;
            }finally{
                lock.readLock().release();
            }
        }catch(java.lang.InterruptedException ex){
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }
    
    public Iterator iterator() {
        try{
            //acquire a read lock - we can have multiple reads happening at the same time
            lock.readLock().acquire();
            try{
                return new LinkedList(commands).iterator();
            }finally{
                lock.readLock().release();
            }
        }catch(java.lang.InterruptedException ex){
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return null;
        }
    }    
}
