package org.quametia.janet.cas.scheduling;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.NoSuchElementException;

import org.quametia.commons.Result;
import org.quametia.commons.threads.IExecutable;
import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.exception.InsufficientPrivilegeException;
import org.quametia.commons.util.exception.InvalidMessageException;
import org.quametia.commons.util.globalId.UniqueId;
import org.quametia.commons.util.globalId.UniqueIdGenerator;
import org.quametia.janet.cas.agents.AgentProxy;
import org.quametia.janet.cas.agents.IAgent;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.commands.ExecuteEventHandlerCommand;
import org.quametia.janet.cas.events.ILocalClusterEventRegistry;
import org.quametia.janet.cas.events.ILocalEventRegistry;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.IAgentDispatcher;
import org.quametia.janet.cas.node.IllegalAgentAccessException;
import org.quametia.janet.cas.node.LocalAgentPath;
import org.quametia.janet.cas.node.LocalCapabilityPath;
import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.NoSuchAgentException;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.node.NodeName;
import org.quametia.janet.cas.schedulers.CommandScheduler;
import org.quametia.janet.cas.spaces.IObjectSpace;

/**
 * The public interface of a command envelope. 
 */
public class CommandEnvelope implements Serializable, Cloneable, IPrioritizedObject, IExecutable, ICommandHolder {

	/**
	 * Kind values for workload commands. isWorkloadCommand treats only these two as workload; the
	 * default kind -1 is neither.
	 */
	public static final int COMMAND_TYPE_BALANCING = 1;
	public static final int COMMAND_TYPE_SHARING = 2;

	/** The command to be executed by the destination agent. */
	protected ICommand command = null;

	/**
	 * An object that allows the developer to add logging information. The {@link #toLogString()} method
	 * is called for those command objects that are logged.
	 */
	protected transient Logger logger = null;

	/** Holds a history of sending and receiving nodes. */
	protected CommandHistory history = new CommandHistory();

	/** A unique id. */
	protected UniqueId id = UniqueIdGenerator.next();

	/** Destination agent local name. */
	protected AgentPath destinationAgent = null;

	/** 
	 * The current agent (the agent that contains the destination agent and
	 * the capability container of the application). 
	 */
	protected transient IAgent currentAgent = null;

	/** 
	 * The node the command is currently at. Reset before the command is sent.
	 */
	protected transient Node node = null;

	/**
	 * Particular implementations of Command objects can provide a 
	 * predefined interpreter that is particularly well suited to execute this command
	 */
	protected transient IInterpreter predefinedInterpreter = null;

	/** True if the command arrives at an agent that lives on a different node. */
	protected boolean isForeign = false;

	/** True if the command should be ignored when being dispatched from the execution queuue. */
	protected transient boolean isIgnore = false;

	/** Used to suspend the serving thread related to the command when the preemptive priority queue is used */
	protected transient volatile boolean suspended = false;
	protected Serializable suspendedLock = "";

	protected transient boolean executionStarted = false;
	protected transient boolean executionFinished = false;

	/**
	 * Reference to the scheduler queue that holds this command envelope. Set while the command
	 * envelope is added to the queue and reset when the command envelope is removed from the queue. 
	 */
	protected transient CommandScheduler currentScheduler = null;

	/**
	 * The capability name of the agent where the command will be sent to. Initialized on first access,
	 * transient attribute. 
	 */
	protected transient String qualifiedCapabilityName = null;

	protected int kind = -1;

	protected CommandEnvelope() {
		super();
	}

	/**
	 * Copy constructor. Used for making a copy of this event object, when the event has to be sent
	 * to more than one node (this occurs when the destination agent lives on several nodes). 
	 */
	protected CommandEnvelope(CommandEnvelope env) {

		//  the commands are logically the same 
		command = env.command;
		currentAgent = env.currentAgent;
		destinationAgent = env.destinationAgent;
		
		history = env.history;
		logger = env.logger;
		node = env.node;

		id = UniqueIdGenerator.next();
	}

