/*
 * Remote counterpart of IObjectSpace, restricted to Serializable values and callbacks, with
 * RemoteException on every method as java.rmi.Remote requires. ClusterSpaceRemote_Stub implements
 * it by forwarding each call through RMI.
 */
package org.quametia.janet.cas.spaces;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The stub's static initializer looks up these methods by name and parameter types, so changing a
 * signature here without regenerating the stub makes stub loading fail with NoSuchMethodError.
 */
public interface ISerializableObjectSpace
    extends Remote
{
    public abstract void attach(final String key, final Serializable attachment, final ISerializableAttacher attacher)
        throws RemoteException;

    public abstract Serializable remove(final String key)
        throws RemoteException;

    public abstract void put(final String key, final Serializable object)
        throws RemoteException;

    public abstract void installDetacher(final String key, final ISerializableDetacher detacher)
        throws RemoteException;

    public abstract void installAttacher(final String key, final ISerializableAttacher attacher)
        throws RemoteException;

    public abstract Serializable get(final String key)
        throws RemoteException;

    public abstract Serializable detach(final String key, final ISerializableDetacher detacher)
        throws RemoteException;

    public abstract Serializable detach(final String key)
        throws NoInstalledDetacher, RemoteException;

    public abstract ISerializableAttacher removeAttacher(final String key)
        throws RemoteException;

    public abstract ISerializableDetacher removeDetacher(final String key)
        throws RemoteException;

    public abstract void attach(final String key, final Serializable attachment)
        throws NoInstalledAttacher, RemoteException;

    public abstract boolean contains(final String key)
        throws RemoteException;
}
