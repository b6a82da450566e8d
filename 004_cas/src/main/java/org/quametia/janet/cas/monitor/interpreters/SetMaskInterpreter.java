/*
 * Installs the monitor mask a producer sends for one node into the consumer's view, found via the
 * anchor that StartInterpreter puts in application space; the producer sends this before the
 * node's default attribute values.
 */
package org.quametia.janet.cas.monitor.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.monitor.commands.SetMaskCommand;
import org.quametia.janet.cas.monitor.gui.MonitorViewController;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Sets the monitor mask of the chart.
 */
public class SetMaskInterpreter
	extends AbstractConsumerInterpreter
	implements IInterpreter
{

	/** Inherited. */
	public void execute(CommandAccessor cmdAccessor)
	{
		if (cmdAccessor.getCommand() instanceof SetMaskCommand)
		{
			SetMaskCommand cmd = (SetMaskCommand)cmdAccessor.getCommand();
			// The anchor must already exist, so StartInterpreter has to have run on this consumer
			// first.
			MonitorViewController viewController = getViewController(cmdAccessor);
			viewController.setMask(cmd.getNodeName(), cmd.getMask());
		}
	}

	/** Inherited. */
	public StringVector commandNames()
	{
		return new StringVector(
			"org.quametia.commons.janet.cas.monitor.commands.SetMaskCommand");
	}
	
}