	/**
	 * Constructor, called by a sending agent, that sets the command.
	 * The command envelope is created just before sending the command to the
	 * destination agent. The creation node is placed immediately into the event history. 
	 *
	 * @param agentPath the agent to which the command envelope is sent to.
	 * @param command the evaluated command object. Must not be null.
	 * @param logger a logger that the {@link #toLogString()} method can use to add log data to the generated log outputs.
	 * @param nodeName the name of the local node.
	 */
	public CommandEnvelope(AgentPath agentPath, ICommand command, Logger logger, String nodeName) {
		super();

		this.destinationAgent = new AgentPath(agentPath);
		this.command = command;			
		this.logger = logger;

		getNewHistoryItem(nodeName);
		setHistoryItem(agentPath, nodeName, command);
	}

	/** Called when a newly created command object is sent (forwarded) to another agent. */
	public void setNewDestination(AgentPath agentPath, String nodeName) {

		this.destinationAgent = new AgentPath(agentPath);

		getNewHistoryItem(nodeName);
		setHistoryItem(agentPath, nodeName, command);
	}

	/**
	 * Adds a new, empty History item to the queue. Is called from the sending agent (before sending) and from the destination agent after
	 * arriving. 
	 *
	 * @param item the new item to add to the history, must be not null.
	 */
	protected void addHistoryItem(CommandHistoryItem item, String nodeName) {

		item.setCreationNodeName(nodeName);
		history.addItem(item);
	}

	public ICommand getCommand() {		
		return command;
	}

	public IAgent getCurrentAgent() {
		return currentAgent;
	}

	public IAgentProxy getCurrentAgentProxy() {		
		return getCurrentAgent().getAgentProxy();
	}

	public IObjectSpace getApplicationObjectSpace() {
		return currentAgent.getObjectSpace();
	}

	public UniqueId getGlobalId() {
		return id;
	}

	public CommandHistory getHistory() {
		return history;
	}

	/**
	 * Does the same as getNewHistoryItem: a new item stamped with its creation time and the given
	 * node name, appended as the last item.
	 */
	public CommandHistoryItem getResponseHistoryItem(String nodeName) {
		CommandHistoryItem item = CommandHistoryItem.requestItem();
		addHistoryItem(item, nodeName);
		return item;
	}

	public CommandHistoryItem getNewHistoryItem(String nodeName) {
		CommandHistoryItem item = CommandHistoryItem.requestItem();
		addHistoryItem(item, nodeName);
		return item;
	}

	public void setArrivalTime() {
		history.setArrivalTime();
	}

	public void setCreationTime() {
		history.setCreationTime();
	}

	public void setCurrentAgent(IAgent agent) {
		currentAgent = agent;
	}

	public void setEndExecutionTime() {
		history.setEndExecutionTime();
	}

	public void setSendTime() {
		history.setSendTime();
	}

	public void setStartExecutionTime() {
		history.setStartExecutionTime();
	}

	public String toLogString() {
		return command.toLogString();
	}

	public String toPrintString() {
		StringBuffer b = new StringBuffer();
		b.append(getCommand().toLogString());
		b.append(getSuffix());
		b.append("{id:");
		b.append(getGlobalId().getValue());
		b.append("}");

		return b.toString();
	}

	/**
	 * Retrieves the dispatcher of the given agent from the application of the current agent. 
	 */
	public IAgentDispatcher getAgentDispatcher(String qualifiedAgentPath) throws NoSuchAgentException, IllegalAgentAccessException {

		AgentPath agentPath = new AgentPath(qualifiedAgentPath);

		return getCurrentAgent().getApplication().getAgentDispatcher(agentPath);
	}

	public CommandAccessor getAccessor() {
		return new CommandAccessor(this);
	}

	/**
	 * Prefers the local agent path of the last history item over its full agent path. Returns "?"
	 * when there is no history object or neither path is set.
	 */
	public String getOriginDestinationAgentName() {
		CommandHistoryItem lastItem = getLastHistoryItem();
		if (lastItem == null) {
			return "?";
		}

		if (lastItem.getLocalAgentPath() != null) {
			return lastItem.getLocalAgentPath().getQualifiedPathName();	
		} else if (lastItem.getAgentPath() != null) {
			return lastItem.getAgentPath().getQualifiedPathName();

		} else {
			return "?";
		}
	}

	/**
	 * Returns null only when there is no history object. On an empty history, getLast throws
	 * IndexOutOfBoundsException.
	 */
	protected CommandHistoryItem getLastHistoryItem() {
		if (getHistory() == null) {
			return null;
		}
		return getHistory().getLast();
	}

