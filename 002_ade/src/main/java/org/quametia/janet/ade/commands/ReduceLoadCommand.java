package org.quametia.janet.ade.commands;

import java.io.Serializable;
import java.util.List;

import org.quametia.janet.cas.scheduling.ICommand;

/**
 * All Executors must remove evicted capabilities. If this list is null or
 * empty, then nothing is evicted.
 * @see SuspendCommand 
 * @see StartCommand
 */
public class ReduceLoadCommand extends  AbstractReduceLoadCommand implements ICommand, Serializable {
  /**
   * getQualifiedName returns this fixed string rather than the runtime class name, so renaming or
   * moving the class leaves the string unchanged.
   */
  public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.ReduceLoadCommand";
  /**
   * For cloning.
   */
  protected ReduceLoadCommand() {
    super();
  }
  /**
   * @param evictionAssignments must be a non-empty list else this command has no
   * purpose of beeing executed.
   */
  public ReduceLoadCommand(List evictionAssignments) {
    // The list is passed on as given; any storage or checking of it is done by
    // AbstractReduceLoadCommand.
    super(evictionAssignments);
  }
  /**
   * @param isFullEviction true means that this agent will compute and publish a <code>ListOfCapabilities</code> of all
   * capabilities to be evicted by the executor.
   * @param fullEvictionAssignments list of FullEvictionAssignments. Can be null if no full evictions should occur.
   */
  public ReduceLoadCommand(boolean isFullEviction, List fullEvictionAssignments) {
    super(isFullEviction, fullEvictionAssignments);
  }
  /*
   * @see ICommand#getQualifiedName()
   */
  public String getQualifiedName() {
    return ReduceLoadCommand.QualifiedName;
  }
  /*
   * @see ICommand#getPriority()
   */
  public int getPriority() {
    // Lowest value among the commands here: SuspendCommand returns 1, StartCommand and
    // WorkloadDistributionCommand return 2.
    return 0;
  }

  /*
   * @see java.lang.Object#clone()
   */
  public Object clone() throws CloneNotSupportedException {
    // No field of its own is copied here; what the clone shares is decided by the superclass
    // clone.
    ReduceLoadCommand cmd = (ReduceLoadCommand) super.clone();
    return cmd;
  }
  /*
   * @see ICommand#toLogString()
   */
  public java.lang.String toLogString() {
    return "ReduceLoadCommand";
  }
}
