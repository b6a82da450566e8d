/*
 * Drives a node's Swing window. At construction it hooks the node's logger, registers handlers for
 * six node events and publishes panel controllers into the node and system application object
 * spaces. It keeps two trees. The agents tree groups agent leaves under one branch per node. The
 * applications tree holds local applications copied from tree descriptors and foreign ones built
 * from agent paths as chains of application, capabilities, capability, agents and agent. The event
 * handlers call back into the public methods here. Log entries are kept by their message text so
 * that a list selection can show each entry's expanded XML.
 */
package org.quametia.janet.cas.node.gui;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.collection.TreeNode;
import org.quametia.commons.util.logging.ILogListener;
import org.quametia.janet.cas.events.EventHandlerEnvelope;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.events.ILocalEventRegistry;
import org.quametia.janet.cas.node.AbstractApplication;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.LocalAgentPath;
import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.node.Node;

public class NodeViewController {
	protected NodeView view = null;
	protected Node    node = null;
	
	protected DefaultTreeModel   applicationsTreeModel = null;
	protected DefaultMutableTreeNode applicationsNode = null;
	protected DefaultMutableTreeNode localAppsNode = null;

	protected DefaultTreeModel   agentsTreeModel = null;
	protected DefaultMutableTreeNode agentsNode = null;
	protected DefaultMutableTreeNode localAgentsNode = null;
	
	protected ILogListener logListener = null;
	/**
	 * The last selection seen by logListValueChanged. It starts empty, so the first non-empty
	 * selection always differs and is shown.
	 */
	protected int[] logListSelectionIndices = new int[0];
	/**
	 * Keyed by message text. A later entry with the same text replaces the earlier one, so either
	 * list row then shows the later entry.
	 */
	protected Map logEntriesByLogText = new Hashtable();

	/**
	 * Filled only by getAppParentNode for nodes reached through foreign agent paths.
	 * removeApplicationNode removes the entry again.
	 */
	protected Map treeNodeByNodeName = new Hashtable();
	/**
	 * Maps each local application root built by addApplication(TreeNode) to the value of the
	 * descriptor it was built from.
	 */
	protected Map appsByTreeNode = new Hashtable();
	protected NodeViewsRegistry nodeViewsRegistry = null;
	/**
	 * Constructor for NodeViewController
	 */
	public NodeViewController(NodeView view,Node node) {
		this.view = view;
		this.node = node;
		initialize();
	}

	protected void initialize() {
		// initLogger must come before initEvents, because the shutdown handler is built with
		// logListener. With the order reversed it would be handed null.
		initLogger();
		initEvents();
		initBillboard();
		initFreeTextArea();
		initNodeViewTitleAccessor();
		initViewsTab();
	}

	protected void initViewsTab() {
		nodeViewsRegistry =  new NodeViewsRegistry(this,view); 
		// Published under the key "NodeViewsRegistry" in the node's object space, next to the text
		// area and billboard controllers.
		node.getNodeObjectSpace().put("NodeViewsRegistry",nodeViewsRegistry);
	}
	
	protected void initNodeViewTitleAccessor() {
		// Unlike the other panels, the title accessor goes into the system application's object
		// space, under NodeViewTitleAccessor.LABEL.
		node.getSystemApplication().getObjectSpace().put(NodeViewTitleAccessor.LABEL,new NodeViewTitleAccessor(view));
	}

	protected void initFreeTextArea() {
		// The node descriptor's getClearTextTabAfterLines value is passed into the free text
		// controller the view creates.
		node.getNodeObjectSpace().put("TextAreaPanelController",
									  view.getFreeTextController(
										node.getNodeDescriptor().getClearTextTabAfterLines()));
	}

	protected void initBillboard() {
		node.getNodeObjectSpace().put("BillboardPanelController",view.getBillboardController());
	}
	
	protected void initLogger() {
		logListener = new LogListener(this);
		node.getLogger().addListener(logListener);
	}

	protected void initPanels() {
		// The agents tree is built first, then the applications tree. Each one is filled
		// completely before its model is set on the view.
		initAgentsPanel();
		initApplicationsPanel();
	}
	