	/**
	 * node is cleared by aboutToBeSent, so this and the other node-based getters need setNode
	 * after arrival.
	 */
	public String getNodeName() {
		return node.getName();
	}

	/**
	 * Retrieves the node of the current agent.
	 */
	public Node getNode() throws InsufficientPrivilegeException {
		return currentAgent.getNode();
	}

	public NodeAccessor getNodeAccessor() {
		return new NodeAccessor(node);
	}

	public ILocalEventRegistry getApplicationEventRegistry() {
		return getCurrentAgent().getApplication().getEventRegistry();
	}

	public String getApplicationName() {
		return destinationAgent.getApplicationName();
	}

	public String getCapabilityName() {
		return destinationAgent.getCapabilityName();
	}

	public String getDestinationAgentName() {
		return destinationAgent.getAgentName();
	}

	public String getLocalizedDestinationAgentName() {
		return destinationAgent.getLocalAgentName();
	}

	public String getQualifiedDestinationAgentName() {
		return destinationAgent.getQualifiedPathName();
	}

	/**
	 * Executes the command with the given interpreter and records the start and end
	 * execution times.
	 */
	public void execute(IInterpreter interpreter) {

		setStartExecutionTime();
		
		executionStarted = true;

		interpreter.execute(getAccessor());		

		executionFinished = true;
		setEndExecutionTime();
	}

	/**
	 * Overload of interface method execute. 
	 * @param args the interpreter object
	 */
	public void execute(Object args) {

		if (args instanceof IInterpreter) {
			IInterpreter interpreter = (IInterpreter)args;
			execute(interpreter);
		}
	}

	/**
	 * A plain envelope never accepts a response.
	 */
	public void setResponse(Serializable responseObject) throws InvalidMessageException {
		throw new InvalidMessageException("message only appropriate when sent to a CommandReplyEnvelope object!");
	}

