/*
 * Keeps the distributor's picture of workstations and their nodes in step with what the observer
 * reports. Each ObserverStateChangedCommand is matched on its state change and applied to the
 * shared DistributorAnchor. A workstation is registered or deregistered whole, together with its
 * node list, while a single node is added to or removed from the workstation's existing load
 * image.
 */
package org.quametia.janet.ade.distributor.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.ObserverStateChangedCommand;
import org.quametia.janet.ade.distributor.DistributorAnchor;
import org.quametia.janet.ade.distributor.WorkstationLoadImage;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Interpreter for
 * org.quametia.janet.ade.commands.ObserverStateChangedCommand.
 */
public class ObserverStateChangedInterpreter
    extends DistributorInterpreter
    implements IInterpreter {

  /**
   * @see
   * org.quametia.janet.cas.scheduling.IInterpreter
   * #execute(org.quametia.janet.cas.scheduling.CommandAccessor)
   */
  public void execute(CommandAccessor cmdAccessor) {
    // Any other command type, or a state change matching none of the four constants, falls through
    // and leaves the anchor unchanged.
    if (cmdAccessor.getCommand() instanceof ObserverStateChangedCommand) {
      // The anchor is fetched from the application object space on first use and cached in the
      // inherited field for later commands.
      DistributorAnchor anchor = getDistributorAnchor(cmdAccessor);
      ObserverStateChangedCommand command = (ObserverStateChangedCommand) cmdAccessor
          .getCommand();
      int stateChange = command.getStateChange();
      // 1: register workstation, 2: deregister workstation,
      // 4: add node, 3: remove node
      if (stateChange == ObserverStateChangedCommand.Up) {
        // Up and Down hand over the workstation and all of its node names in one call, rather than
        // node by node.
        anchor.registerWorkstation(command.getWorkstationName(), command
            .getAllNodeNamesOnWorkstation());
        return;
      } else if (stateChange == ObserverStateChangedCommand.Down) {
        anchor.deregisterWorkstation(command.getWorkstationName(), command
            .getAllNodeNamesOnWorkstation());
        return;
			} else if (stateChange == ObserverStateChangedCommand.NodeAdded) {
				// Single-node changes act on the load image the anchor already holds for this
				// workstation instead of registering anything new.
				WorkstationLoadImage image = anchor
					.getWorkstationLoadImage(command.getWorkstationName());
				image.addNodeLoadImage(command.getNodeName());
				return;
			} else if (stateChange == ObserverStateChangedCommand.NodeRemoved) {
				WorkstationLoadImage image = anchor
					.getWorkstationLoadImage(command.getWorkstationName());
				image.removeNodeLoadImage(command.getNodeName());
				return;
			}
		}
	}
	
	/**
	 * @see
	 * org.quametia.janet.cas.scheduling.IInterpreter#commandNames()
	 */
	public StringVector commandNames() {
		return new StringVector(
			"org.quametia.commons.janet.ade.commands.ObserverStateChangedCommand");
	}
}
