/*
 * Wraps a CommandEnvelope and gives command code a narrower view of it: most getters forward to
 * the envelope or to the current agent's application. Methods that expose node internals, such as
 * the node anchor, the raw envelope or the system application, declare
 * InsufficientPrivilegeException. getNodeAnchor and getCommandEnvelope run their own check that
 * the current agent belongs to the system application. The IfPrivilege variants catch that
 * exception, print it with a stack trace and return null instead of throwing; all but
 * getSystemApplicationIfPrivilege also pass it to the Logger.
 */
package org.quametia.janet.cas.scheduling;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.NoSuchElementException;

import org.quametia.commons.util.exception.InsufficientPrivilegeException;
import org.quametia.commons.util.exception.InvalidMessageException;
import org.quametia.janet.cas.agents.IAgent;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.events.ILocalClusterEventRegistry;
import org.quametia.janet.cas.events.ILocalEventRegistry;
import org.quametia.janet.cas.node.AbstractNodeAnchor;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.Capability;
import org.quametia.janet.cas.node.IllegalAgentAccessException;
import org.quametia.janet.cas.node.LocalAgentPath;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.NoSuchAgentException;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.node.NodeAnchor;
import org.quametia.janet.cas.node.NodeName;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.node.gui.NodeViewTitleAccessor;
import org.quametia.janet.cas.spaces.IObjectSpace;

public class CommandAccessor {
	public static final String LABEL = "CommandAccessor";
	/**
	 * Set by the constructors; every forwarding method dereferences it, so an accessor built with
	 * the protected no-argument constructor needs it assigned before use.
	 */
	protected CommandEnvelope commandEnvelope = null;

	protected CommandAccessor() {
	}

	/**
	 * Wraps a new CommandEnvelope built from cmdAccessor's envelope rather than sharing that
	 * envelope; cmdAccessor must not be null.
	 */
	public CommandAccessor(org.quametia.janet.cas.scheduling.CommandAccessor cmdAccessor) {
		commandEnvelope = new CommandEnvelope(cmdAccessor.commandEnvelope);
	}

	public CommandAccessor(CommandEnvelope commandEnvelope) {
		this.commandEnvelope = commandEnvelope;
	}

	/**
	 * Copies as above, then swaps in the command by writing the new envelope's field directly, so
	 * the source accessor's envelope keeps its own command.
	 */
	public CommandAccessor(org.quametia.janet.cas.scheduling.CommandAccessor cmdAccessor, ICommand command) {
		this(cmdAccessor);
		this.commandEnvelope.command = command;
	}

	public ICommand getCommand() {
		return commandEnvelope.getCommand();
	}

	/**
	 * Only a current agent whose application is the system application passes. The anchor is then
	 * read under the key "NodeAnchor" from that application's object space, and the cast throws
	 * ClassCastException if a different type is stored there.
	 */
	public AbstractNodeAnchor getNodeAnchor()
			throws InsufficientPrivilegeException {
		if (!this.commandEnvelope.getCurrentAgent().getApplication().isSystemApplication()) {
			throw new InsufficientPrivilegeException("node anchor can only be accessed by the system agent");
		}
		return (AbstractNodeAnchor) this.getObjectSpace().get("NodeAnchor");
	}

	/**
	 * Goes through the current agent's application, whereas getApplicationObjectSpace and
	 * getNodeObjectSpace ask the envelope.
	 */
	public IObjectSpace getObjectSpace() {
		return this.getApplication().getObjectSpace();
	}

	public void setReply(Serializable replyObject) throws InvalidMessageException {
		commandEnvelope.setResponse(replyObject);
	}

	public String getApplicationName() {
		return commandEnvelope.getApplicationName();
	}

	public ApplicationAccessor getApplication() {
		return commandEnvelope.getCurrentAgent().getApplication().getAccessor();
	}

