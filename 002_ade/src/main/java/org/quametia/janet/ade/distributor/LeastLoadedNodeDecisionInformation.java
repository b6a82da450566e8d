/*
 * Collects the intermediate results of choosing a destination node for migrating one command, and
 * renders them as indented text. Callers fill it through the setters and add methods as each
 * filtering step runs: nodes with the capability, available nodes, workstation and node QSCs, and
 * the least loaded candidates. printOnPrim then writes each step that has data, in that order.
 * Most list setters and add methods append to collections the object owns, so repeated calls
 * accumulate entries, while setAvailableNodeNames replaces the field with the caller's list.
 */
package org.quametia.janet.ade.distributor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.quametia.janet.cas.node.AgentPath;

public class LeastLoadedNodeDecisionInformation extends DecisionInformation {
	/**
	 * Filled by addAll in setNodeNamesWithCapability, and the getter returns this same list, so
	 * changes the caller makes to it show up in later printing.
	 */
	protected List nodeNamesWithCapability = new ArrayList();
	protected List availableNodeNames = new ArrayList();
	/**
	 * When set, printOnPrim reports this node as the pick among overloaded nodes and prints
	 * nothing after it.
	 */
	protected String leastLoadedNotAvailableNodeName = null;
	/**
	 * Hashtable rejects null keys and values, so a null name or QSC passed to
	 * addWorkstationQSCByNodeName throws NullPointerException; the same holds for cqsByNode and
	 * addCQSByNode.
	 */
	protected Map workstationQSCByNodeName = new Hashtable();
	protected List nodeNamesWithSmallestOverAllQSC = new ArrayList();
	protected List nodeNamesWithSmallestWorkstationQSC = new ArrayList();
	protected String nodeNameWithSmallestOverAllQSC = null;
	protected Map cqsByNode = new Hashtable();
	protected String nodeNameLeastLoaded = null;
	protected AgentPath originAgentPath = null;
	protected String commandClassName = null;
	protected List leastLoadedNodeNames = new ArrayList();
	/**
	 * Only used to add a note to the least loaded node line when printing.
	 */
	protected String lastSelectedNodeName = null;
	
	/**
	 * Leaves originAgentPath null, and printHeader dereferences it, so a subclass using this
	 * constructor must set originAgentPath before printOnPrim runs.
	 */
	protected LeastLoadedNodeDecisionInformation() {
	}

	public LeastLoadedNodeDecisionInformation(AgentPath agentPath,
			String commandClassName) {
		super();
		this.originAgentPath = agentPath;
		this.commandClassName = commandClassName;
	}

	/**
	 * Appends instead of replacing: calling with [a] and then with [b] leaves [a, b].
	 */
	public void setNodeNamesWithCapability(List nodeNamesWithCapability) {
		this.nodeNamesWithCapability.addAll(nodeNamesWithCapability);
	}
	
	public List getNodeNamesWithCapability(){
		return nodeNamesWithCapability;
	}
	
	/**
	 * Keeps the given list itself, not a copy, so later changes the caller makes to it show in the
	 * printout.
	 */
	public void setAvailableNodeNames(List availableNodeNames) {
		this.availableNodeNames = availableNodeNames;
	}

	public void setLeastLoadedNotAvailableNodeName(String nodeName) {
		this.leastLoadedNotAvailableNodeName = nodeName;

	}

	public void addWorkstationQSCByNodeName(String name, Integer qsc) {
		workstationQSCByNodeName.put(name, qsc);
	}

	public void addNodeNamesWithSmallestWorkstationQSC(List nodeNames) {
		nodeNamesWithSmallestWorkstationQSC.addAll(nodeNames);
	}

	public void addNodeNamesWithSmallestOverAllQSC(List nodeNames) {
		nodeNamesWithSmallestOverAllQSC.addAll(nodeNames);

	}

	public void setNodeNameWithSmallestOverAllQSC(String nodeName) {
		nodeNameWithSmallestOverAllQSC = nodeName;
	}

	public void addCQSByNode(String nodeName, Integer qsc) {
		cqsByNode.put(nodeName, qsc);

	}

	public void setNodeNameLeastLoaded(String nodeName) {
		nodeNameLeastLoaded = nodeName;
	}

