/*
 * Carries a command to a destination agent, has it interpreted there once, then sends the same
 * envelope back to the agent that asked for it, where a second execute call runs that agent's
 * handler instead of the command. The executed flag tells the two trips apart. On the first trip,
 * execute interprets the command and then calls sendBack, which swaps the destination for
 * replyToAgentPath, records the command name on a response history item, and hands the envelope to
 * the dispatcher for the new destination with a NullInterpreter preset. Subclasses supply the
 * handler, the suffix used once the envelope is back, and an optional prepareSendBack hook.
 */
package org.quametia.janet.cas.scheduling;

import java.io.Serializable;
import java.rmi.RemoteException;

import org.quametia.commons.util.exception.InvalidMessageException;
import org.quametia.janet.cas.agents.AgentProxy;
import org.quametia.janet.cas.agents.IAgent;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.IAgentDispatcher;
import org.quametia.janet.cas.node.IllegalAgentAccessException;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.NoSuchAgentException;
import org.quametia.janet.cas.node.interpreters.NullInterpreter;

public abstract class CommandResponseEnvelope extends CommandEnvelope
{
	/**
	 * sendBack copies this into destinationAgent, so it should hold the requester's path before
	 * the first execute.
	 */
	protected AgentPath replyToAgentPath=null;
	protected Serializable response=null;//pudiera ser un objeto
	/**
	 * Becomes true after the first interpretation and stays true, so any later execute only calls
	 * the handler.
	 */
	protected boolean executed=false;
	protected boolean back=false;
	protected String responseId=null;

	public CommandResponseEnvelope(AgentPath destinationAgent,ICommand command,Logger logger,String responseId,String nodeName)
	{
		super(destinationAgent,command,logger,nodeName);
		this.responseId=responseId;
	}
	/**
	 * The history item takes the current destination before it is overwritten, so it records where
	 * the command actually ran; reversing the two lines would record the reply path instead.
	 */
	public void setReplyItem(CommandHistoryItem itemHistory)
	{
		itemHistory.setAgentPath(destinationAgent);
		destinationAgent=replyToAgentPath;
	}
	protected void sendBack()
	{
		// The hook runs while destinationAgent still points at the executing agent.
		prepareSendBack();
		//lo regreso al agente que lo pidió.
		CommandHistoryItem itemHistory=getResponseHistoryItem(node.getName());
		itemHistory.setCommandName(getCommand().getQualifiedName());
		setReplyItem(itemHistory);
		//ahora mandamos manualmente el objeto de regreso...
		IAgentDispatcher dispatcher=null;
		try
		{
			// Looked up after setReplyItem, so this is the requester's dispatcher; if the lookup
			// fails, the failure is printed and logged and the response is dropped without retry.
			dispatcher=getAgentDispatcher(getQualifiedDestinationAgentName());
		}
		catch(NoSuchAgentException nsae)
		{
			System.out.println(nsae.getMessage());
			nsae.printStackTrace();
			log(nsae);
			return;
		}
		catch(IllegalAgentAccessException iae)
		{
			System.out.println(iae.getMessage());
			iae.printStackTrace();
			log(iae);
			return;
		}
		try
		{
			// Logging, the hook and the timestamp all happen before accept. A RemoteException from
			// accept is only printed and logged, so execute's caller never learns that delivery
			// failed.
			AgentProxy.LogSentCommand(this,logger);
			aboutToBeSent();
			setSendTime();
			setPredefinedInterpreter(new NullInterpreter());//nunca ejecutemos comandos que hay regresado nosotros a través de él.
			dispatcher.accept(this);
		}
		catch(RemoteException re)
		{
			System.out.println(re.getMessage());
			re.printStackTrace();
			log(re);
		}
	}
	protected void prepareSendBack(){}
	public void execute(IInterpreter interpreter)
	{
		// Example: agent A receives the envelope with executed false, interprets it, sets the flag
		// and sends it to B; B's execute then sees true and only runs the handler.
		if(!executed)
		{
			// interpret command, may be a user defined command or a framework one.
			super.execute(interpreter);
			executed=true;
			sendBack();//ahora, nosotros somos los responsables de regresarlo..
		}
		else
		{
			callHandler();//un handler perteneciente al agente que envio el comando.
		}
	}
	protected abstract void callHandler();
	public void setReplyToAgentPath(AgentPath replyToAgentPath)
	{
		this.replyToAgentPath=replyToAgentPath;
	}
	public AgentPath getReplyToAgentPath()
	{
		return replyToAgentPath;
	}
	/**
	 * Stays empty until setBack(true), so only a returned envelope gets the subclass suffix.
	 */
	protected String getSuffix()
	{
		if(isBack())
			return getSpecificSuffix();
		else
			return "";
	}
	protected abstract String getSpecificSuffix();
	public boolean isBack()
	{
		return back;
	}
	public void setResponse(Serializable responseObject) throws InvalidMessageException
	{
		response=responseObject;
	}
	/**
	 * Reports the executed flag, which becomes true once the command has been interpreted.
	 */
	public boolean isSynchronousResponse()
	{
		return executed;
	}
	/**
	 * Binds the receiving agent first so the handler runs in that agent's context.
	 */
	public void callHandler(IAgent agent)
	{
		setCurrentAgent(agent);
		callHandler();
	}
	public void setBack(boolean back)
	{
		this.back=back;
	}
}
