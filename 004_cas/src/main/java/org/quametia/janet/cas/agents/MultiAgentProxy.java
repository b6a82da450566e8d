/*
 * Fans out each command to every agent proxy held in agentProxies, handing each one its own clone
 * so no two receivers share a mutable command. If a clone fails, the error is printed and logged,
 * that proxy is skipped, and the loop goes on. A RemoteException or InvalidCommandException from a
 * proxy propagates and ends the loop. The acknowledged variant clones every command first, sizes a
 * CountDown to the clones that succeeded, sends them, and then blocks until all acknowledgments
 * arrive. add and remove change the same list that each accept method iterates.
 */
package org.quametia.janet.cas.agents;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.quametia.commons.events.IHistorizableCallbackHandler;
import org.quametia.commons.threads.CountDown;
import org.quametia.commons.threads.FutureResult;
import org.quametia.commons.util.AssertUtility;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.InvalidCommandException;
import org.quametia.janet.cas.scheduling.Acknowledge;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.IWorkLoadBalancingCommand;
import org.quametia.janet.cas.scheduling.IWorkLoadSharingCommand;

public class MultiAgentProxy extends AbstractAgentProxy implements IAgentProxy {

	/**
	 * Holds IAgentProxy entries in sending order and allows duplicates, so a proxy added twice
	 * receives two clones of every command.
	 */
	protected List agentProxies = new ArrayList();
	
	public MultiAgentProxy(){
		super();
	}
	
	/**
	 * Copies the elements, so later changes to the caller's list do not affect this proxy; a null
	 * list makes addAll throw NullPointerException.
	 */
	public MultiAgentProxy(List agentProxies){
		this.agentProxies.addAll(agentProxies);
	}
	
	/**
	 * Sends a clone of the command to every registered agent proxy.
	 */
	public void accept(ICommand command) throws RemoteException, InvalidCommandException {
		
		for(Iterator it=agentProxies.iterator();it.hasNext();){
			
			IAgentProxy agentProxy=(IAgentProxy)it.next();
			
			try{
			
				// A fresh clone is made for each proxy, so with three proxies the command's clone
				// method runs three times.
				ICommand clonedCommand=(ICommand)command.clone();
	
				// An exception thrown here leaves the loop, so proxies later in the list receive
				// nothing.
				agentProxy.accept(clonedCommand);
				
			}catch(CloneNotSupportedException e){
				System.out.println(e.getMessage());
				e.printStackTrace();
				logger.exception(e);
			}
		}
	}
	/**
	 * Adds a Node AgentProxy
	 * 
	 * @param agentProxy - IAgentProxy 
	 */
	public void add(IAgentProxy agentProxy){
		// There is no duplicate check, so each add gives the proxy one more copy of every later
		// command.
		agentProxies.add(agentProxy);
	}
	
	/**
	 * Removes a Node AgentProxy
	 * 
	 * @param agentProxy - IAgentProxy
	 * @return true if the proxy was registered
	 */
	public boolean remove(IAgentProxy agentProxy){
		// Only the first equal entry is removed, so a proxy added twice stays registered once;
		// returns false if it was absent.
		return agentProxies.remove(agentProxy);
	}
	
	/**
	 * Returns the amount of registered Node AgentProxies
	 * @return int
	 */
	public int size(){
		return agentProxies.size();
	}
	
	/**
	 * Sends a clone of the command to every registered agent proxy and waits for all acknowledgments.
	 */
	public void accept(ICommand command, Acknowledge ack) throws RemoteException, InvalidCommandException {
		
		// With no proxies, the method returns at once without setting a handler on ack or waiting
		// on it.
		if (agentProxies.isEmpty()){
			return;
		}
		
		// Clones are collected first and the countdown is sized to them before any send, so
		// acknowledgments that come back early are still counted and a proxy whose clone fails
		// is not waited for. For example, three cloned commands give CountDown(3). All clones
		// share this one ack.
		List targets=new ArrayList();
		List clonedCommands=new ArrayList();
		
		for(Iterator it=agentProxies.iterator();it.hasNext();){

			IAgentProxy agentProxy=(IAgentProxy)it.next();
			
			try{
			
				ICommand clonedCommand=(ICommand)command.clone();

				clonedCommands.add(clonedCommand);
				targets.add(agentProxy);
				
			}catch(CloneNotSupportedException e){
				System.out.println(e.getMessage());
				e.printStackTrace();
				logger.exception(e);
			}
		}
		
		// If every clone failed, the method returns without setting a handler or waiting.
		if (targets.isEmpty()){
			return;
		}
		ack.setCallbackHandler(new CountDown(targets.size()));
		// The index pairs each target with its clone because both lists were appended together in
		// the same loop step.
		for(int i=0;i<targets.size();i++){
			((IAgentProxy)targets.get(i)).accept((ICommand)clonedCommands.get(i),ack);
		}
		
		//the next call actually waits for all acknowledgments to be returned				
		ack.acquire();
	}