	/**
	 * Sections follow the order of the selection steps, and each prints only when its data is
	 * non-empty or non-null. If a fallback to an overloaded node was recorded, output ends after
	 * that line, so the QSC and least-loaded sections are omitted even when they hold data.
	 */
	protected void printOnPrim(StringBuffer text, String tab) {
		printHeader(text, tab);
		printNodeNamesWithCapability(text, tab);
		printAvailableNodes(text, tab);
		if (!printLeastLoadedNotAvailableNodeName(text, tab))
			return;
		printWorkstationQSCByNodeName(text, tab);
		printNodesWithSmallestWorkstationQSC(text, tab);
		printNodeNamesWithSmallestOverAllQSC(text, tab);
		printNodeNameWithSmallestOverAllQSC(text, tab);
		printCQSByNode(text, tab);
		printNodeNamesLeastLoaded(text, tab);
		printNodeNameLeastLoaded(text, tab);

	}

	protected void printNodeNamesLeastLoaded(StringBuffer text, String tab) {
		if (leastLoadedNodeNames.isEmpty())
			return;
		text.append(tab);
		text.append("Least loaded nodes: ");
		printOnString(text, leastLoadedNodeNames);
	}

	protected void printHeader(StringBuffer text, String tab) {
		text.append(tab);
		text.append("Looking for node to migrate command "+commandClassName+"\n");
		text.append(tab);
		text.append("from "+originAgentPath.getQualifiedPathName()+"\n\n");
	}

	/**
	 * Ends the line with its own newline, and adds a note naming lastSelectedNodeName when one was
	 * set.
	 */
	protected void printNodeNameLeastLoaded(StringBuffer text, String tab) {
		if (nodeNameLeastLoaded == null)
			return;
		text.append(tab);
		text.append("Least loaded node: " + nodeNameLeastLoaded);
		if (lastSelectedNodeName != null)
			text.append(" (ignoring last selected node "+lastSelectedNodeName+")");
		text.append("\n");
			

	}

	protected void printCQSByNode(StringBuffer text, String tab) {
		if (cqsByNode.isEmpty())
			return;
		text.append(tab);
		text.append("Node CQSs by node name: ");
		printOnStringAssocStringInteger(text, cqsByNode);

	}

	protected void printNodeNameWithSmallestOverAllQSC(StringBuffer text,
			String tab) {
		if (nodeNameWithSmallestOverAllQSC == null)
			return;
		text.append(tab);
		text.append("Node with smallest overall QSC: "
				+ nodeNameWithSmallestOverAllQSC + "\n");

	}

	protected void printNodeNamesWithSmallestOverAllQSC(StringBuffer text,
			String tab) {
		if (nodeNamesWithSmallestOverAllQSC.isEmpty())
			return;
		text.append(tab);
		text.append("Nodes with smallest overall QSC: ");
		printOnString(text, nodeNamesWithSmallestOverAllQSC);

	}

	protected void printNodesWithSmallestWorkstationQSC(StringBuffer text,
			String tab) {
		if (nodeNamesWithSmallestWorkstationQSC.isEmpty())
			return;
		text.append(tab);
		text.append("Nodes with smalles workstation QSC: ");
		printOnString(text, nodeNamesWithSmallestWorkstationQSC);
	}

	protected void printWorkstationQSCByNodeName(StringBuffer text, String tab) {
		if (workstationQSCByNodeName.isEmpty())
			return;
		text.append(tab);
		text.append("Workstation QSCs by node name: ");
		printOnStringAssocStringInteger(text, workstationQSCByNodeName);
	}

	/**
	 * Returns false after printing when a fallback node was recorded, which tells printOnPrim to
	 * stop. Returns true, with no output, when there is no fallback.
	 */
	protected boolean printLeastLoadedNotAvailableNodeName(StringBuffer text,
			String tab) {
		if (leastLoadedNotAvailableNodeName != null) {
			text.append(tab);
			text
					.append("No node below CPU threshold available! Picking least loaded node from overloaded nodes: "
							+ leastLoadedNotAvailableNodeName + "\n");
			return false;
		}

		return true;
	}

	protected void printAvailableNodes(StringBuffer text, String tab) {
		if (availableNodeNames.isEmpty())
			return;
		text.append(tab);
		text.append("Available nodes: ");
		printOnString(text, availableNodeNames);
	}

	protected void printNodeNamesWithCapability(StringBuffer text, String tab) {
		if (nodeNamesWithCapability.isEmpty())
			return;
		text.append(tab);
		text.append("Nodes with required capability: ");
		printOnString(text, nodeNamesWithCapability);
	}

	/**
	 * Appends like the add methods despite its set prefix, so two calls accumulate both lists.
	 */
	public void setLeastLoadedNodes(List leastLoadedNodeNames) {
		this.leastLoadedNodeNames.addAll(leastLoadedNodeNames);
	}

	public void setLastSelectedNode(String lastSelectedNodeName) {
		this.lastSelectedNodeName = lastSelectedNodeName;
		
	}

}
