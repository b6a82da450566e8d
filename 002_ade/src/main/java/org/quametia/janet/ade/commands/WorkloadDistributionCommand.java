package org.quametia.janet.ade.commands;

import java.io.Serializable;

import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.scheduling.ICommand;

/**
 * WorkloadDistributionCommand is submitted to an Executor-path of the executor on
 * which <code>command</code> should execute. The receiver of this command is always
 * a member of the executor group.
 */
public class WorkloadDistributionCommand implements ICommand, Serializable {
  public static final String QualifiedName = "org.quametia.commons.janet.ade.commands.WorkloadDistributionCommand";
  protected ExecuteWorkloadCommand command = null;
  protected AgentPath agentPath = null;
  /**
   * For cloning.
   */
  protected WorkloadDistributionCommand() {
    // Leaves agentPath and command null, so getCapabilityPath would throw until both are set.
    super();
  }
  /**
   * @param agentPath !=null.
   * @param command !=null.
   */
  public WorkloadDistributionCommand(AgentPath agentPath, ExecuteWorkloadCommand command) {
    this.agentPath = agentPath;
    this.command = command;
  }
  /*
   * @see ICommand#getQualifiedName()
   */
  public String getQualifiedName() {
    return WorkloadDistributionCommand.QualifiedName;
  }
  /*
   * @see ICommand#getPriority()
   */
  public int getPriority() {
    return 2;
  }

  /*
   * @see java.lang.Object#clone()
   */
  public Object clone() throws CloneNotSupportedException {
    // The field-by-field copy means the clone shares the same ExecuteWorkloadCommand and AgentPath
    // objects.
    WorkloadDistributionCommand cmd = (WorkloadDistributionCommand) super.clone();
    return cmd;
  }
  /*
   * @see ICommand#toLogString()
   */
  public String toLogString() {
    return "WorkloadDistributionCommand";
  }

  public ExecuteWorkloadCommand getCommand() {
    return this.command;
  }
  public AgentPath getAgentPath() {
    return this.agentPath;
  }
  public String getCapabilityPath() {
    // Needs agentPath to be non-null, as the constructor's javadoc requires.
    return this.agentPath.getCapabilityPath();
  }
}
