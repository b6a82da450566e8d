/*
 * Keeps serializable objects under string keys and lets callers change or read them through
 * attacher and detacher callbacks, either passed with each call or installed per key beforehand.
 * Every method takes the shared lock, so a callback runs while no other operation on this space
 * can proceed. The forms that take only a key look up the installed callback and throw
 * NoInstalledAttacher or NoInstalledDetacher when the key has none. The stored object is passed as
 * found, so a callback receives null for a key that was never put.
 */
package org.quametia.janet.cas.spaces;

import java.io.Serializable;

import org.quametia.commons.threads.LockUtility;

public class ClusterSpace extends AbstractObjectSpace implements ISerializableObjectSpace
{
	public static final String RMI_PREFIX="Janet.clusterSpace.";
	public ISerializableAttacher removeAttacher(String objectKey)
	{
		LockUtility.acquire(lock);
		ISerializableAttacher installedAttacher=(ISerializableAttacher)attachers.remove(objectKey);
		lock.release();
		return installedAttacher;
	}
	public ISerializableDetacher removeDetacher(String objectKey)
	{
		LockUtility.acquire(lock);
		ISerializableDetacher result=(ISerializableDetacher)detachers.remove(objectKey);
		lock.release();
		return result;
	}
	/**
	 * Uses only the given attacher, ignoring any installed one; the finally releases the lock even
	 * if the attacher throws.
	 */
	public void attach(String objectKey,Serializable deltaAttachable,ISerializableAttacher attacher)
	{
		LockUtility.acquire(lock);
		try
		{
			Serializable obj=(Serializable)objects.get(objectKey);
			attacher.attach(deltaAttachable,obj);
		}
		finally
		{
			lock.release();
		}
	}
	/**
	 * Replaces any earlier object under the key, and leaves that key's installed attacher and
	 * detacher as they are.
	 */
	public void put(String objectKey,Serializable object)
	{
		LockUtility.acquire(lock);
		objects.put(objectKey,object);
		lock.release();
	}
	public void installDetacher(String objectKey,ISerializableDetacher detacher)
	{
		LockUtility.acquire(lock);
		detachers.put(objectKey,detacher);
		lock.release();
	}
	public void installAttacher(String objectKey,ISerializableAttacher attacher)
	{
		LockUtility.acquire(lock);
		attachers.put(objectKey,attacher);
		lock.release();
	}
	/**
	 * Returns whatever the given detacher computes from the stored object; installed detachers are
	 * not consulted.
	 */
	public Serializable detach(String objectKey,ISerializableDetacher detacher)
	{
		LockUtility.acquire(lock);
		Serializable result;
		try
		{
			Serializable object=(Serializable)objects.get(objectKey);
			result=detacher.detach(object);
		}
		finally
		{
			lock.release();
		}
		return result;
	}
	public void attach(String objectKey,Serializable deltaAttachable) throws NoInstalledAttacher
	{
		LockUtility.acquire(lock);
		ISerializableAttacher attacher=(ISerializableAttacher)attachers.get(objectKey);
		// The lock is released here because the throw happens before the try, so the finally below
		// does not cover this path.
		if(attacher==null)
		{
			lock.release();
			throwNoInstalledAttacher(objectKey);
		}
		Serializable obj=(Serializable)objects.get(objectKey);
		try
		{
			attacher.attach(deltaAttachable,obj);
		}
		finally
		{
			lock.release();
		}
	}
	/**
	 * Removes only the object; any attacher or detacher installed for the key stays in place.
	 */
	public Serializable remove(String objectKey)
	{
		LockUtility.acquire(lock);
		Serializable object=(Serializable)objects.remove(objectKey);
		lock.release();
		return object;
	}
	public Serializable detach(String objectKey) throws NoInstalledDetacher
	{
		LockUtility.acquire(lock);
		Serializable obj=(Serializable)objects.get(objectKey);
		// The object is read before the detacher check, but it is only used once a detacher is
		// found.
		ISerializableDetacher detacher=(ISerializableDetacher)detachers.get(objectKey);
		if(detacher==null)
		{
			lock.release();
			throwNoInstalledDetacher(objectKey);
		}
		Serializable result;
		try
		{
			result=detacher.detach(obj);
		}
		finally
		{
			lock.release();
		}
		return result;
	}
	public Serializable get(String objectKey)
	{
		LockUtility.acquire(lock);
		Serializable object=(Serializable)objects.get(objectKey);
		lock.release();
		return object;
	}
}
