package org.quametia.janet.ade.distributor.interpreters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.quametia.commons.util.collection.ListUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.logging.ErrorLogger;
import org.quametia.commons.util.swing.TextAreaPanelController;
import org.quametia.janet.ade.commands.ProcessQSCChangedCommand;
import org.quametia.janet.ade.commands.ReduceLoadCommand;
import org.quametia.janet.ade.distributor.DistributorAnchor;
import org.quametia.janet.ade.distributor.NodeDroppedToQSC1DecisionInformation;
import org.quametia.janet.ade.distributor.NodeLoadImage;
import org.quametia.janet.ade.distributor.PartialEvictionAssignment;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.scheduling.CommandAccessor;

/**
 * Interpreter for
 * org.quametia.janet.ade.commands.ProcessQSCChangedCommand that moves
 * agent clones to the evicting node. 
 */
public class ProcessQSCChangedInterpreter
    extends DistributorInterpreter {

  /**
   * @see
   * org.quametia.janet.cas.scheduling.IInterpreter#execute
   * (org.quametia.janet.cas.scheduling.CommandAccessor)
   */
  public void execute(CommandAccessor cmdAccessor) {
    if (cmdAccessor.getCommand() instanceof ProcessQSCChangedCommand) {
      ProcessQSCChangedCommand command = (ProcessQSCChangedCommand) cmdAccessor
          .getCommand();
      // change 2: nodes with qsc0 exist, change 1: node dropped to qsc0
      if (command.getChange() == ProcessQSCChangedCommand.NodesWithQSC0Exist)
        reflectNodesWithQSC0Exist(cmdAccessor, command);
      else if (command.getChange() == ProcessQSCChangedCommand.NodeDroppedToQSC0)
        reflectNodeDroppedToQSC0(cmdAccessor, command);
    }
  }

  /**
   * Evicts one command to the node with queue-size-category 0 from the node
   * and capability with the most commands enqueued, and sets the
   * <code>minQueueSizeCategory</code> to 1 in the
   * <code>NodeLoadImage</code>. Thus resolves an imbalance.
   * 
   * @param cmdAccessor <code>CommandAccessor.</code>
   * @param command Command with the node dropped to q-s-c 0 and the node
   *                names with q-s-c 2 or above.
   */
  protected void reflectNodeDroppedToQSC0(CommandAccessor cmdAccessor,
      ProcessQSCChangedCommand command) {
    DistributorAnchor anchor = getDistributorAnchor(cmdAccessor);
    // The category is checked again when the command is processed. A node that is no longer on
    // category 0 is skipped.
    String nodeNameDroppedToQSC0 = checkOnQSC0(command.getNodeName(), anchor);
    if (nodeNameDroppedToQSC0 == null)
      return;
    List nodeNamesAboveQSC1 = command.getNodeNames();
    // An empty list of candidate source nodes ends processing before the lock is taken.
    if (nodeNamesAboveQSC1.isEmpty())
      return;
      
    NodeDroppedToQSC1DecisionInformation decisionInformation =
      new NodeDroppedToQSC1DecisionInformation(nodeNameDroppedToQSC0,
      nodeNamesAboveQSC1);
      
    //check the intersections of all capabilities found for this node.
    String nodeNameHeaviestLoaded = null;
    String capabilityPath = null;
    List capabilities = new ArrayList();
    boolean acquired = false;
    try {
      // The source node and capability are selected under the anchor's read lock. The lock is
      // released before any command is sent.
      anchor.acquireReadLock();
      acquired = true;

      // capabilities starts empty and is filled by this call. decisionInformation is passed to
      // both selection calls and printed afterwards.
      nodeNameHeaviestLoaded = 
        anchor.getNodeNameToEvictCommandFrom(
          nodeNameDroppedToQSC0, nodeNamesAboveQSC1, capabilities, decisionInformation);

      // Returning here still runs the finally block, so the read lock is released.
      if (capabilities.isEmpty() || nodeNameHeaviestLoaded == null)
        return;

      capabilityPath =
        anchor.getHeaviestLoadedCapability(
          nodeNameHeaviestLoaded, capabilities, decisionInformation);
    } catch (InterruptedException e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
      ErrorLogger.exception(e);
      return;
    } finally {
      if (acquired) anchor.releaseReadLock();
    }
    
    // The decision is printed to the node's free text area before the eviction command is sent.
    TextAreaPanelController freeText = cmdAccessor.getNodeAccessor().getFreeTextArea();
    decisionInformation.printOn(freeText);

    evict1Command(anchor, nodeNameHeaviestLoaded, nodeNameDroppedToQSC0,
        capabilityPath);
  }

  /**
	 * @param nodeName
	 * @param anchor
	 * @return the node name if the node is on queue-size-category 0,
	 *         otherwise <code>null</code>
	 */
	protected String checkOnQSC0(String nodeName, DistributorAnchor anchor) {
		NodeLoadImage nodeLoadImage = anchor.getNodeLoadImage(nodeName);
		if (nodeLoadImage.getQueueSizeCategory() == 0)
			return nodeName;
		return null;
	}

	/**
	 * Evicts 1 command from the node to the given node of capability.
	 * 
	 * @param anchor Anchor to the distributor
	 * @param nodeNameHeaviestLoaded Name of the node that has the capability with the
	 *            most enqueued commands
	 * @param nodeNameDroppedToQSC0 Name of the destination node
	 * @param capabilityPath capability path with the most enqueued commands.
	 */
	protected void evict1Command(DistributorAnchor anchor,
			String nodeNameHeaviestLoaded, String nodeNameDroppedToQSC0,
			String capabilityPath) {
		try {
			// Any agent of that capability on the destination node is named as the target.
			AgentPath destinationAgent = anchor.getAnyAgent(nodeNameDroppedToQSC0,
					capabilityPath);
			PartialEvictionAssignment assignment = new PartialEvictionAssignment(
				capabilityPath, destinationAgent);
			// The destination's minimum category is set to 1 before the command is sent, so it is
			// raised even if sending then fails.
			anchor.getNodeLoadImage(nodeNameDroppedToQSC0).setMinQueueSizeCategory(1);
			// false marks a partial eviction carrying exactly one assignment.
			ReduceLoadCommand command = new ReduceLoadCommand(false, ListUtility
					.toList(assignment));
			IAgentProxy systemAgent = anchor.getSystemApplication().getSystemAgent(
					nodeNameHeaviestLoaded);
			systemAgent.accept(command);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			ErrorLogger.exception(e);
		}
	}

	/**
     * Evicts an agent clone to the node with queue-size-category 0.
     * @param cmdAccessor <code>CommandAccessor.</code>
     * @param command Command with the node name above q-s-c 1 and the node
     *                names with q-s-c 0.
     */
  protected void reflectNodesWithQSC0Exist(CommandAccessor cmdAccessor,
      ProcessQSCChangedCommand command) {
    DistributorAnchor anchor = getDistributorAnchor(cmdAccessor);
    // Candidates are filtered again, because only nodes still on category 0 receive a command.
    List nodesNamesWithQSC0 = checkAllOnQSC0(command.getNodeNames(), anchor);
    String nodeNameAboveQSC1 = command.getNodeName();
    // The loop ends at the first category-0 node that shares no capability or has no heaviest
    // capability. Later nodes in the list are then not served.
    Iterator it = nodesNamesWithQSC0.iterator();
    while (it.hasNext()) {
      String nodeNameWithQSC0 = (String) it.next();
      List capabilitiesIntersection = anchor.getCapabilityIntersection(
          nodeNameAboveQSC1, nodeNameWithQSC0);
      if (capabilitiesIntersection.isEmpty())
        return;
      String capabilityPath = anchor.getHeaviestLoadedCapabilityPath(
          nodeNameAboveQSC1, capabilitiesIntersection);
      if (capabilityPath == null)
        return;
      // One command is sent per category-0 node, each taken from the same source node.
      evict1Command(anchor, nodeNameAboveQSC1, nodeNameWithQSC0, capabilityPath);
    }
  }


  /**
	 * @param nodeNames
	 * @param anchor
	 * @return the node names that are on queue-size-category 0
	 */
	protected List checkAllOnQSC0(List nodeNames, DistributorAnchor anchor) {
		List nodeNamesOnQSC0 = new ArrayList();
		Iterator it = nodeNames.iterator();
		while(it.hasNext()) {
			String nodeName = (String) it.next();
			// checkOnQSC0 returns a non-null value only for nodes on category 0.
			if (checkOnQSC0(nodeName, anchor) != null)
				nodeNamesOnQSC0.add(nodeName);
		}
		return nodeNamesOnQSC0;
	}

	/**
   * @see
   * org.quametia.janet.cas.scheduling.IInterpreter#commandNames()
   */
  public StringVector commandNames() {
    return new StringVector(
        "org.quametia.commons.janet.ade.commands.ProcessQSCChangedCommand");
  }
}