	/**
	 * Looks up the capability by the envelope's capability name in the current agent's
	 * application.
	 */
	public Capability getCapability() {
		return this.getApplication().getCapability(this.getCapabilityName());
	}

	public String getCapabilityName() {
		return commandEnvelope.getCapabilityName();
	}

	public CommandHistory getCommandHistory() {
		return commandEnvelope.getHistory();
	}

	public String getLocalizedDestinationAgentName() {
		return commandEnvelope.getLocalizedDestinationAgentName();
	}

	public String getQualifiedDestinationAgentName() {
		return commandEnvelope.getQualifiedDestinationAgentName();
	}


	public Node getNode() throws InsufficientPrivilegeException {
		return commandEnvelope.getNode();
	}

	public String getNodeName() {
		return commandEnvelope.getNodeName();
	}

	public NodeName getNodeNameObject() {
		return commandEnvelope.getNodeNameObject();
	}

	public String getCommandId() {
		return commandEnvelope.getGlobalId().getValue();
	}

	/**
	 * Applies the same system-application test as getNodeAnchor, but through the accessor returned
	 * by getApplication.
	 */
	public CommandEnvelope getCommandEnvelope()
			throws InsufficientPrivilegeException {
		if (this.getApplication().isSystemApplication()) {
			return commandEnvelope;
		} else {
			throw new InsufficientPrivilegeException("privilege only granted to system agent");
		}
	}

	public NodeAccessor getNodeAccessor() {
		return commandEnvelope.getNodeAccessor();
	}

	public SystemApplication getSystemApplication()
			throws InsufficientPrivilegeException {
		return this.commandEnvelope.getCurrentAgent().getSystemApplication();
	}

