/*
 * Applies a node's attribute updates to the consumer's monitor view, which it reaches through the
 * anchor that StartInterpreter stores in application space. The producer sends this command right
 * after the mask, carrying the default values.
 */
package org.quametia.janet.cas.monitor.interpreters;

import java.util.Iterator;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.monitor.commands.DisplayAttributeCommand;
import org.quametia.janet.cas.monitor.gui.MonitorViewController;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Sets the attributes of  the display.
 */
public class DisplayAttributeInterpreter
	extends AbstractConsumerInterpreter
	implements IInterpreter
{

	/** Inherited. */
	public void execute(CommandAccessor cmdAccessor)
	{
		if (cmdAccessor.getCommand() instanceof DisplayAttributeCommand)
		{
			DisplayAttributeCommand cmd =
				(DisplayAttributeCommand)cmdAccessor.getCommand();
			String nodeName = cmd.getNodeName();
			AssertUtility.assertNotNull(nodeName);
			MonitorViewController viewController = getViewController(cmdAccessor);
			
			Iterator it = cmd.getEntries().iterator();
			while (it.hasNext())
			{
				DisplayAttributeCommand.Entry entry =
					(DisplayAttributeCommand.Entry)it.next();
				// Branches are tried in order: a non-null value is set even if the entry is also
				// marked increment or decrement, and an entry with no value and neither mark is
				// skipped.
				if (entry.value != null)
				{
					viewController.setValue(nodeName, entry.attribute, entry.value);
				}
				else if (entry.isIncrement())
				{
					viewController.incrementValue(nodeName, entry.attribute);
				}
				else if (entry.isDecrement())
				{
					viewController.decrementValue(nodeName, entry.attribute);
				}
			}	
		}
	}

	/** Inherited. */
	public StringVector commandNames()
	{
		return new StringVector(
			"org.quametia.commons.janet.cas.monitor.commands.DisplayAttributeCommand");
	}
	
}
