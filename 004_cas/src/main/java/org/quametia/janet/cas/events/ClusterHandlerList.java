/*
 * Serializable list of cluster envelopes that a node sends over RMI to the central registry.
 */
package org.quametia.janet.cas.events;

import java.io.Serializable;

import org.quametia.commons.util.collection.IListEvaluator;

public class ClusterHandlerList extends AbstractHandlerList 
implements IListEvaluator, Serializable
{
	public ClusterHandlerList()
	{
		super();
	}
	
	public ClusterHandlerList(ClusterEventHandlerEnvelope item)
	{
		add(item);
	}
	
	/**
	 * Unlike HandlerList.add, no agent path check is made.
	 */
	public boolean add(ClusterEventHandlerEnvelope item)
	{
		return list.add(item);
	}
}
