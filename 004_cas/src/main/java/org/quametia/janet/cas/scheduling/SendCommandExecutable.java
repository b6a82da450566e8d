/*
 * Wraps one command and its target agent proxy as a thread task. Running the task delivers the
 * command and catches any exception, printing and logging it so it does not reach the calling
 * thread.
 */
package org.quametia.janet.cas.scheduling;

import org.quametia.commons.threads.IExecutable;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.node.Logger;

public class SendCommandExecutable implements IExecutable
{
	protected IAgentProxy destinationAgent=null;
	protected ICommand command=null;
	protected Logger logger=null;

	/**
	 * Leaves all fields null, so a subclass has to set them before execute runs.
	 */
	protected SendCommandExecutable()
	{
	}
	public SendCommandExecutable(IAgentProxy destinationAgent,ICommand command,Logger logger)
	{
		this.destinationAgent=destinationAgent;
		this.command=command;
		this.logger=logger;
	}
	/**
	 * The argument is ignored, and each run calls accept again, so running the task twice sends
	 * the same command twice.
	 */
	public void execute(Object obj)
	{
		try
		{
			destinationAgent.accept(command);
		}
		catch(Exception e)
		{
			//se atrapa aqui en vez de terminar en el catch general del thread dispatcher.
			System.out.println(e.getMessage());
			e.printStackTrace();
			logger.exception(e);
		}
	}
}
