package org.quametia.janet.cas.agents;

import java.rmi.RemoteException;

import org.quametia.commons.events.IHistorizableCallbackHandler;
import org.quametia.commons.threads.FutureResult;
import org.quametia.janet.cas.node.InvalidCommandException;
import org.quametia.janet.cas.scheduling.Acknowledge;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.IWorkLoadBalancingCommand;
import org.quametia.janet.cas.scheduling.IWorkLoadSharingCommand;

/**
 * The interface allows to send command messages to an associated
 * Agent. Versions that this interface provides:
 * <br>
 * <ul>
 *  <li>1) <b>no WorkloadType commands</b>
 *  (command sent to desired Agent, no reply) </li>
 *  <li>2) <b>no WorkloadType commands</b>
 *  (command sent to desired Agent, results into a reply) </li>
 *  <li>3) <b>no WorkloadType commands</b>
 *  (command sent to desired Agent, results into a callback) </li>
 *  <li>4) <b>WorkloadType of Sharing commands</b></li>
 *  <li>5) <b>WorkloadType of Balancing commands</b></li>
 * </ul>
 * 
 */
public interface IAgentProxy {

  /**
   * See interface Versions 1)
   * @param command
   */
  void accept(ICommand command)  throws RemoteException, InvalidCommandException ;

  /**
   * See interface Versions 1)
   * @param command
   * @param kind signifies the kind of command sent:
   * 1 balancing command, 2 sharing command
   * @see CommandEnvelope
   */
  void accept(ICommand command,int kind)  throws RemoteException, InvalidCommandException ;

  /**
   * See interface Versions 4)
   * @param sharingCommand
   */
  void accept(IWorkLoadSharingCommand sharingCommand)  throws RemoteException, InvalidCommandException ;
  
  
  /**
   * See interface Versions 5)
   * @param balancingCommand
   */
  void accept(IWorkLoadBalancingCommand balancingCommand)  throws RemoteException, InvalidCommandException ;
  
  /**
   * Sends a command together with an Acknowledge.
   * @param command
   * @param ack
   */
  void accept(ICommand command,Acknowledge ack) throws RemoteException, InvalidCommandException ;
  
  /**
   * See interface Versions 2)
   * Sends a ICommand and a {@link FutureResult} for the reply.
   * @param command
   * @param futureResult
   */
  void accept(ICommand command,FutureResult futureResult) throws IllegalArgumentException, RemoteException, InvalidCommandException ;

  /**
   * See interface Versions 3)
   * Sends a ICommand and a {@link IHistorizableCallbackHandler} for the callback.
   *
   * @param command
   * @param handler a IHistorizableCallbackHandler
   */
  void accept(ICommand command,IHistorizableCallbackHandler handler) throws RemoteException, InvalidCommandException ;
  

  /**
   * Sends a IWorkLoadSharingCommand and a {@link FutureResult} for the reply.
   * @param command
   * @param futureResult
   * @throws IllegalArgumentException
   * @throws RemoteException
   * @throws InvalidCommandException
   */
  void accept(IWorkLoadSharingCommand command,FutureResult futureResult) throws IllegalArgumentException, RemoteException, InvalidCommandException ;

  /**
   * Sends a IWorkLoadBalancingCommand and a {@link IHistorizableCallbackHandler}.
   *
   * @param command of type IWorkLoadBalancingCommand
   * @param handler
   */
  void accept(IWorkLoadBalancingCommand command,IHistorizableCallbackHandler handler) throws RemoteException, InvalidCommandException ;

  /**
   * Sends a IWorkLoadSharingCommand and an Acknowledge.
   * @param command
   * @param ack
   * @throws RemoteException
   * @throws InvalidCommandException
   */
  void accept(IWorkLoadSharingCommand command,Acknowledge ack) throws RemoteException, InvalidCommandException ;

  /**
   * Sends a IWorkLoadSharingCommand and a {@link IHistorizableCallbackHandler}.
   * @param command
   * @param handler
   */
  void accept(IWorkLoadSharingCommand command,IHistorizableCallbackHandler handler) throws RemoteException, InvalidCommandException ;

  /**
   * Sends a IWorkLoadBalancingCommand and an Acknowledge.
   * @param command
   * @param ack
   * @throws RemoteException
   * @throws InvalidCommandException
   */
  void accept(IWorkLoadBalancingCommand command,Acknowledge ack) throws RemoteException, InvalidCommandException ;

	/**
	 * Sends a IWorkLoadBalancingCommand and a {@link FutureResult} for the reply.
	 * @param command
	 * @param futureResult
	 */
  void accept(IWorkLoadBalancingCommand command,FutureResult futureResult) throws IllegalArgumentException, RemoteException, InvalidCommandException ;
  

  /**
   * Sends a CommandEnvelope.
   * @param env
   */
  void accept(CommandEnvelope env)  throws RemoteException, InvalidCommandException ;
   
  /**
   * Returns the number of agents this proxy represents.
   *
   * @return int
   */
  public abstract int size();

  
}
