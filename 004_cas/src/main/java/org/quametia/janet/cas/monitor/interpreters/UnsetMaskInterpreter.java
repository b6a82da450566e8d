/*
 * Drops one node's monitor mask from the consumer's view, reached through the anchor
 * StartInterpreter stores; NodeShutdownHandler sends this command to the consumer when the
 * monitored node shuts down.
 */
package org.quametia.janet.cas.monitor.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.monitor.commands.UnsetMaskCommand;
import org.quametia.janet.cas.monitor.gui.MonitorViewController;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Removes the monitor mask of a node from the display.
 */
public class UnsetMaskInterpreter
	extends AbstractConsumerInterpreter
	implements IInterpreter
{

	/** Inherited. */
	public void execute(CommandAccessor cmdAccessor)
	{
		if (cmdAccessor.getCommand() instanceof UnsetMaskCommand)
		{
			UnsetMaskCommand cmd =
				(UnsetMaskCommand)cmdAccessor.getCommand();
			MonitorViewController viewController = getViewController(cmdAccessor);
			// The node name is the only key passed, the same node name the producer put into its
			// SetMaskCommand for this node.
			viewController.unsetMask(cmd.getNodeName());
		}
	}

	/** Inherited. */
	public StringVector commandNames()
	{
		return new StringVector(
			"org.quametia.commons.janet.cas.monitor.commands.UnsetMaskCommand");
	}
	
}
