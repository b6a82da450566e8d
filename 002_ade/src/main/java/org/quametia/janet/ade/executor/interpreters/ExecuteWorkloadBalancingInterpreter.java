package org.quametia.janet.ade.executor.interpreters;

import org.quametia.commons.Result;
import org.quametia.commons.reflect.ReflectionUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.ExecuteWorkloadBalancingCommand;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;
import org.quametia.janet.cas.scheduling.IWorkLoadBalancingCommand;
import org.quametia.janet.cas.scheduling.IWorkLoadBalancingInterpreter;

/**
 * Executes the workload balancing command wrapped in an
 * ExecuteWorkloadBalancingCommand with a copy of the capability's
 * interpreter and reports its start and finish to the executor anchor.
 * Suspending and resuming are forwarded to the interpreter.
 */
public class ExecuteWorkloadBalancingInterpreter
	extends ExecutorInterpreter
	implements IInterpreter
{
	
	/**
	 * Set by getInterpreter to the capability's interpreter as looked up, then by execute to the
	 * copy that runs. suspend and resume act on this field, which is null until the first lookup.
	 */
	protected IWorkLoadBalancingInterpreter interpreter = null;
	
	public void execute(CommandAccessor cmdAccessor) {
		if(cmdAccessor.getCommand() instanceof ExecuteWorkloadBalancingCommand) {
			ExecuteWorkloadBalancingCommand cmd =
				(ExecuteWorkloadBalancingCommand)cmdAccessor.
				getCommand();
			IWorkLoadBalancingCommand workloadCommand =
				cmd.getBalancingCommand();
			IWorkLoadBalancingInterpreter interpreter =
				this.getInterpreter(cmdAccessor, workloadCommand);
			if(interpreter == null) { return; }
			try {
				// The copy keeps this run from sharing state with the interpreter registered on
				// the capability. If cloning fails, the exception is printed and the uncopied
				// interpreter is used.
				interpreter = (IWorkLoadBalancingInterpreter)(interpreter.clone());
			}
			catch(CloneNotSupportedException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
			if(interpreter == null) { return; }
			// The command keeps the copy that actually executes.
			cmd.setSuspendableInterpreter(interpreter);
			this.interpreter = interpreter;
			CommandAccessor workloadCommandAccessor =
				new CommandAccessor(cmdAccessor, workloadCommand);
			String capabilityPath = cmd.getQualifiedCapabilityPath();
			ExecutorAnchor anchor = cmd.getAnchor();
			// Started is reported before execution so the anchor sees the command as running for
			// the whole call.
			anchor.workloadBalancingCommandStarted(cmd.getCurrentEnvelope(), capabilityPath);
			interpreter.execute(workloadCommandAccessor);
			// A suspended run reports no finish here, so the anchor still treats it as started.
			if(!cmdAccessor.isSuspended()) {
				anchor.workloadBalancingCommandFinished(cmd.getCurrentEnvelope(), capabilityPath);
			}
		}
	}
	
	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.janet.ade.commands.ExecuteWorkloadBalancingCommand");
	}
	
	/**
	 * Besides returning the interpreter, this call overwrites the field that suspend and resume
	 * use.
	 */
	protected IWorkLoadBalancingInterpreter getInterpreter(
		CommandAccessor cmdAccessor,
		IWorkLoadBalancingCommand cmd) {
		interpreter = (IWorkLoadBalancingInterpreter)cmdAccessor.getCapability().
			getInterpreter(cmd.getQualifiedName());
		if(interpreter == null) {
		}
		return interpreter;
	}
	
	public Result suspend() {
		return ReflectionUtility.invoke(interpreter, "suspend");
	}
	
	public Result resume() {
		return ReflectionUtility.invoke(interpreter, "resume");
	}
}
