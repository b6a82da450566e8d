/*
 * Exposes an object space over RMI by exporting itself as a UnicastRemoteObject and passing each
 * call unchanged to a wrapped ISerializableObjectSpace. Three constructors create a fresh
 * ClusterSpace, and one wraps a space supplied by the caller. Each method declares RemoteException
 * for remote callers, and the exceptions thrown by the wrapped space pass through unchanged.
 */
package org.quametia.janet.cas.spaces;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

public class ClusterSpaceRemote extends UnicastRemoteObject implements ISerializableObjectSpace
{
	protected ISerializableObjectSpace clusterSpace=null;
	public ClusterSpaceRemote() throws RemoteException
	{
		super();
		clusterSpace=new ClusterSpace();
	}
	/**
	 * Uses the given space as is, so local code holding the same instance sees every change made
	 * through remote calls.
	 */
	public ClusterSpaceRemote(ISerializableObjectSpace objectSpace) throws RemoteException
	{
		super();
		clusterSpace=objectSpace;
	}
	/**
	 * Exports on the given port; under standard RMI rules, 0 lets the runtime pick one.
	 */
	public ClusterSpaceRemote(int port) throws RemoteException
	{
		super(port);
		clusterSpace=new ClusterSpace();
	}
	/**
	 * Exports with custom client and server socket factories for the connection.
	 */
	public ClusterSpaceRemote(int port,RMIClientSocketFactory csf,RMIServerSocketFactory ssf) throws RemoteException
	{
		super(port,csf,ssf);
		clusterSpace=new ClusterSpace();
	}
	public void attach(String key,Serializable attachable) throws RemoteException,NoInstalledAttacher
	{
		clusterSpace.attach(key,attachable);
	}
	public void attach(String key,Serializable attachable,ISerializableAttacher attacher) throws RemoteException
	{
		clusterSpace.attach(key,attachable,attacher);
	}
	public Serializable detach(String key) throws RemoteException,NoInstalledDetacher
	{
		return clusterSpace.detach(key);
	}
	public Serializable detach(String key,ISerializableDetacher detacher) throws RemoteException
	{
		return clusterSpace.detach(key,detacher);
	}
	public Serializable get(String key) throws RemoteException
	{
		return clusterSpace.get(key);
	}
	public void installAttacher(String key,ISerializableAttacher attacher) throws RemoteException
	{
		clusterSpace.installAttacher(key,attacher);
	}
	public void installDetacher(String key,ISerializableDetacher detacher) throws RemoteException
	{
		clusterSpace.installDetacher(key,detacher);
	}
	public void put(String key,Serializable object) throws RemoteException
	{
		clusterSpace.put(key,object);
	}
	public Serializable remove(String key) throws RemoteException
	{
		return clusterSpace.remove(key);
	}
	public ISerializableAttacher removeAttacher(String key) throws RemoteException
	{
		return clusterSpace.removeAttacher(key);
	}
	public ISerializableDetacher removeDetacher(String key) throws RemoteException
	{
		return clusterSpace.removeDetacher(key);
	}
	public boolean contains(String key) throws RemoteException
	{
		return clusterSpace.contains(key);
	}
}