	public void accept(ICommand command, FutureResult futureResult) throws IllegalArgumentException {

		AssertUtility.assertTrue("not yet implemented",false);
		
	}

	public void accept(ICommand command, IHistorizableCallbackHandler handler)
			throws RemoteException, InvalidCommandException {
		// The same handler instance goes to every proxy, so it receives callbacks from all of
		// them.
		for(Iterator it=agentProxies.iterator();it.hasNext();){
			
			IAgentProxy agentProxy=(IAgentProxy)it.next();
			
			try{
			
				ICommand clonedCommand=(ICommand)command.clone();
	
				agentProxy.accept(clonedCommand,handler);
				
			}catch(CloneNotSupportedException e){
				System.out.println(e.getMessage());
				e.printStackTrace();
				logger.exception(e);
			}
		}
	}
	
	
	/**
	 * Not yet implemented; fails the assertion and returns null.
	 * 
	 * @return AgentPath
	 */ 	
	protected AgentPath replyPathSameAgent(){

		AssertUtility.assertTrue("not yet implemented",false);
		return null;
		
	}

	public void accept(CommandEnvelope env) throws RemoteException,
			InvalidCommandException {
		for(Iterator it=agentProxies.iterator();it.hasNext();){
			
			IAgentProxy agentProxy=(IAgentProxy)it.next();
			
			try{
			
				// The whole envelope is cloned for each proxy, not just the command it carries.
				CommandEnvelope clonedEnv=(CommandEnvelope)env.clone();
	
				agentProxy.accept(clonedEnv);
				
			}catch(CloneNotSupportedException e){
				System.out.println(e.getMessage());
				e.printStackTrace();
				logger.exception(e);
			}
		}		
	}

	public void accept(IWorkLoadSharingCommand command) throws RemoteException,
			InvalidCommandException {
		for(Iterator it=agentProxies.iterator();it.hasNext();){
			
			IAgentProxy agentProxy=(IAgentProxy)it.next();
			
			try{
			
				// Casting the clone keeps its static type, so the call below uses the
				// workload-sharing overload of accept rather than the plain ICommand one.
				IWorkLoadSharingCommand clonedCommand=(IWorkLoadSharingCommand)command.clone();
	
				agentProxy.accept(clonedCommand);
				
			}catch(CloneNotSupportedException e){
				System.out.println(e.getMessage());
				e.printStackTrace();
				logger.exception(e);
			}
		}		
	}

	public void accept(IWorkLoadBalancingCommand command) throws RemoteException,
			InvalidCommandException {
		for(Iterator it=agentProxies.iterator();it.hasNext();){
			
			IAgentProxy agentProxy=(IAgentProxy)it.next();
			
			try{
			
				// The cast here makes the call below use the workload-balancing overload of
				// accept, since Java chooses overloads by static type.
				IWorkLoadBalancingCommand clonedCommand=(IWorkLoadBalancingCommand)command.clone();
	
				agentProxy.accept(clonedCommand);
				
			}catch(CloneNotSupportedException e){
				System.out.println(e.getMessage());
				e.printStackTrace();
				logger.exception(e);
			}
		}		

	}

	public void accept(IWorkLoadSharingCommand command, Acknowledge ack)
			throws RemoteException, InvalidCommandException {
		AssertUtility.assertTrue("not yet implemented",false);
	}

	public void accept(IWorkLoadSharingCommand command,
			FutureResult futureResult) throws IllegalArgumentException, RemoteException, InvalidCommandException {
		AssertUtility.assertTrue("not yet implemented",false);
	}

	public void accept(IWorkLoadBalancingCommand command,
			IHistorizableCallbackHandler handler) throws RemoteException, InvalidCommandException {
		AssertUtility.assertTrue("not yet implemented",false);
	}

	public void accept(IWorkLoadBalancingCommand command, Acknowledge ack)
			throws RemoteException, InvalidCommandException {
		AssertUtility.assertTrue("not yet implemented",false);
	}

	public void accept(IWorkLoadBalancingCommand command,
			FutureResult futureResult) throws IllegalArgumentException, RemoteException, InvalidCommandException {
		AssertUtility.assertTrue("not yet implemented",false);
	}

	public void accept(IWorkLoadSharingCommand command,
			IHistorizableCallbackHandler handler) throws RemoteException, InvalidCommandException {
		AssertUtility.assertTrue("not yet implemented",false);
	}

	public void accept(ICommand command, int kind) throws RemoteException, InvalidCommandException {
		for(Iterator it=agentProxies.iterator();it.hasNext();){
			
			IAgentProxy agentProxy=(IAgentProxy)it.next();
			
			try{
			
				ICommand clonedCommand=(ICommand)command.clone();
	
				// kind is passed unchanged to each proxy alongside its own clone.
				agentProxy.accept(clonedCommand, kind);
				
			}catch(CloneNotSupportedException e){
				System.out.println(e.getMessage());
				e.printStackTrace();
				logger.exception(e);
			}
		}
	}

	


}
