/*
 * Forwards a wrapped ExecuteWorkloadCommand to an agent on one of the least loaded nodes that
 * share the origin agent's capability. execute unwraps the command and asks the DistributorAnchor
 * for candidate nodes. It picks one by rotating through the candidates, using the anchor's last
 * selected node name. It then reuses the current command envelope to deliver the inner command to
 * the chosen agent. Decision details go to the node's free text area, and finding no agent is
 * logged as a fatal PANIC_CANNOT_FIND_ANY_AGENT entry.
 */
package org.quametia.janet.ade.distributor.interpreters;

import java.util.ArrayList;
import java.util.List;

import org.quametia.commons.util.collection.ListUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.swing.TextAreaPanelController;
import org.quametia.janet.ade.commands.ExecuteWorkloadCommand;
import org.quametia.janet.ade.commands.WorkloadDistributionCommand;
import org.quametia.janet.ade.distributor.DistributorAnchor;
import org.quametia.janet.ade.distributor.LeastLoadedNodeDecisionInformation;
import org.quametia.janet.ade.distributor.NodeLoadImage;
import org.quametia.janet.cas.agents.AgentProxy;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.LocalCapabilityPath;
import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class WorkloadDistributionInterpreter extends DistributorInterpreter implements IInterpreter {
	//=============================================================
	public void execute(CommandAccessor cmdAccessor) {
		if (cmdAccessor.getCommand() instanceof WorkloadDistributionCommand) {
			WorkloadDistributionCommand distributionCommand = (WorkloadDistributionCommand)cmdAccessor.getCommand();
			ExecuteWorkloadCommand executCommand = distributionCommand.getCommand();
			DistributorAnchor anchor = getDistributorAnchor(cmdAccessor);
			TextAreaPanelController freeText = cmdAccessor.getNodeAccessor().getFreeTextArea();
			// The decision record starts with the origin path and the inner command's class name.
			// The selection step later adds the chosen node, and it is printed once a destination
			// is fixed.
			LeastLoadedNodeDecisionInformation decisionInformation = new LeastLoadedNodeDecisionInformation(
								distributionCommand.getAgentPath(), executCommand.getCommand().getClass().getName());
			AgentPath selectedAgentPath = getCapabilityWithShortestQueueAtLeastOne(anchor,
										distributionCommand.getAgentPath(), decisionInformation);
			// The selector falls back to the origin path when no least loaded node is found. So
			// null here comes only from the anchor's path lookup or a null origin path.
			if (selectedAgentPath == null) {
				logPanicCannotFindAnyAgent(cmdAccessor);
				return; /* End EXC */
			}
			// The current envelope is reused rather than rebuilt. Its command is replaced by the
			// inner ExecuteWorkloadCommand and its predefined interpreter is cleared.
			CommandEnvelope env = cmdAccessor.getCommandEnvelopeIfPrivilege();
			env.setCommand(executCommand);
			env.setPredefinedInterpreter(null);
			try {
				AgentProxy leastLoadedAgent = env.getCrossAgent(selectedAgentPath);
				env.setNewDestination(selectedAgentPath, cmdAccessor.getNodeName());
				decisionInformation.printOn(freeText);
				// The command is marked must-accept before the envelope is handed to the chosen
				// agent. The distribution is logged on the anchor only if accept returns without
				// throwing.
				executCommand.setMustAccept(true);
				leastLoadedAgent.accept(env);
				anchor.logCommandDistributed(executCommand, env.getOriginAgentPath(), selectedAgentPath);
			} catch (Exception e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				cmdAccessor.getLogger().exception(e);
			}
		}
	} // End execute
	//-------------------------------------------------------------
	protected void logPanicCannotFindAnyAgent(CommandAccessor cmdAccessor) {
		Logger logger = cmdAccessor.getLogger();
		// The event is registered and subscribed on first use, so the logger knows the event
		// before the fatal entry below is written.
		if (!logger.isRegistered("PANIC_CANNOT_FIND_ANY_AGENT")) {
			logger.registerForEvents(registeredLogEvents());
		}
		if (!logger.isSubscribed("PANIC_CANNOT_FIND_ANY_AGENT")) {
			logger.subscribeForEvents(registeredLogEvents());
		}
		LogEntry entry = (LogEntry)logger.getNewLogEntry();
		entry.setEvent("PANIC_CANNOT_FIND_ANY_AGENT");
		entry.setAgentName(cmdAccessor.getCurrentAgent().getName());
		StringBuffer buffer = new StringBuffer();
		buffer.append("no agent found in cluster that accepts command " +
		cmdAccessor.getCommand().getClass().getName());
		buffer.append(" sent from agent " + cmdAccessor.getCommandEnvelopeIfPrivilege().getOriginAgentPath());
		entry.setArgument(buffer.toString());
		logger.fatal(entry);
	} // End logPanicCannotFindAnyAgent
	//-------------------------------------------------------------
	protected AgentPath getCapabilityWithShortestQueueAtLeastOne(DistributorAnchor anchor,
													AgentPath originAgentPath,
													LeastLoadedNodeDecisionInformation decisionInformation) {
		// Candidates are connected nodes offering the same application and capability names as the
		// origin agent.
		LocalCapabilityPath path = new LocalCapabilityPath(originAgentPath.getApplicationName(),
																	originAgentPath.getCapabilityName());
		// For every capabilityNode (of the same type as our source node):
		// get node name (of every node) with such capability (capabilityNode).
		List nodeNames = anchor.getAllNodesWithCapability(path, anchor.getAllConnectedNodeNames());
		// Among these nodes, get the least loaded ones for this capability.
		List leastLoadedNodesForCapability = anchor.getLeastLoadedCapabilitiesAtLeastOne(nodeNames,
																	path, decisionInformation);
		// A null or empty result skips selection and falls through to the origin path below.
		if ((leastLoadedNodesForCapability != null) &&
											(!leastLoadedNodesForCapability.isEmpty())) {
			List leastLoadedNodeNamesForCapability = NodeLoadImage.getNodeNames(leastLoadedNodesForCapability);
			// Find the node with the shortest queue; pick one at random, then recycle.
			return anchor.getAgentPathToNode(
			getLeastLoadedNodeName(anchor, leastLoadedNodeNamesForCapability, decisionInformation), originAgentPath);
		}
		// With no candidates the command is sent back toward the origin agent's own path.
		return originAgentPath;
	} // End getCapabilityWithShortestQueueAtLeastOne
	//-------------------------------------------------------------
	protected String getLeastLoadedNodeName(DistributorAnchor anchor,
															List leastLoadedNodesForCapability,
															LeastLoadedNodeDecisionInformation decisionInformation) {
		String selectedNodeName;
		// More than one candidate means round-robin selection, anchored on the name stored by the
		// previous call.
		if (leastLoadedNodesForCapability.size() > 1) {
			String lastSelectNodeName = anchor.getLastSelectNodeName();
			if (lastSelectNodeName == null) {
				selectedNodeName = (String)ListUtility.pickAtRandom(leastLoadedNodesForCapability);
				decisionInformation.setNodeNameLeastLoaded(selectedNodeName);
				return setSelectNodeName(anchor, selectedNodeName);
			}
			// If the last chosen node is no longer among the candidates, indexOf gives -1 and a
			// random pick restarts the rotation.
			int index = leastLoadedNodesForCapability.indexOf(lastSelectNodeName);
			if (index == -1) {
				selectedNodeName = (String)ListUtility.pickAtRandom(leastLoadedNodesForCapability);
				decisionInformation.setNodeNameLeastLoaded(selectedNodeName);
				return setSelectNodeName(anchor, selectedNodeName);
			}
			decisionInformation.setLastSelectedNode(lastSelectNodeName);
			// Example with candidates [A, B, C]: a last selection of C sits at index 2, the end,
			// so index wraps to 0 and A is chosen; a last selection of A gives B.
			if (index == (leastLoadedNodesForCapability.size() - 1)) {
				index = 0;
			} else {
				index++;
			}
			selectedNodeName = (String)(leastLoadedNodesForCapability.get(index));
			decisionInformation.setNodeNameLeastLoaded(selectedNodeName);
			return setSelectNodeName(anchor, selectedNodeName);
		} else {
			// No random pick is needed.
			selectedNodeName = (String)(leastLoadedNodesForCapability.get(0));
			decisionInformation.setNodeNameLeastLoaded(selectedNodeName);
			return setSelectNodeName(anchor, selectedNodeName);
		}
	} // End getLeastLoadedNodeName
	//-------------------------------------------------------------
	protected String setSelectNodeName(DistributorAnchor anchor, String selectedNodeName) {
		// Storing the choice on the anchor makes it the starting point for the next call's
		// rotation through the same anchor.
		anchor.setLastSelectNodeName(selectedNodeName);
		return selectedNodeName;
	}
	//=============================================================
	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.janet.ade.commands.WorkloadDistributionCommand");
	}
	//=============================================================
	public List registeredLogEvents() {
		// A new list holding the single event name is built on each call and used for both
		// registering and subscribing.
		List events = new ArrayList();
		events.add("PANIC_CANNOT_FIND_ANY_AGENT");
		return events;
	}
} // End WorkloadDistributionInterpreter
