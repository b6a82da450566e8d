package org.quametia.janet.cas.events;

import java.io.Serializable;
import java.util.Iterator;

import org.quametia.commons.util.collection.IListEvaluator;
import org.quametia.commons.util.collection.ListHolder;
import org.quametia.commons.util.globalId.UniqueIdGenerator;

/**
 * A list of handler envelopes with an id, unique when the list is built, by which the central
 * cluster event registry finds the list again.
 */
public abstract class AbstractHandlerList extends ListHolder
implements IListEvaluator, Serializable
{
	String id = UniqueIdGenerator.next().getValue();

	public AbstractHandlerList()
	{
		super();
	}

	public String getId()
	{
		return id;
	}

	public Iterator iterator()
	{
		return list.iterator();
	}
}
