/*
 * In-memory IObjectSpace built on the objects, attachers and detachers maps and the lock inherited
 * from AbstractObjectSpace. Each method acquires the lock through LockUtility before touching a
 * map, so callbacks also run on the stored object while the lock is held.
 */
package org.quametia.janet.cas.spaces;

import org.quametia.commons.threads.LockUtility;

public class ObjectSpace extends AbstractObjectSpace implements IObjectSpace {

	public IAttacher removeAttacher(String name) {
		LockUtility.acquire(lock);
		IAttacher result = (IAttacher) attachers.remove(name);
		lock.release();
		return result;
	}

	public IDetacher removeDetacher(String name) {
		LockUtility.acquire(lock);
		IDetacher result = (IDetacher) detachers.remove(name);
		lock.release();
		return result;
	}

	public Object get(String name) {
		LockUtility.acquire(lock);
		Object result = objects.get(name);
		lock.release();
		return result;
	}

	public Object remove(String name) {
		LockUtility.acquire(lock);
		Object result = objects.remove(name);
		lock.release();
		return result;
	}

	/**
	 * Reads the object before looking up the detacher. When no detacher is installed,
	 * throwNoInstalledDetacher(name) is called, and the finally releases the lock on every exit.
	 */
	public Object detach(String name) throws NoInstalledDetacher {
		LockUtility.acquire(lock);
		try {
			Object obj = objects.get(name);
			IDetacher detacher = (IDetacher) detachers.get(name);
			if (detacher == null)
				throwNoInstalledDetacher(name);
			return detacher.detach(obj);
		} finally {
			lock.release();
		}
	}

	public void put(String name, Object object) {
		LockUtility.acquire(lock);
		objects.put(name, object);
		lock.release();
	}

	public void installAttacher(String name, IAttacher attacher) {
		LockUtility.acquire(lock);
		attachers.put(name, attacher);
		lock.release();
	}

	public void installDetacher(String name, IDetacher detacher) {
		LockUtility.acquire(lock);
		detachers.put(name, detacher);
		lock.release();
	}

	/**
	 * Checks for an installed attacher before reading the object. An unknown name with an attacher
	 * installed still reaches the attacher, with a null object.
	 */
	public void attach(String name, Object arg) throws NoInstalledAttacher {
		LockUtility.acquire(lock);
		try {
			IAttacher attacher = (IAttacher) attachers.get(name);
			if (attacher == null)
				throwNoInstalledAttacher(name);
			Object obj = objects.get(name);
			attacher.attach(arg, obj);
		} finally {
			lock.release();
		}
	}

	/**
	 * Uses the given attacher and ignores any installed one. A null attacher throws
	 * NullPointerException inside the try, and the finally still releases the lock.
	 */
	public void attach(String name, Object arg, IAttacher attacher) {
		LockUtility.acquire(lock);
		try {
			Object obj = objects.get(name);
			attacher.attach(arg, obj);
		} finally {
			lock.release();
		}
	}

	public Object detach(String name, IDetacher detacher) {
		LockUtility.acquire(lock);
		try {
			Object obj = objects.get(name);
			return detacher.detach(obj);
		} finally {
			lock.release();
		}
	}

}