	protected void initAgentsPanel() {

		agentsNode = new DefaultMutableTreeNode("agents");
		agentsTreeModel = new DefaultTreeModel(agentsNode);

		// The local branch label, node name plus " (local node)", is the same text
		// applicationDeregistered uses to find local branches.
		localAgentsNode = new DefaultMutableTreeNode(getNode().getName() + " (local node)");		
		agentsNode.add(localAgentsNode);

		Iterator it = node.getApplicationRegistry().getAllApplications().iterator();
				
		while (it.hasNext()) {
			AbstractApplication app = (AbstractApplication)it.next();
			// Null registry entries are skipped rather than failing the whole tree.
			if (app == null) continue;
			Iterator pathIt = app.getAllAgentPaths().iterator();
			while (pathIt.hasNext()) {
				AgentPath agentPath = (AgentPath)pathIt.next();
				addAgent(agentPath);
			}
		}
		view.getJAgentsTree().setModel(agentsTreeModel);
	}

	/**
	 * No duplicate check is made: adding the same path twice gives two identical leaves. Leaves
	 * are added directly to the nodes, so no model event fires; callers reset the tree's model
	 * afterwards.
	 */
	protected void addAgent(AgentPath agentPath) {
		
		String nodeName = agentPath.getNodeName();
		
		// Example: on node "A", a path from node "A" goes under "A (local node)", while a path
		// from "B" goes under a branch labelled "B".
		if (node.getName().equals(nodeName)) {
			
			localAgentsNode.add(new DefaultMutableTreeNode(agentPath.getLocalAgentName()));			
		}
		else {

			DefaultMutableTreeNode nodeAgentNode = getNodeAgentNode(agentPath);
			nodeAgentNode.add(new DefaultMutableTreeNode(agentPath.getLocalAgentName()));
		}
	}

	protected DefaultMutableTreeNode getNodeAgentNode(AgentPath agentPath) {

		String nodeName = agentPath.getNodeName(); 
		// Linear search by exact label. The local branch carries the suffix, so it is never
		// returned here.
		for (int i=0;i < agentsNode.getChildCount(); i++) {
			DefaultMutableTreeNode nodeAgentNode = (DefaultMutableTreeNode)agentsNode.getChildAt(i);
			if (nodeAgentNode.getUserObject().equals(nodeName)) {
				return nodeAgentNode;
			}
		}

		// The branch for an unseen node is appended at the end of the agents root.
		DefaultMutableTreeNode nodeAgentNode = new DefaultMutableTreeNode(agentPath.getNodeName());
		agentsNode.add(nodeAgentNode);
		
		return nodeAgentNode;
	}
	
	protected void initApplicationsPanel() {
		
		applicationsNode = new DefaultMutableTreeNode("applications");
		applicationsTreeModel = new DefaultTreeModel(applicationsNode);

		localAppsNode = new DefaultMutableTreeNode(getNode().getName() + " (local node)");		
		applicationsNode.add(localAppsNode);
		
		// Each descriptor is converted and inserted through addApplication(TreeNode), the same
		// path used for later local registrations.
		Iterator it = node.getApplicationRegistry().getTreeDescriptors().iterator();
		
		while (it.hasNext()) {

			TreeNode appNode = (TreeNode)it.next();
			addApplication(appNode);
		}
		view.getJApplicationsTree().setModel(applicationsTreeModel);
	}

	protected Node getNode() {
		
		return node;
	}
	
