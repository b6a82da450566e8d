/*
 * Turns a ReduceLoadCommand into an InterruptibleReduceLoadCommand. The new command carries a
 * fresh token and is sent to the ADE agent, where InterruptibleReduceLoadInterpreter carries out
 * the eviction. Until the cancel interpreter removes the token, that interpreter keeps running.
 */
package org.quametia.janet.ade.executor.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.InterruptibleReduceLoadCommand;
import org.quametia.janet.ade.commands.ReduceLoadCommand;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Turns a ReduceLoadCommand into an InterruptibleReduceLoadCommand carrying
 * a new token and sends it to the ADE agent. A full eviction also marks the
 * executor as above the threshold.
 */
public class ReduceLoadInterpreter
	extends ExecutorInterpreter
	implements IInterpreter
{
	public void execute(CommandAccessor cmdAccessor) {
		if(cmdAccessor.getCommand() instanceof ReduceLoadCommand) {
			ExecutorAnchor anchor = this.getExecutorAnchor(cmdAccessor);
			// The token obtained here is the one that the interruptible eviction later checks with
			// existsToken, and that a cancel removes.
			String token = anchor.getInsertNewToken();
			ReduceLoadCommand command = (ReduceLoadCommand)cmdAccessor.getCommand();
			InterruptibleReduceLoadCommand interruptibleCommand = null;
			if(command.isFullEviction()) {
				interruptibleCommand = new InterruptibleReduceLoadCommand(token, true, command.getEvictionAssignments());
				// Only full eviction sets the above-threshold flag, and it is set before sending.
				// CancelReduceLoadInterpreter clears it again.
				anchor.setAboveThreshold(true);
			}
			else {
				interruptibleCommand = new InterruptibleReduceLoadCommand(token, command.getEvictionAssignments());
			}
			this.sendComand(cmdAccessor, interruptibleCommand);
		}
	}
	
	protected void sendComand(CommandAccessor cmdAccessor, InterruptibleReduceLoadCommand interruptibleCommand) {
		try {
			IAgentProxy adeAgent = cmdAccessor.getAgent(ExecutorAnchor.getADEAgentPath());
			// If the agent lookup or accept throws, the exception is printed and logged but not
			// rethrown. The token and the threshold flag stay set on the anchor.
			adeAgent.accept(interruptibleCommand);
		}
		catch(Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e);
		}
	}
	
	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.janet.ade.commands.ReduceLoadCommand");
	}
}
