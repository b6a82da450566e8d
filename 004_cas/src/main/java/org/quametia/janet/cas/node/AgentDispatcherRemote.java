/*
 * Exposes an AgentDispatcher over RMI: the UnicastRemoteObject constructor exports the object, and
 * each interface call is forwarded unchanged to the wrapped local dispatcher.
 */
package org.quametia.janet.cas.node;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.quametia.janet.cas.scheduling.CommandEnvelope;

public class AgentDispatcherRemote extends UnicastRemoteObject
    implements IAgentDispatcher
{

  protected AgentDispatcher dispatcher = null;

  /**
   * Leaves dispatcher null, so every forwarding method would fail on an object built this way.
   */
  @SuppressWarnings("unused")
  private AgentDispatcherRemote() throws RemoteException
  {

  }

  public AgentDispatcherRemote(AgentDispatcher dispatcher)
      throws RemoteException
  {
    this.dispatcher = dispatcher;
  }

  public void accept(CommandEnvelope commandEnvelope)
  {
    dispatcher.accept(commandEnvelope);
  }

  public void setName(String name)
  {
    dispatcher.setName(name);
  }

  public String getName()
  {
    return dispatcher.getName();
  }

  public long getQueueSize(LocalAgentPath localCapabilityPath) throws RemoteException
  {
    return dispatcher.getQueueSize(localCapabilityPath);
  }

 

}
