/*
 * Carries out full eviction for a workstation whose CPU load has gone above threshold. For each
 * node on that workstation it takes the capability list the anchor returns from
 * getAlternativeCapabilitiesOnOtherNodes. It then sends that node's system agent one
 * ReduceLoadCommand evicting all agent clones of those capabilities. The anchor is cached state
 * filled by getDistributorAnchor, and execute must fill it before fullyEvictCommandsOfCapabilities
 * reads the field.
 */
package org.quametia.janet.ade.distributor.interpreters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.ProcessCPULoadChangedCommand;
import org.quametia.janet.ade.commands.ReduceLoadCommand;
import org.quametia.janet.ade.distributor.DistributorAnchor;
import org.quametia.janet.ade.distributor.FullEvictionAssignment;
import org.quametia.janet.ade.distributor.WorkstationLoadImage;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.node.LocalCapabilityPath;
import org.quametia.janet.cas.scheduling.CommandAccessor;

/**
 * Interpreter for
 * org.quametia.janet.ade.commands.ProcessCPULoadChangedCommand.
 */
public class ProcessCPULoadChangedInterpreter extends DistributorInterpreter {

  /**
   * @see
   * org.quametia.janet.cas.scheduling.IInterpreter
   * #execute(org.quametia.janet.cas.scheduling.CommandAccessor)
   */
  public void execute(CommandAccessor cmdAccessor) {
    if (cmdAccessor.getCommand() instanceof ProcessCPULoadChangedCommand) {
      ProcessCPULoadChangedCommand command = (ProcessCPULoadChangedCommand)
          cmdAccessor.getCommand();
      // Commands with the full-eviction flag off are ignored; NotifyCPULoadChangedInterpreter
      // sends this command with the flag set when a workstation first goes above threshold.
      if (!command.isCheckFullEviction())
        return;
      // This call also stores the anchor in the inherited field that
      // fullyEvictCommandsOfCapabilities reads, so it has to run before that method.
      DistributorAnchor anchor = getDistributorAnchor(cmdAccessor);
      WorkstationLoadImage workstationLoadImage = anchor.getWorkstationLoadImage(
              command.getWorkstationName());
      Iterator it = workstationLoadImage.getNodeNames().iterator();
      while (it.hasNext()) {
        String nodeName = (String)it.next();
        // Both the workstation and the node name are passed, so each node gets its own list of
        // LocalCapabilityPath entries.
        List alternativeCapabilities = anchor.getAlternativeCapabilitiesOnOtherNodes(
            workstationLoadImage.getWorkstationName(),
            nodeName);
        fullyEvictCommandsOfCapabilities(
          cmdAccessor,
          nodeName,
          alternativeCapabilities);
      }
    }

  }


  /**
   * Fully evict agent clones of capabilities on another node.
   * @param cmdAccessor <code>CommandAccessor.</code>
   * @param nodeName name of node with agent clones to evict
   * @param alternativeCapabilities <code>List</code> of
   * <code>LocalCapabilityPath</code>s.
   */
  protected void fullyEvictCommandsOfCapabilities(CommandAccessor cmdAccessor,
      String nodeName, List alternativeCapabilities) {
    // An empty list sends no command at all to the node.
    if (alternativeCapabilities.isEmpty())
      return;
    List evictionAssignments = new ArrayList();
    Iterator it = alternativeCapabilities.iterator();
    while (it.hasNext()) {
      LocalCapabilityPath capabilityPath = (LocalCapabilityPath)it
        .next();
      // Example: two capability paths yield two FullEvictionAssignments, each holding a qualified
      // path name, batched into a single ReduceLoadCommand.
      evictionAssignments.add(new FullEvictionAssignment(capabilityPath
        .getQualifiedPathName()));
    }
    try {
      // The true argument pairs with the FullEvictionAssignments, while the one-command partial
      // evictions in ProcessQSCChangedInterpreter pass false.
      ReduceLoadCommand command = new ReduceLoadCommand(true,
          evictionAssignments);
      IAgentProxy systemAgent = anchor.getSystemApplication()
          .getSystemAgent(nodeName);
      systemAgent.accept(command);
    } catch (Exception e) {
      // A failure to reach one node's system agent is printed and logged, and the loop in execute
      // goes on with the next node.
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
			"org.quametia.commons.janet.ade.commands.ProcessCPULoadChangedCommand");
	}
}