	/**
	 * Method initEvents.
	 */
	public void initEvents() {
			
		// Every handler is registered on behalf of the system application and addressed to its
		// system agent path.
		ApplicationAccessor app = node.getSystemApplication().getAccessor();
		ILocalEventRegistry eventRegistry = node.getNodeEventRegistry();
		AgentPath agentPath = node.getSystemApplication().getSystemAgentPath();
        
		EventHandlerEnvelope item = null;
		
        // Each event name gets its own HandlerList holding one envelope.
        item = new EventHandlerEnvelope(
    				new ApplicationRegisteredHandler(this),
					agentPath
					);
        eventRegistry.register(
            "APPLICATION_REGISTERED",
            new HandlerList(item),
			app
        );
        
        item = new EventHandlerEnvelope(
    				new ForeignApplicationRegisteredHandler(this),
					agentPath
					);
        eventRegistry.register(
            "FOREIGN_APPLICATION_REGISTERED",
            new HandlerList(item),
			app
        );
        
        item = new EventHandlerEnvelope(
    				new NodeDeregisteredHandler(this),
					agentPath
					);
        eventRegistry.register(
            "NODE_DEREGISTERED",
            new HandlerList(item),
			app
        );
        
        item = new EventHandlerEnvelope(
    				new ApplicationDeregisteredHandler(this),
					agentPath
					);
        eventRegistry.register(
            "APPLICATION_DEREGISTERED",
            new HandlerList(item),
			app
        );
        
        item = new EventHandlerEnvelope(
    				new ForeignApplicationDeregisteredHandler(this),
					agentPath
					);
        eventRegistry.register(
            "FOREIGN_APPLICATION_DEREGISTERED",
            new HandlerList(item),
			app
        );
        
        // The shutdown handler receives logListener so it can detach it from the node before the
        // window closes.
        item = new EventHandlerEnvelope(
    				new NodeShutdownHandler(this,logListener),
					agentPath
					);
        eventRegistry.register(
            "NODE_SHUTTING_DOWN",
            new HandlerList(item),
			app
        );
 	}

	public void addApplication(AbstractApplication application) {
		
		// The descriptor tree goes in first, then the agents, which also refreshes the agents
		// tree.
		this.addApplication(application.toTreeDescriptor());
		this.addAgents(application);
	}

	protected void addAgents(AbstractApplication application) {
		
		Iterator it = application.getAllAgentPaths().iterator();
		while (it.hasNext()) {
			AgentPath agentPath = (AgentPath)it.next();
			addAgent(agentPath);
		}

		// addAgent fires no model events. Setting the model to null and back makes the JTree
		// reload the whole agents tree.
		view.getJAgentsTree().setModel(null);
		view.getJAgentsTree().setModel(agentsTreeModel);
	}
	
	public void addApplication(TreeNode appNode) {
		
		TreeNodeVisitor visitor = new TreeNodeVisitor();
		// The visitor turns the descriptor tree into a DefaultMutableTreeNode tree whose root is
		// taken by getRootNode.
		appNode.visit(visitor);
		
		localAppsNode.add(visitor.getRootNode());
		appsByTreeNode.put(visitor.getRootNode(),appNode.getValue());

		// Example: if the local branch already had 2 children, the new root sits at index 2 and
		// that index is reported as inserted.
		applicationsTreeModel.nodesWereInserted(localAppsNode,new int[] {localAppsNode.getIndex(visitor.getRootNode())});
	}

	/**
	 * Each path adds both an application chain and an agent leaf. Both trees are then reset once,
	 * since neither step fires model events.
	 */
	public void addForeignAgentPaths(List agentPaths) {
		
		Iterator it = agentPaths.iterator();
		while (it.hasNext()) {
			
			AgentPath agentPath = (AgentPath)it.next();
			addApplication(agentPath);
			addAgent(agentPath);
		}

		view.getJApplicationsTree().setModel(null);
		view.getJApplicationsTree().setModel(applicationsTreeModel);
				
		view.getJAgentsTree().setModel(null);
		view.getJAgentsTree().setModel(agentsTreeModel);
	}

	/**
	 * Example: a path from node "B" with application X, capability C and agent Y yields B, then
	 * "application name = " plus print(X), then capabilities, then "capability name = " plus
	 * print(C), then agents, then Y. insert reuses existing labels, so paths sharing a prefix
	 * share those branches.
	 */
	protected void addApplication(AgentPath agentPath) {
	
		DefaultMutableTreeNode treeNodeOfNode = getAppParentNode(agentPath.getNodeName());
		String label;
		
		label = "application name = " + StringUtility.print(agentPath.getApplicationName());
		DefaultMutableTreeNode previousNode = treeNodeOfNode;
		DefaultMutableTreeNode nextNode = insert(previousNode,label);

		label = "capabilities";
		previousNode = nextNode;
		nextNode = insert(previousNode,label);

		label = "capability name = " + StringUtility.print(agentPath.getCapabilityName());
		previousNode = nextNode;
		nextNode = insert(previousNode,label);

		label = "agents";
		previousNode = nextNode;
		nextNode = insert(previousNode,label);

		label = agentPath.getAgentName();
		previousNode = nextNode;
		nextNode = insert(previousNode,label);
	}

