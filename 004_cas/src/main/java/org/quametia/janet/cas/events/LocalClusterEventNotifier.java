/*
 * Plain EventNotifier subtype that LocalClusterEventRegistry creates for each locally registered
 * handler list.
 */
package org.quametia.janet.cas.events;

import org.quametia.commons.events.EventNotifier;
import org.quametia.commons.util.collection.IListEvaluator;

public class LocalClusterEventNotifier 
extends EventNotifier 
{
	public LocalClusterEventNotifier(IListEvaluator eventHandlers)
	{
		super(eventHandlers);
	}
}
