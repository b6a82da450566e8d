/*
 * Carries out an eviction that ReduceLoadInterpreter has turned into an interruptible command.
 * During the whole run the anchor is marked as evicting. A finally block clears that mark and
 * rechecks the queue size categories, even if an exception is thrown. Full eviction runs a
 * waiting-commands executor and then an executing-commands executor over all assignments. Partial
 * eviction uses only the first assignment. Before each step the command's token is checked with
 * existsToken; once the token has been removed, for example by the cancel interpreter, no further
 * step runs. Every executor runs inside anchor.writeProtectedDo.
 */
package org.quametia.janet.ade.executor.interpreters;

import java.util.List;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.InterruptibleReduceLoadCommand;
import org.quametia.janet.ade.distributor.PartialEvictionAssignment;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.ade.executor.executors.EvictExecuteCommandsExecutor;
import org.quametia.janet.ade.executor.executors.EvictExecuteCommandsFullyExecutor;
import org.quametia.janet.ade.executor.executors.EvictWaitCommandsExecutor;
import org.quametia.janet.ade.executor.executors.EvictWaitCommandsFullyExecutor;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Evicts waiting and executing commands according to the eviction assignments
 * of an InterruptibleReduceLoadCommand, either fully or a single command.
 * The eviction stops as soon as the command's token no longer exists.
 */
public class InterruptibleReduceLoadInterpreter extends ExecutorInterpreter implements IInterpreter {
	
	public void execute(CommandAccessor cmdAccessor) {
		if(cmdAccessor.getCommand() instanceof InterruptibleReduceLoadCommand) {
			InterruptibleReduceLoadCommand command =
				(InterruptibleReduceLoadCommand)cmdAccessor.getCommand();
			ExecutorAnchor anchor = this.getExecutorAnchor(cmdAccessor);
			anchor.setEvictionInProcess(true);
			try {
				this.evictCommands(cmdAccessor, anchor, command);
			}
			finally {
				anchor.setEvictionInProcess(false);
				// The categories are rechecked only after the eviction flag is cleared, so the
				// check sees the anchor as no longer evicting.
				anchor.checkQueueSizeCategories();
			}
		}
	}
	
	protected void evictCommands(
		CommandAccessor cmdAccessor,
		ExecutorAnchor anchor,
		InterruptibleReduceLoadCommand command) {
		// The full flag is copied from the original ReduceLoadCommand when the interruptible
		// command is built.
		if(command.isFullEviction()) {
			this.evictFully(cmdAccessor, anchor, command.getToken(), command.getEvictionAssignments());
		}
		else {
			this.evict1Command(cmdAccessor, anchor, command.getToken(), command.getEvictionAssignments());
		}
	}
	
	/**
	 * Evicts according to the first eviction assignment, waiting commands first;
	 * executing commands are only evicted if not exactly one waiting command was evicted.
	 */
	protected void evict1Command(
		CommandAccessor cmdAccessor,
		ExecutorAnchor anchor,
		String token,
		List evictionAssignments) {
		
		// If the token is already gone, nothing is evicted. Unlike the full path, this path logs
		// no interruption.
		if(!anchor.existsToken(token)) {
			return;
		}
		
		// Only the first assignment is used. The raw List is cast per element, and an empty list
		// makes get(0) throw IndexOutOfBoundsException.
		PartialEvictionAssignment assignment =
			(PartialEvictionAssignment)evictionAssignments.get(0);
		
		SystemApplication sysApp = cmdAccessor.getSystemApplicationIfPrivilege();
		
		EvictWaitCommandsExecutor evictWaitExecutor =
			new EvictWaitCommandsExecutor(
				sysApp, assignment.getDesintationAgent(),
				assignment.getCapabilityPath(), token);
		anchor.writeProtectedDo(evictWaitExecutor);
		
		// When exactly one waiting command was evicted, the eviction is complete. A count of 0, or
		// of more than 1, goes on to evict executing commands for the same agent and capability
		// path.
		if(evictWaitExecutor.getEvictedCommandsCount() == 1) {
			return;
		}
		
		// No need to execute further if interrupted
		if(!anchor.existsToken(token)) {
			return;
		}
		
		EvictExecuteCommandsExecutor evictExecuteExecutor =
			new EvictExecuteCommandsExecutor(
				sysApp, assignment.getDesintationAgent(),
				assignment.getCapabilityPath(), token);
		anchor.writeProtectedDo(evictExecuteExecutor);
	}
	
	protected boolean evictFully(CommandAccessor cmdAccessor,
		ExecutorAnchor anchor,
		String token,
		List fullEvictionAssignments) {
		
		// Waiting commands are evicted before executing ones. An interruption in the first phase
		// logs the command id and skips the second phase.
		boolean interrupted = this.evictWaitCommandsFully(anchor, token, fullEvictionAssignments);
		if(interrupted) {
			anchor.logInterruptedReduceLoadCommand(cmdAccessor.getCommandId());
			return true;
		}

		// This phase is reached only when the waiting phase ran to the end with its token still
		// present.
		interrupted = this.evictExecuteCommandsFully(anchor, token, fullEvictionAssignments);
		if(interrupted) {
			anchor.logInterruptedReduceLoadCommand(cmdAccessor.getCommandId());
			return true;
		}
		return false;
	}
	
	protected boolean evictExecuteCommandsFully(
		ExecutorAnchor anchor,
		String token,
		List fullEvictionAssignments) {
		
		// A token missing before the executor is built counts as an interruption, so the caller
		// logs it the same way as one the executor reports.
		if(!anchor.existsToken(token)) {
			return true;
		}
		
		EvictExecuteCommandsFullyExecutor executor =
			new EvictExecuteCommandsFullyExecutor(token, fullEvictionAssignments);
		anchor.writeProtectedDo(executor);
		// The executor decides whether it was interrupted while it ran, and the result is read
		// only after writeProtectedDo returns.
		return executor.isInterrupted();
	}
	
	protected boolean evictWaitCommandsFully(
		ExecutorAnchor anchor,
		String token,
		List fullEvictionAssignments) {
		
		if(!anchor.existsToken(token)) {
			return true;
		}
		
		EvictWaitCommandsFullyExecutor executor =
			new EvictWaitCommandsFullyExecutor(token, fullEvictionAssignments);
		anchor.writeProtectedDo(executor);
		return executor.isInterrupted();
	}
	
	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.janet.ade.commands.InterruptibleReduceLoadCommand");
	}
}
