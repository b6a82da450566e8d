/*
 * Describes a serializable eviction of commands of one capability toward a destination agent. The
 * four-argument constructor gives explicit counts of executing and waiting commands to move. The
 * two-argument constructor marks a single-command eviction and leaves both counts at -1.
 */
package org.quametia.janet.ade.distributor;

import java.io.Serializable;

import org.quametia.janet.cas.node.AgentPath;

public class PartialEvictionAssignment extends EvictionAssignment implements
		Serializable {
	protected AgentPath desintationAgent = null;
	
	protected boolean evict1Command = false;
	/**
	 * -1 means no count was given, as in the single-command form; the same holds for
	 * evictWaitingCommandsCount.
	 */
	protected int evictExecutingCommandsCount = -1;
	protected int evictWaitingCommandsCount = -1;

	protected PartialEvictionAssignment(){
	
	}
	
	public PartialEvictionAssignment(String capabilityPath,
			AgentPath agentPath ,int evictExecutingCommandsCount, int evictWaitingCommandsCount) {
		super();
		// capabilityPath is not declared here and is inherited from EvictionAssignment.
		this.capabilityPath = capabilityPath;
		this.desintationAgent = agentPath;
		this.evictExecutingCommandsCount = evictExecutingCommandsCount;
		this.evictWaitingCommandsCount = evictWaitingCommandsCount;
	}

	public PartialEvictionAssignment(String capabilityPath,
			AgentPath agentPath) {
		super();
		this.evict1Command = true;
		this.capabilityPath = capabilityPath;
		this.desintationAgent = agentPath;
	}

	public AgentPath getDesintationAgent() {
		return desintationAgent;
	}

	public int getEvictExecutingCommandsCount() {
		return evictExecutingCommandsCount;
	}

	public int getEvictWaitingCommandsCount() {
		return evictWaitingCommandsCount;
	}

}
