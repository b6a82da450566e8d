package org.quametia.janet.ade.executor.interpreters;

import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Base class for the executor interpreters; looks up the executor anchor
 * in the node object space and caches it.
 */
public abstract class ExecutorInterpreter
	implements IInterpreter
{
	
	/**
	 * Cached on the first non-null lookup and reused for every later command handled by this
	 * instance.
	 */
	protected ExecutorAnchor anchor = null;
	
	public ExecutorAnchor getExecutorAnchor(CommandAccessor cmdAccessor) {
		if(anchor == null) {
			// This returns null until StartInterpreter has stored the anchor under this key. A
			// null result is not cached, so the lookup repeats on the next call.
			anchor = (ExecutorAnchor)cmdAccessor.getNodeObjectSpace().get("EXECUTOR_ANCHOR");
		}
		return anchor;
	}
}
