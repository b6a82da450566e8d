package org.quametia.janet.ade.distributor.interpreters;

import java.util.List;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.ProcessQSCChangedCommand;
import org.quametia.janet.ade.distributor.DistributorAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;

/**
 * Abstract super class for interpreters for commands that notify a changed
 * value.
 */
public abstract class NotifyValueChangedInterpreter
        extends DistributorInterpreter {

  /**
   * @see
   * org.quametia.janet.cas.scheduling.IInterpreter#execute
   * (org.quametia.janet.cas.scheduling.CommandAccessor)
   */
  public void execute(CommandAccessor cmdAccessor) {}
	
	/**
	 * @see
	 * org.quametia.janet.cas.scheduling.IInterpreter#commandNames()
	 */
	public StringVector commandNames() {
		return null;
	}
	
	/**
	 * Informs the balancer agent when the queue-size-category of a node drops
	 * to zero.
	 */
	protected void reflectNodeDroppedToQSC0(String nodeName,
			CommandAccessor cmdAccessor, DistributorAnchor anchor) {
		try {
			// A node above the CPU threshold is not offered as a destination for commands.
			if (anchor.getNodeLoadImage(nodeName).isAboveThreshold())
				return;
			// Above category 1 means category 2 or higher. The node itself is removed so it is
			// never asked to give commands to itself.
			List nodeNamesOnQSC2OrAbove = anchor.getAvailableNodeNamesAboveQSC(1);
			nodeNamesOnQSC2OrAbove.remove(nodeName);
			if (nodeNamesOnQSC2OrAbove.isEmpty())
				return;
			// change 1: node dropped to qsc0
			ProcessQSCChangedCommand command = new ProcessQSCChangedCommand(ProcessQSCChangedCommand.NodeDroppedToQSC0);
			// ProcessQSCChangedInterpreter dispatches change code 1 to its own
			// reflectNodeDroppedToQSC0.
			command.setNodeName(nodeName);
			command.setNodeNames(nodeNamesOnQSC2OrAbove);
			anchor.getBalancerAgent().accept(command);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e);
		}
	}
}
