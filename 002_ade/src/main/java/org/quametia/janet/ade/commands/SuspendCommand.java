package org.quametia.janet.ade.commands;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.quametia.janet.cas.scheduling.ICommand;

/**
 * SuspendCommands are only sent to an executor, iff at least one observer is
 * known (registered at the executor from a foreign shell node).<br>
 * It is called if the corresponding Workstation should not start any new tasks
 * until it receives the next ReduceLoadCommand.<br> <code>capabilities</code> are the
 * list of <code>ExecutorCapabilityAssignment</code> to be removed from the executor. The List
 * capabilities must not be null! It must contain all capabilities that were currently
 * provided by the executor.
 * @see StartCommand 
 * @see ReduceLoadCommand
 */
public class SuspendCommand implements ICommand, Serializable {
  public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.SuspendCommand";
  /**
   * Starts as an empty list, and only the cloning constructor keeps it that way. The public
   * constructor replaces it.
   */
  protected List capabilities = new LinkedList();
  /**
   * For cloning.
   */
  protected SuspendCommand() {
    super();
  }
  /**
   * @param capabilities of type <code>ExecutorCapabilityAssignment</code>.
   * capabilities must not be null! It must contain all capabilities that were currently
   * provided by the executor.
   */
  public SuspendCommand(List capabilities) {
    // Stores the caller's list itself, not a copy, so later changes by the caller show up in
    // getCapabilities.
    this.capabilities = capabilities;
  }

  /*
   * @see ICommand#getQualifiedName()
   */
  public String getQualifiedName() {
    return SuspendCommand.QualifiedName;
  }

  /*
   * @see ICommand#getPriority()
   */
  public int getPriority() {
    // Sits between ReduceLoadCommand (0) and StartCommand or WorkloadDistributionCommand (2).
    return 1;
  }
  /*
   * @see ICommand#toLogString()
   */
  public String toLogString() {
    return "SuspendCommand";
  }

  /*
   * @see java.lang.Object#clone()
   */
  public Object clone() throws CloneNotSupportedException {
    // Object.clone copies fields one by one, so the clone and the original share one capabilities
    // list.
    SuspendCommand cmd = (SuspendCommand) super.clone();
    return cmd;
  }
  public List getCapabilities() {
    // Returns the stored list itself, so changes made by callers alter this command.
    return this.capabilities;
  }
}
