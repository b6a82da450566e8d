/*
 * Base for keyed object stores: it holds maps for objects, attachers and detachers under one
 * shared reentrant lock, gives a locked key lookup, and provides helpers that throw a
 * missing-attacher or missing-detacher error naming the key.
 */
package org.quametia.janet.cas.spaces;

import EDU.oswego.cs.dl.util.concurrent.ReentrantLock;

import java.util.Hashtable;
import java.util.Map;

import org.quametia.commons.threads.LockUtility;

public abstract class AbstractObjectSpace
{
	protected Map objects=new Hashtable();
	/**
	 * One lock guards all three maps together; subclasses acquire it through LockUtility and
	 * release it explicitly.
	 */
	protected ReentrantLock lock=new ReentrantLock();
	protected Map attachers=new Hashtable();
	protected Map detachers=new Hashtable();
	public boolean contains(String objectKey)
	{
		LockUtility.acquire(lock);
		boolean result=objects.containsKey(objectKey);
		lock.release();
		return result;
	}
	protected void throwNoInstalledDetacher(String index) throws NoInstalledDetacher
	{
		throw new NoInstalledDetacher("no detacher installed for object with key "+index);
	}
	protected void throwNoInstalledAttacher(String index) throws NoInstalledAttacher
	{
		throw new NoInstalledAttacher("no attacher installed for object with key "+index);
	}
}
