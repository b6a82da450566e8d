/*
 * Remote RMI interface through which command envelopes reach a dispatcher; every method can throw
 * RemoteException.
 */
package org.quametia.janet.cas.node;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.quametia.janet.cas.scheduling.CommandEnvelope;

public interface IAgentDispatcher extends Remote
{
	void accept(CommandEnvelope command) throws RemoteException;
	
	String getName() throws RemoteException;	
	
	long getQueueSize(LocalAgentPath commandAgentPath) throws RemoteException;	
}