	/**
	 * Prints the denial and its stack trace to standard output and returns null; unlike the other
	 * IfPrivilege methods it does not write to the Logger.
	 */
	public SystemApplication getSystemApplicationIfPrivilege() {
		try {
			return this.commandEnvelope.getCurrentAgent().getSystemApplication();
		} catch (InsufficientPrivilegeException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Both getSystemAgent overloads need the system application first, so a caller without
	 * privilege gets InsufficientPrivilegeException before any agent lookup.
	 */
	public IAgentProxy getSystemAgent(String nodeName)
			throws NoSuchAgentException, IllegalAgentAccessException,
			       InsufficientPrivilegeException {
		return this.getSystemApplication().getSystemAgent(nodeName);
	}

	public IAgentProxy getSystemAgent()
			throws NoSuchAgentException, IllegalAgentAccessException,
			       InsufficientPrivilegeException {
		return this.getSystemApplication().getSystemAgent();
	}

	public IAgentProxy getAgent(AgentPath agentPath)
			throws NoSuchAgentException, IllegalAgentAccessException {
		return this.getApplication().getAgent(agentPath);
	}

	public IAgentProxy getCrossAgent(AgentPath agentPath)
			throws NoSuchAgentException, IllegalAgentAccessException,
			       InsufficientPrivilegeException {
		return this.commandEnvelope.getCrossAgent(agentPath);
	}

	public void log(Exception ex) {
		this.commandEnvelope.log(ex);
	}

	public Logger getLogger() {
		return this.commandEnvelope.getLogger();
	}

	public IAgent getCurrentAgent() {
		return this.commandEnvelope.getCurrentAgent();
	}

	public IAgentProxy getCurrentAgentProxy() {
		return this.commandEnvelope.getCurrentAgentProxy();
	}

	public ILocalEventRegistry getNodeEventRegistry() {
		return commandEnvelope.getNodeEventRegistry();
	}

	public IObjectSpace getNodeObjectSpace() {
		return commandEnvelope.getNodeObjectSpace();
	}

	public IObjectSpace getApplicationObjectSpace() {
		return commandEnvelope.getApplicationObjectSpace();
	}

	/**
	 * Narrows the result of getNodeAnchor to NodeAnchor; a stored anchor of another
	 * AbstractNodeAnchor subclass raises ClassCastException, which is not caught here.
	 */
	public NodeAnchor getNodeAnchorIfPrivilege() {
		try {
			return (NodeAnchor) this.getNodeAnchor();
		} catch (InsufficientPrivilegeException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			this.getLogger().exception(e);
			return null;
		}
	}

	/**
	 * Same as getNodeAnchorIfPrivilege but without the narrowing cast, so any AbstractNodeAnchor
	 * subclass is returned.
	 */
	public AbstractNodeAnchor getAbstractNodeAnchorIfPrivilege() {
		try {
			return this.getNodeAnchor();
		} catch (InsufficientPrivilegeException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			this.getLogger().exception(e);
			return null;
		}
	}

	/**
	 * Any privilege check happens inside the envelope's getNode; only its
	 * InsufficientPrivilegeException is turned into null here.
	 */
	public Node getNodeIfPrivilege() {
		try {
			return this.getNode();
		} catch (InsufficientPrivilegeException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			this.getLogger().exception(e);
			return null;
		}
	}

	public CommandEnvelope getCommandEnvelopeIfPrivilege() {
		try {
			return this.getCommandEnvelope();
		} catch (InsufficientPrivilegeException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			this.getLogger().exception(e);
			return null;
		}
	}

	public AgentPath getAgentPath() {
		return this.commandEnvelope.getAgentPath();
	}

	public LocalAgentPath getLocalAgentPath() {
		return this.commandEnvelope.getLocalAgentPath();
	}

	public IAgentProxy getAgentProxy() {
		return this.commandEnvelope.getAgentProxy();
	}

	public IAgentProxy getAllForeignAgents(String capabilityName) throws IllegalArgumentException, NoSuchAgentException, IllegalAgentAccessException {
		return this.commandEnvelope.getAllForeignAgents(capabilityName);
	}

	public IAgentProxy getForeignAgent(String nodeName, String capabilityName) throws IllegalArgumentException, NoSuchAgentException, IllegalAgentAccessException {
		return this.commandEnvelope.getForeignAgent(nodeName, capabilityName);
	}

	public Object getOriginNodeName() {
		return this.commandEnvelope.getOriginNodeName();
	}

	public ILocalClusterEventRegistry getClusterEventRegistry(String name) throws NoSuchElementException, RemoteException {
		return this.commandEnvelope.getClusterEventRegistry(name);
	}

	public ILocalEventRegistry getApplicationEventRegistry() {
		return this.commandEnvelope.getApplicationEventRegistry(); 
	}

	public String getQualifiedCapacityName() {
		return this.commandEnvelope.getQualifiedCapabilityName(); 
	}

	/**
	 * Reads the node's "NodeAnchor" (in the system application's object space) without
	 * getNodeAnchor's system-application check, so user applications can set the label too.
	 * It does nothing when no anchor is stored.
	 */
	public void setNodeLabel(String label) {
		// Reads the node field straight from the envelope, so that field must be set or this
		// throws NullPointerException.
		AbstractNodeAnchor nodeAnchor = this.commandEnvelope.node.getNodeAnchor();
		if(nodeAnchor == null) return;
		nodeAnchor.setLabel(label);
	}

	/**
	 * Uses getSystemApplicationIfPrivilege only as a gate: without privilege it returns null after
	 * the printed trace. Otherwise it casts whatever is stored under "NodeViewTitleAccessor" in
	 * the current application's object space.
	 */
	public NodeViewTitleAccessor nodeViewTitleAccessorIfPrivilege(){
		SystemApplication app = this.getSystemApplicationIfPrivilege(); 
		if(app == null) return null;
		return (NodeViewTitleAccessor) this.getObjectSpace().get("NodeViewTitleAccessor") ; 
	}

 	/**
 	 * Forwarded from the envelope, so commands can poll it while they run.
 	 */
 	public boolean isSuspended(){
		return this.commandEnvelope.isSuspended();
	} 
}