	/**
	 * Returns the first child whose label equals newNodeValue; otherwise it appends a new child
	 * and returns that. Repeated calls with the same label therefore never create duplicates.
	 */
	protected DefaultMutableTreeNode insert(DefaultMutableTreeNode parent,String newNodeValue) {
		
		for (int i=0; i < parent.getChildCount(); i++) {
			
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)parent.getChildAt(i);
			String value = (String)currentNode.getUserObject();
			if (newNodeValue.equals(value)) {
				
				return currentNode;				
			}
		}
		
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(newNodeValue);
		parent.add(newNode);
		return newNode;
	}
	
	protected DefaultMutableTreeNode getAppParentNode(String nodeName) {
		
		DefaultMutableTreeNode treeNodeOfNode = null;

		// A cached branch is reused, so all applications of one node share a single branch.
		if (treeNodeByNodeName.containsKey(nodeName)) {

			treeNodeOfNode = (DefaultMutableTreeNode)treeNodeByNodeName.get(nodeName);
		}
		else {
			
			treeNodeOfNode = new DefaultMutableTreeNode(nodeName);
			treeNodeByNodeName.put(nodeName,treeNodeOfNode);

			applicationsNode.add(treeNodeOfNode);
			// A new branch is appended at the end, and nodeChanged is reported on the applications
			// root.
			applicationsTreeModel.nodeChanged(applicationsNode);
		}
		
		return treeNodeOfNode;
	}
	
	public void nodeDeregistered(String nodeName) {
		
		// Both branches are matched by the bare node name. The local branches carry the " (local
		// node)" suffix, so passing the local node's own name removes nothing.
		removeApplicationNode(nodeName);
		removeAgentsNode(nodeName);
	}

	protected void removeApplicationNode(String nodeName) {
			
		for (int i=0; i < applicationsNode.getChildCount(); i++) {
						
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)applicationsNode.getChildAt(i); 
			if (node.getUserObject().equals(nodeName)) {
				applicationsNode.remove(node);
				// The cache entry is dropped together with the branch, so a later registration of
				// the same node builds a fresh branch.
				treeNodeByNodeName.remove(nodeName);
				applicationsTreeModel.nodeStructureChanged(applicationsNode);
				break;
			}
		}
	}

	protected void removeAgentsNode(String nodeName) {
			
		for (int i=0; i < agentsNode.getChildCount(); i++) {
		
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)agentsNode.getChildAt(i); 
			if (node.getUserObject().equals(nodeName)) {
				agentsNode.remove(node);
				agentsTreeModel.nodeStructureChanged(agentsNode);
				break;
			}
		}
	}

	protected void removeAgents(String applicationName, String nodeName) {
		
		// Every branch with a matching label is searched, since the outer loop does not stop at
		// the first match.
		for (int i=0; i < agentsNode.getChildCount(); i++) {

			DefaultMutableTreeNode node = (DefaultMutableTreeNode)agentsNode.getChildAt(i);

			if (node.getUserObject().equals(nodeName)) {
					
				for (int j=0; j < node.getChildCount(); j++) {

					DefaultMutableTreeNode agentNode = (DefaultMutableTreeNode)node.getChildAt(j);
					String qualifiedAgentName = (String)agentNode.getUserObject();

					// Leaf labels come from getLocalAgentName in addAgent and are parsed back here
					// to read the application name.
					LocalAgentPath localAgentPath = new LocalAgentPath(qualifiedAgentName);

					if (localAgentPath.getApplicationName().equals(applicationName)) {
										
						node.remove(agentNode);
						agentsTreeModel.nodeStructureChanged(node);
						// stay on this index, the next child has moved into it
						j--;
					}
				}
			}
		}
	}

	/**
	 * For each matching node child, removes only the first child whose label contains
	 * applicationName in quotes, as both application labels end with it.
	 */
	protected void removeApplication(String applicationName, String nodeName) {

		for (int i=0; i < applicationsNode.getChildCount(); i++) {

			DefaultMutableTreeNode node = (DefaultMutableTreeNode)applicationsNode.getChildAt(i); 
			if (node.getUserObject().equals(nodeName)) {

				for (int j=0; j < node.getChildCount(); j++) {
										
					DefaultMutableTreeNode applicationNode = (DefaultMutableTreeNode)node.getChildAt(j);
					String applicationLabel = (String)applicationNode.getUserObject();
					if (StringUtility.contains(applicationLabel,StringUtility.print(applicationName))) {
						
						node.remove(applicationNode);
						applicationsTreeModel.nodeStructureChanged(node);
						break;
					}
				}
			}
		}		
	}
	
	public void applicationDeregistered(String applicationName, String nodeName) {

		// The local node's branches carry the " (local node)" label.
		if (getNode().getName().equals(nodeName)) {
			nodeName = (String)localAppsNode.getUserObject();
		}
		// Example: on local node "A", a call with ("X","A") searches under "A (local node)", which
		// labels both local branches.
		removeAgents(applicationName,nodeName);
		removeApplication(applicationName,nodeName);
	}

	public boolean shutdown() {

		// viewExitRequest disposes the window only when this returns true.
		return getNode().getAccessor().shutdown();
	}

	public void logListValueChanged(ListSelectionEvent listSelectionEvent) {
		
		JList logList = (JList)listSelectionEvent.getSource();
	
		int[] currentLogListSelectionIndices = logList.getSelectedIndices();
		// Swing can report the same selection more than once; an unchanged index array leaves the
		// pane as it is.
		if (Arrays.equals(logListSelectionIndices,currentLogListSelectionIndices)) {
			
			return;
		}
		
		this.logListSelectionIndices = currentLogListSelectionIndices;
		// The pane is cleared before the empty check, so deselecting everything leaves it blank.
		view.getJLogEntryTextPane().setText("");

		Object[] values = logList.getSelectedValues();
		if (values == null || values.length == 0) {
			return;
		}
		
		StringBuffer expandedXMLString = new StringBuffer();
		Iterator it = Arrays.asList(values).iterator();
		
		while (it.hasNext()) {
			
			String entryString = (String)it.next();
			
			// The entry is found by its list text, so rows with the same text show the most
			// recently logged entry.
			LogEntry entry = (LogEntry)this.logEntriesByLogText.get(entryString);						
			expandedXMLString.append(entry.toExpandedXMLString());
			
			// Entries are joined with single newlines. Two selected rows give the first XML, a
			// newline, then the second XML.
			if (it.hasNext()) {
				
				expandedXMLString.append("\n");
			}
		}
		
		view.getJLogEntryTextPane().setText(expandedXMLString.toString());
	}

	public void log(org.quametia.commons.util.logging.LogEntry entry) {
		
		DefaultListModel model = (DefaultListModel)view.getJLogList().getModel();
		
		// The message text is both the map key and the string shown in the list, which lets
		// logListValueChanged map a selected row back to its entry.
		this.logEntriesByLogText.put(entry.getLogMessage(),entry);
		
		// Each new entry goes to index 0, so the list shows the newest entry first.
		model.insertElementAt(entry.getLogMessage(),0);
	}

	public void closeView() {

		// Disposes the window without calling shutdown; the shutdown handler uses this while the
		// node is already stopping.
		view.dispose();
	}
	
	protected void viewExitRequest() {
		// If the node refuses to shut down, the window stays open.
		if (this.shutdown()) {
			view.dispose();
		}
	}
	
	public void openButtonClicked() {
		
		Object[] values = view.getJListViews().getSelectedValues();
		
		// An empty selection shows a message dialog and opens nothing.
		if (values.length == 0) {
			
			JOptionPane.showMessageDialog(view,"No item selected!");
			return;
		}
		
		for (int i=0; i < values.length; i++) {
		
			String value = (String)values[i];
			// Each selected label is opened separately through the registry, in the order of the
			// selection.
			nodeViewsRegistry.open(value);
		}
	}
}
