package org.quametia.janet.ade.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

/**
 * Command sent to an Executor. Nothing is evicted.
 * @see SuspendCommand 
 * @see ReduceLoadCommand
 */
public class StartCommand implements ICommand, Serializable {
  public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.StartCommand";
  /*
   * @see ICommand#getQualifiedName()
   */
  public String getQualifiedName() {
    return StartCommand.QualifiedName;
  }
  /*
   * @see ICommand#getPriority()
   */
  public int getPriority() {
    // Same value as WorkloadDistributionCommand, above SuspendCommand (1) and ReduceLoadCommand
    // (0).
    return 2;
  }

  /*
   * @see java.lang.Object#clone()
   */
  public Object clone() throws CloneNotSupportedException {
    // The class declares no fields, so the field-by-field copy has nothing to share.
    StartCommand cmd = (StartCommand) super.clone();
    return cmd;
  }
  public StartCommand() {
    super();
  }
  /*
   * @see ICommand#toLogString()
   */
  public String toLogString() {
    return "StartCommand";
  }
}
