package org.quametia.janet.ade.distributor.interpreters;

import java.util.List;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.NotifyQSCChangedCommand;
import org.quametia.janet.ade.commands.ProcessQSCChangedCommand;
import org.quametia.janet.ade.distributor.DistributorAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Interpreter for command
 * org.quametia.janet.ade.commands.NotifyQSCChangedCommand.
 */
public class NotifyQSCChangedInterpreter
    extends NotifyValueChangedInterpreter
    implements IInterpreter {

  /**
   * @see
   * org.quametia.janet.cas.scheduling.IInterpreter#execute
   * (org.quametia.janet.cas.scheduling.CommandAccessor)
   */
  public void execute(CommandAccessor cmdAccessor) {
    if (cmdAccessor.getCommand() instanceof NotifyQSCChangedCommand) {
      NotifyQSCChangedCommand cmd = (NotifyQSCChangedCommand) cmdAccessor
          .getCommand();
      DistributorAnchor anchor = getDistributorAnchor(cmdAccessor);
      // With partial eviction disabled, the new node values are not stored either.
      if (anchor.isDisablePartialEviction())
        return;
      // This must be read before setNewNodeValues overwrites it, so reflectChange can compare the
      // old and new category.
      int previousQueueSizeCategory = anchor.getQueueSizeCategory(cmd
          .getNodeName());
      int currentQueueSizeCategory = cmd.getNewQueueSizeCategory();
      anchor.setNewNodeValues(cmd
          .getNodeName(), currentQueueSizeCategory, cmd.getWaitingTime(), cmd
          .getWaitingQueuesByCapability(), cmd.getExecutingQueuesByCapability());
      reflectChange(cmdAccessor, cmd.getNodeName(), previousQueueSizeCategory,
          currentQueueSizeCategory);
    }
  }

  /**
   * Triggers reflections, if necessary, on any change of a node (its
   * queue-size-category and the queue sizes).
   * 
   * @param cmdAccessor  <code>CommandAccessor.</code>
   * @param nodeName  The node that changed
   * @param previousQueueSizeCategory  Previous queue-size-category of the node
   * @param currentQueueSizeCategory  Current queue-size-category of the node
   */
  protected void reflectChange(CommandAccessor cmdAccessor, String nodeName,
      int previousQueueSizeCategory, int currentQueueSizeCategory) {
    DistributorAnchor anchor = getDistributorAnchor(cmdAccessor);
    if (anchor.isDisableEviction())
      return;
    // It counts as a drop only if the category fell and the new value is below 1. For example, 2
    // to 0 or 1 to 0 qualifies, but 2 to 1 does not.
    if (previousQueueSizeCategory > currentQueueSizeCategory
        && currentQueueSizeCategory < 1) {
      if (anchor.isDisableNodeDroppedToQSC1())
        return;
      reflectNodeDroppedToQSC0(nodeName, cmdAccessor, anchor);
      return;
    } else if (currentQueueSizeCategory > 1) {
      if (anchor.isDisableNodesWithQSC0Exist())
        return;
      checkImbalances(nodeName, cmdAccessor, anchor);
      return;
    }
  }

  /**
   * Moves command(s) to the queue-size-category 0 node if an imbalance of
   * queue-size-categories (qsc) occurs, i.e. other node(s) exist with qsc0.
   * 
   * @param nodeName  The node with qsc >= 2
   * @param cmdAccessor  <code>CommandAccessor.</code>
   * @param anchor  <code>DistributorAnchor</code> of the node
   */
  protected void checkImbalances(String nodeName, CommandAccessor cmdAccessor,
      DistributorAnchor anchor) {
    List nodesWithQSC0 = anchor.getAvailableNodeNamesWithQSC0();
    // Nothing is sent to the balancer when no available node is on category 0.
    if (nodesWithQSC0.isEmpty())
      return;
    try {
      // change 2: nodes with qsc0 exist
      ProcessQSCChangedCommand command = new ProcessQSCChangedCommand(ProcessQSCChangedCommand.NodesWithQSC0Exist);
      command.setNodeName(nodeName);
      command.setNodeNames(nodesWithQSC0);
      anchor.getBalancerAgent().accept(command);
    } catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
      cmdAccessor.getLogger().exception(e);
    }
  }
  
	/**
	 * @see
	 * org.quametia.janet.cas.scheduling.IInterpreter#commandNames()
	 */
	public StringVector commandNames() {
		return new StringVector(
				"org.quametia.commons.janet.ade.commands.NotifyQSCChangedCommand");
	}
}
