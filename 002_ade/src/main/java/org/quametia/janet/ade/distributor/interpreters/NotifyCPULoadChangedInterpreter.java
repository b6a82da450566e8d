package org.quametia.janet.ade.distributor.interpreters;

import java.util.Iterator;
import java.util.List;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.CancelReduceLoadCommand;
import org.quametia.janet.ade.commands.NotifyCPULoadChangedCommand;
import org.quametia.janet.ade.commands.ProcessCPULoadChangedCommand;
import org.quametia.janet.ade.distributor.DistributorAnchor;
import org.quametia.janet.ade.distributor.NodeLoadImage;
import org.quametia.janet.ade.distributor.WorkstationLoadImage;
import org.quametia.janet.cas.agents.MultiAgentProxy;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Interpreter for command
 * org.quametia.janet.ade.commands.NotifyCPULoadChangedCommand.
 */
public class NotifyCPULoadChangedInterpreter
    extends NotifyValueChangedInterpreter
    implements IInterpreter {

  /**
   * @see
   * org.quametia.janet.cas.scheduling.IInterpreter#execute
   * (org.quametia.janet.cas.scheduling.CommandAccessor)
   */
  public void execute(CommandAccessor cmdAccessor) {
    if (cmdAccessor.getCommand() instanceof NotifyCPULoadChangedCommand) {
      NotifyCPULoadChangedCommand command = (NotifyCPULoadChangedCommand) cmdAccessor
          .getCommand();
      DistributorAnchor anchor = getDistributorAnchor(cmdAccessor);

      int change = command.getChange();
      // This is read before the state is updated below, so each branch can tell a real threshold
      // crossing from a repeated report.
      boolean isBeforeAboveThreshold = anchor.getWorkstationLoadImage(
        command.getWorkstationName()).isAboveThreshold();
      // 1: above threshold, 2: below threshold, 3: load step
      if (change == NotifyCPULoadChangedCommand.CPULoadAboveThreshold) {
        // The new state is stored even when full eviction is disabled, so the workstation image
        // stays current.
        anchor.setIsAboveThreshold(command.getWorkstationName(), true, command
            .getCurrentNonJanetCPULoad());
        if (anchor.isDisableFullEviction())
          return;
        // Eviction is requested only on the transition from below to above. A repeated
        // above-threshold notice changes nothing more.
        if (isBeforeAboveThreshold)
          return;
        evictCommands(cmdAccessor, anchor, command.getWorkstationName());
        return;
      } else if (change == NotifyCPULoadChangedCommand.CPULoadBelowThreshold) {
        anchor.setIsAboveThreshold(command.getWorkstationName(), false, command
            .getCurrentNonJanetCPULoad());
        if (anchor.isDisableFullEviction())
          return;

        // Only a real drop from above the threshold cancels the eviction.
        if (!isBeforeAboveThreshold)
          return;
        cancelEviction(cmdAccessor, anchor, command.getWorkstationName());
        // reflectNodeDroppedToQSC0 skips nodes whose image is above threshold. A node that reached
        // category 0 during the loaded period is therefore reported here, once the workstation is
        // unloaded.
        checkNodeDroppedToQSC0(cmdAccessor, anchor, command
            .getWorkstationName());
        return;
      } else if (change == NotifyCPULoadChangedCommand.CPULoadSignificantChange) {
        // A load step only updates the stored load. It never requests or cancels eviction and is
        // not gated by isDisableFullEviction. Change values other than 1, 2 and 3 are ignored.
        anchor.setNonJanetCPULoad(command.getWorkstationName(), command
            .getCurrentNonJanetCPULoad());

        return;
      }
    }
  }
	
	/**
	 * Hack: checks for a node on the workstation that is still on QSC0 although
	 * it is below load threshold and then reflects this node on QSC0.
	 * 
	 * @param cmdAccessor CommandAccessor
	 * @param anchor Anchor to the FTDA
	 * @param workstationName Name of the workstation that has become unloaded.
	 */
	protected void checkNodeDroppedToQSC0(
			CommandAccessor cmdAccessor, DistributorAnchor anchor, String workstationName) {
		WorkstationLoadImage workstationLoadImage = anchor
				.getWorkstationLoadImage(workstationName);
		// Nothing is reported while the workstation image is still above threshold.
		if (workstationLoadImage.isAboveThreshold())
			return;
		Iterator it = workstationLoadImage.getNodeLoadImages().iterator();
		while (it.hasNext()) {
			NodeLoadImage nodeLoadImage = (NodeLoadImage) it.next();
			// Each category-0 node is reported separately. reflectNodeDroppedToQSC0 catches its
			// own exceptions, so one failure does not stop the loop.
			if (nodeLoadImage.getQueueSizeCategory() == 0)
				reflectNodeDroppedToQSC0(nodeLoadImage.getNodeName(), cmdAccessor, anchor);
		}
	}
	
	/**
	 * @see
	 * org.quametia.janet.cas.scheduling.IInterpreter#commandNames()
	 */
	public StringVector commandNames() {
		return new StringVector(
				"org.quametia.commons.janet.ade.commands.NotifyCPULoadChangedCommand");
	}

	/**
	 * Cancels an eviction of agent clones on the nodes of a workstation.
	 * 
	 * @param cmdAccessor  <code>CommandAccessor.</code>
	 * @param anchor	 Anchor to the distrubtor and node.
	 * @param workstationName  Name of the workstation.
	 */
	protected void cancelEviction(CommandAccessor cmdAccessor, DistributorAnchor anchor,
			String workstationName) {
		try {
			// A single cancel command goes to the system agents on all nodes of the workstation at
			// once.
			List nodeNames = anchor.getWorkstationLoadImage(workstationName).getNodeNames();
			CancelReduceLoadCommand command = new CancelReduceLoadCommand();
			MultiAgentProxy nodeSystemAgents = anchor
					.getSystemApplication().getAllSystemAgentsOnNodes(nodeNames);
			nodeSystemAgents.accept(command);
		} catch (Exception e) {
			// Failures are printed and logged but not rethrown, so the threshold state stored by
			// execute stays as set.
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e);
		}
	}
	
	/**
	 * Asks the balancer agent to evict agent clones on the workstation so the
	 * CPU-load comes below threshold again.
	 * 
	 * @param cmdAccessor  <code>CommandAccessor.</code>
	 * @param anchor  <code>DistributorAnchor</code> of the node
	 * @param workstationName  name of the workstation
	 */
	protected void evictCommands(CommandAccessor cmdAccessor, DistributorAnchor anchor,
			String workstationName) {
		try {
			// true asks for the full-eviction check. ProcessCPULoadChangedInterpreter returns at
			// once when this flag is false.
			ProcessCPULoadChangedCommand command = new ProcessCPULoadChangedCommand(
					workstationName, true);
			anchor.getBalancerAgent().accept(command);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e);
		}
	}
}
