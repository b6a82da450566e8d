/*
 * Runs the sharing command wrapped inside an ExecuteWorkloadSharingCommand. It finds the
 * interpreter for that inner command in the capability by the command's qualified name and runs it
 * with a new accessor built from the outer one. The run is reported to the anchor as started
 * before it begins and as finished after it ends. Unlike the balancing interpreter, it uses the
 * looked-up interpreter directly without cloning it, and it reports the finish without checking
 * for suspension.
 */
package org.quametia.janet.ade.executor.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.ExecuteWorkloadSharingCommand;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;
import org.quametia.janet.cas.scheduling.IWorkLoadSharingCommand;

/**
 * Executes the workload sharing command wrapped in an
 * ExecuteWorkloadSharingCommand with the capability's interpreter
 * and reports its start and finish to the executor anchor.
 */
public class ExecuteWorkloadSharingInterpreter
	extends ExecutorInterpreter
	implements IInterpreter
{	
	public void execute(CommandAccessor cmdAccessor) {
		if(cmdAccessor.getCommand() instanceof ExecuteWorkloadSharingCommand) {
			ExecuteWorkloadSharingCommand cmd =
				(ExecuteWorkloadSharingCommand)cmdAccessor.
				getCommand();
			IWorkLoadSharingCommand workloadCmd =
				cmd.getSharingCommand();
			IInterpreter interpreter =
				this.getInterpreter(cmdAccessor, workloadCmd);
			// Returning here, before the started notification, means the anchor never sees a start
			// that has no matching finish.
			if(interpreter == null) { return; }
			CommandAccessor workloadSharingCommandAccessor =
				new CommandAccessor(cmdAccessor, workloadCmd);
			String capabilityPath = cmd.getCapabilityPath();
			cmd.getAnchor().workloadSharingCommandStarted(
				cmd.getCurrentEnvelope(), capabilityPath);
			interpreter.execute(workloadSharingCommandAccessor);
			// This is reached only if execute returns normally; an exception thrown by the inner
			// interpreter propagates and skips the finished notification.
			cmd.getAnchor().workloadSharingCommandFinished(
				cmd.getCurrentEnvelope(), capabilityPath);
		}
	}
	
	protected IInterpreter getInterpreter(
		CommandAccessor cmdAccessor,
		IWorkLoadSharingCommand cmd) {
		// The caller treats a null result as "no interpreter for this command" and does nothing.
		return cmdAccessor.getCapability().
			getInterpreter(cmd.getQualifiedName());
	}
	
	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.janet.ade.commands.ExecuteWorkloadSharingCommand");
	}
}
