/*
 * Evicts every claimable executing command across all capabilities and picks a load-sharing agent
 * for each one. Unless the run is already interrupted, it walks the capability keys of the
 * anchor's executing map, sets capabilityPath to each, and repeats evict1CommandFromCapability
 * until it returns false. getEvictionAgent is overridden to pick an agent from the anchor on every
 * call, and getSuspensionHandler supplies a full-eviction handler.
 */
package org.quametia.janet.ade.executor.executors;

import java.util.Iterator;
import java.util.List;

import org.quametia.commons.util.collection.ListUtility;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.ade.executor.handlers.SuspensionHandlerFullEviction;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.handlers.ISuspensionHandler;
import org.quametia.janet.cas.scheduling.CommandEnvelope;

public class EvictExecuteCommandsFullyExecutor extends EvictExecuteCommandsExecutor {

	List fullEvictionAssignments = null;

	protected EvictExecuteCommandsFullyExecutor() {
		super();
	}

	public EvictExecuteCommandsFullyExecutor(String token, List fullEvictionAssignments) {
		super(token);
		this.fullEvictionAssignments = fullEvictionAssignments;
	}

	public void execute(Object object) {
		anchor = (ExecutorAnchor) object;
		evictCommandsFully();
	}

	protected ISuspensionHandler getSuspensionHandler(CommandEnvelope env) {
		return new SuspensionHandlerFullEviction(anchor, evictionAgent, evictionAgentPath, env, this, capabilityPath);
	}

	protected void evictCommandsFully() {
		if (checkIsInterrupted()) {
			return;
		}

		// Copies the key set into a list first, so the loop walks a fixed sequence of
		// capabilities.
		List capabilityPaths = ListUtility.toList(anchor.getExecutingCommandsByCapability().keySet());
		Iterator it = capabilityPaths.iterator();
		while (it.hasNext()) {
			capabilityPath = (String) it.next();
			while (evict1CommandFromCapability()) {
				// Only the flag is read here; the token check runs once at the start, so a removed
				// token is not seen mid-loop unless setInterrupted is called.
				if (isInterrupted()) {
					return;
				}
			}
		}
	}


	/**
	 * Calls setEvictionAgent on every call, so consecutive evictions can go to different agents.
	 * The path is always derived from the chosen agent.
	 */
	public IAgentProxy getEvictionAgent() {
		setEvictionAgent();
		return evictionAgent;
	}

	protected void setEvictionAgent() {
		evictionAgent = anchor.getNextLoadSharingAgent();
		evictionAgentPath = anchor.getLoadAdministratorAgentPath(evictionAgent);
	}

}
