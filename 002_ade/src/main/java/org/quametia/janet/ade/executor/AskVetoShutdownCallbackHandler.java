/*
 * Answers a shutdown veto query for the executor: askMustVeto asks the anchor for the node of a
 * connected observer and returns a Result holding a warning text when there is one, or an empty
 * Result otherwise.
 */
package org.quametia.janet.ade.executor;

import org.quametia.commons.Result;
import org.quametia.commons.events.AbstractVetoableCallbackHandler;
import org.quametia.commons.events.Event;

public class AskVetoShutdownCallbackHandler extends AbstractVetoableCallbackHandler {

	protected static final String SYSTEM_NAME = "Executor";
	/**
	 * askMustVeto reads this, so it must be set before a veto query; of the constructors here,
	 * only the ExecutorAnchor one sets it.
	 */
	protected ExecutorAnchor anchor = null;
	
	public AskVetoShutdownCallbackHandler() {
		super( SYSTEM_NAME );
	}
	/**
	 * @param systemName
	 */
	public AskVetoShutdownCallbackHandler(String systemName) {
		super(systemName);
	}
	
	/**
	 * @param anchor
	 */
	public AskVetoShutdownCallbackHandler(ExecutorAnchor anchor) {
		super( SYSTEM_NAME );
		this.anchor = anchor;
	}

	/**
	 * Vetoes the shutdown while this executor is still connected with an observer.
	 */
	public Result askMustVeto(Event event) {
		String nodeName = anchor.getConnectedObserverNodeName();
		
		// A null node name means no observer is connected, so no veto text is produced.
		if ( nodeName != null ) {
			StringBuffer text = new StringBuffer();
			text.append("Executor still connected with observer! You need to disconnect this executor" + "\n");
			text.append(new StringBuffer().append("from its observer on node ").append( nodeName ).append(" before you can shut it down.\n\n").toString());
			text.append("Ignoring this message will result in socket connections between nodes" + "\n");
			text.append("not to be closed propperly causing RMI exceptions.");
			return new Result(text.toString() );
		}
		
		return new Result();
	}

}