	/**
	 * Application agents get a priority of at least 2; other agents use the command priority
	 * unchanged. For example, 0 becomes 2 and 5 stays 5. currentAgent must be set.
	 */
	public int getPriority() {
		int commandPriority = command.getPriority();
		if (getCurrentAgent().isApplicationAgent()) {
			return Math.max(commandPriority, ICommand.ApplicationMaxPriority);
		} else {
			return commandPriority;
		}

	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * Must be called after setCurrentAgent, since the default log values are read from the current
	 * agent. A null logger only clears the field.
	 */
	public void setLogger(Logger logger) {
		this.logger = logger;

		if (logger == null) {
			return;
		}

		LogEntry defaultValues = logger.getDefaultValues();
		defaultValues.setAgentName(getCurrentAgent().getName());
		defaultValues.setApplicationName(getCurrentAgent().getApplication().getName());
		defaultValues.setCapabilityName(getCurrentAgent().getCapability().getName());
		defaultValues.setCommandEnvelope(this);
	}

	public void log(Exception ex) {
		if (logger != null) {
			logger.exception(ex);
		}
	}

	/**
	 * Called by a request command envelope or a forwarding request agent immediately before a command envelope
	 * is sent out to a destination agent. 
	 */
	public void aboutToBeSent() {
		
		// make sure not to propagate all node references and cached command attributes.
		logger = null;
		qualifiedCapabilityName = null; 
		node = null; 
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append(super.toString());
		b.append("(command:");
		b.append(getCommand());
		b.append(")");
		return b.toString();
	}

	public void setNode(Node aNode) {
		node = aNode;
	}

	public ILocalEventRegistry getNodeEventRegistry() {
		return node.getNodeEventRegistry();
	}

	public IObjectSpace getNodeObjectSpace() {
		return node.getNodeObjectSpace();
	}

	public boolean isSynchronousResponse() {
		return false;
	}

	public AgentPath getAgentPath() {
		return currentAgent.getAgentPath();
	}

	public LocalAgentPath getLocalAgentPath() {
		return new LocalAgentPath(currentAgent.getAgentPath());
	}

	/**
	 * Only agents of the system application may obtain a cross agent; all others get
	 * InsufficientPrivilegeException before any lookup.
	 */
	public AgentProxy getCrossAgent(AgentPath agentPath) throws NoSuchAgentException, IllegalAgentAccessException, InsufficientPrivilegeException {
		if (!currentAgent.getApplication().isSystemApplication()) {
			throw new InsufficientPrivilegeException("privilege only granted to system application");
		}

		return currentAgent.getApplication().getCrossAgent(agentPath); 
	}

	public IAgentProxy getAgentProxy() {		
		return currentAgent.getAgentProxy();
	}

	/**
	 * Returns a proxy to all foreign agents of the given capability, as provided by the current agent.
	 */
	public IAgentProxy getAllForeignAgents(String capabilityName) throws IllegalArgumentException, NoSuchAgentException, IllegalAgentAccessException {
		return currentAgent.getAllForeignAgents(capabilityName);
	}

	public IAgentProxy getForeignAgent(String nodeName, String capabilityName) throws IllegalArgumentException, NoSuchAgentException, IllegalAgentAccessException {
		return currentAgent.getForeignAgent(nodeName, capabilityName);
	}
	
	/**
	 * The origin is the creation node of the first history item, which the sending constructor
	 * records.
	 */
	public String getOriginNodeName() {
		 
		// an envelope without history items has no origin
		if (history.getHistoryItems().isEmpty()) {
			return null;
		}
		CommandHistoryItem item = (CommandHistoryItem) history.getHistoryItems().get(0);
		return item.getCreationNodeName();
	}
	
	/**
	 * Needs a non-empty history whose last item has an agent path set, as setHistoryItem does.
	 */
	public String getLastOriginNodeName() {
		return getLastHistoryItem().getAgentPath().getNodeName();	
	}
	
	public AgentPath getOriginAgentPath() {
		 
		// an envelope without history items has no origin
		if (history.getHistoryItems().isEmpty()) {
			return null;
		}
		CommandHistoryItem item = (CommandHistoryItem) history.getHistoryItems().get(0);
		return item.getAgentPath();
	}
	
	public IInterpreter getPredefinedInterpreter() {
		return predefinedInterpreter;
	}

	public void setPredefinedInterpreter(IInterpreter predefinedInterpreter) {
		this.predefinedInterpreter = predefinedInterpreter;
	}

	/**
	 * Fills the most recently added history item, so one must already exist. The stored path
	 * combines the given node name with the destination path.
	 */
	public void setHistoryItem(AgentPath sourceDestinationAgentPath, String originNodeName, ICommand command) {
		CommandHistoryItem item = getHistory().getLast();
		item.setCommandName(command.getQualifiedName());
		item.setAgentPath(new AgentPath(originNodeName, sourceDestinationAgentPath));
	}

	/**
	 * super.clone copies every field, transient ones included. The command is cloned and a new
	 * history list is built, but it holds the same item objects as the original. The clone gets a
	 * new id.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		CommandEnvelope clone = (CommandEnvelope)super.clone();

		// clone the mutable fields
		clone.command = (ICommand) clone.getCommand().clone();
		clone.history = new CommandHistory();
		clone.history.addHistoryItems(getHistory().getHistoryItems());
		clone.id = UniqueIdGenerator.next();		

		return clone;
	}

	/** Calls the node */
	public ILocalClusterEventRegistry getClusterEventRegistry(String addressableObjectName) throws NoSuchElementException, RemoteException {
		return node.getClusterEventRegistry(addressableObjectName);
	}
	
	public boolean isEventHandlerCommand() {
		return getCommand() instanceof ExecuteEventHandlerCommand;
	}

	public AgentPath getDestinationAgent() {
		return destinationAgent;
	}

	public boolean isForeign() {
		return isForeign;
	}
	
	public boolean isLocal() {
		return !isForeign;
	}

	/**
	 * The envelope is foreign when the node name in the last history item differs from the node it
	 * has arrived at.
	 */
	public void setLocalOrForeign(Node aNode) {
		isForeign = !getLastOriginNodeName().equals(aNode.getName());
	}

	/**
	 * Cached on first call and cleared only in aboutToBeSent. Example: application "app" and
	 * capability "cap" give "app.cap".
	 */
	public String getQualifiedCapabilityName() {

		if (qualifiedCapabilityName == null) {
			AgentPath ap = getDestinationAgent();
			
			StringBuffer b = new StringBuffer();
			b.append(ap.getApplicationName());
			b.append(".");
			b.append(ap.getCapabilityName());
			
			qualifiedCapabilityName = b.toString();
		}
		return qualifiedCapabilityName;
	}

	public boolean isExecutionFinished() {
		return executionFinished;
	}

	public void setExecutionFinished(boolean finished) {
		executionFinished = finished;
	}

	public boolean isExecutionStarted() {
		return executionStarted;
	}

	public void setExecutionStarted(boolean started) {
		executionStarted = started;
	}

	/** Returns the scheduler or null if the command envelope is on no scheduler. */
	public CommandScheduler getCurrentScheduler() {
		return currentScheduler;
	}

	/** Called by the scheduler */
	public void setCurrentScheduler(CommandScheduler currentScheduler) {
		this.currentScheduler = currentScheduler;
	}

	public boolean isSuspended() {
		synchronized(suspendedLock) {
			return suspended;
		}
	}

	/** Sets the suspension indicator. */
	public void setSuspended(boolean suspended) {
		synchronized(suspendedLock) {
			this.suspended = suspended;
		}
	}

	/**
	 * The local or foreign flag is set before the arrival time is stamped on the last history
	 * item.
	 */
	public void arrivedAt(Node aNode) {
		setLocalOrForeign(aNode);
		setArrivalTime();
	}

	public void setCommand(ICommand command) {
		this.command = command;
	}

	public void setDestinationAgent(AgentPath destinationAgent) {
		this.destinationAgent = destinationAgent;
	}

	public NodeName getNodeNameObject() {
		return new NodeName(node.getName());
	}

	/**
	 * Computes a new capability path from the path of the current agent. 
	 */
	public LocalCapabilityPath getLocalCapabilityPath() {

		AgentPath ap = getAgentPath();
		return new LocalCapabilityPath(ap.getApplicationName(), ap.getCapabilityName());
	}

	/**
	 * Removes the command envelope from the queue (calls remove on the scheduler).
	 * 
	 * @return true if the command envelope could be removed successfully and otherwise false. 
	 */
	public boolean removeFromQueue() {
		
		if (currentScheduler == null) {
			return false;
		}
		
		return currentScheduler.remove(this) != null;
	}

	/** Reinserts a command envelope previously removed from a queue.*/
	public void reinsertIntoQueue() {
		
		// Requires a scheduler reference. With none set, the assertion fails.
		AssertUtility.assertTrue(currentScheduler != null);
		
		currentScheduler.accept(this);
	}

	public LocalCapabilityPath getDestinationAgentCapabilityPath() {
		return new LocalCapabilityPath(destinationAgent.getApplicationName(), destinationAgent.getCapabilityName());
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	/** 
	 * Test and set the suspended indicator and return success. 
	 * 
	 * @return true if the command envelope wasn't suspended and the indicator has been set, 
	 * or false if the command was suspended and no action is performed. 
	 */
	public boolean testSetSuspended() {
		synchronized(suspendedLock) {
			if (suspended) {
				return false;
			}
			
			suspended = true;
			return true;
		}
	}

	/** 
	 * Invokes a method by name on the command object of this command envelope.
	 * 
	 * @param methodName the name of the parameterless method to invoke.
	 * @return the result of the invoked method, or a failed result if the command object is null.
	 */
	public Result invokeOnCommand(String methodName) 
			throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		
		if (command != null) {
			
			Method method = command.getClass().getDeclaredMethod(methodName, null);
			if (method == null) {
				return new Result(false);
			}
			return (Result)method.invoke(command, null);
		}
		
		return new Result(false);
	}

	public String getCapabilityPath() {
		return getLocalCapabilityPath().getQualifiedPathName();
	}

	public boolean isWorkloadCommand() {
		return (kind == COMMAND_TYPE_BALANCING || kind == COMMAND_TYPE_SHARING);
	}
	
	public boolean isIgnore() {
		return isIgnore;
	}

	/** Marks the command as ignored or not ignored. */
	public void setIgnore(boolean isIgnore) {
		this.isIgnore = isIgnore;
	}

	/**
	 * Suffix appended to the print string; subclasses may override it.
	 */
	protected String getSuffix() {
		return "";
	}	
}
