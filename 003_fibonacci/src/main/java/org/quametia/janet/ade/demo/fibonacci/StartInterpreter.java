package org.quametia.janet.ade.demo.fibonacci;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quametia.commons.events.ICallbackHandler;
import org.quametia.commons.threads.ThreadUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.LocalAgentPath;
import org.quametia.janet.cas.node.gui.NodeViewsRegistry;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * This interpreter registers a window where the user can execute the fibonacci calculator.
 * Sets the node label with the demo application name. Stores the application app objects in the
 * node object space.
 */
public class StartInterpreter implements IInterpreter {

	/**
	 * {@inheritDoc}.
	 */
	public void execute(CommandAccessor cmdAccessor) {
		if (cmdAccessor.getCommand() instanceof StartCommand) {
			Map allApplicationObjects = storeApplicationObjects(cmdAccessor);
			Set nodeNames = getAllNodesNamesWithCapability(cmdAccessor);
			cmdAccessor.setNodeLabel("ADÉ.FIBONACCI NODE"); 
			// The view entry is added only after the node label is set. The first application's
			// entry stays; the later ones share its map.
			setNodeViewsRegistry(cmdAccessor, allApplicationObjects, nodeNames);
			// Blocks this interpreter for 3000 ms after the view is registered.
			ThreadUtility.sleep(3000);
		}
	}

	protected void setNodeViewsRegistry(CommandAccessor cmdAccessor, Map allApplicationObjects, Set nodeNames) {
		NodeViewsRegistry nodeViewsRegistry = (NodeViewsRegistry)cmdAccessor.getNodeObjectSpace().get("NodeViewsRegistry");
		ICallbackHandler handler = new OpenFibonacciDemoViewHandler(cmdAccessor, allApplicationObjects, nodeNames);
		nodeViewsRegistry.addViewEntry("ADÉ.Fibonacci Sample", handler);
	}

	protected Set getAllNodesNamesWithCapability(CommandAccessor cmdAccessor) {
		// A set, so a node hosting several calculator agents is listed once.
		Set nodeNames = new HashSet();
		// The local node is always included, even when it hosts no calculator agent.
		nodeNames.add(cmdAccessor.getNodeName());
		// Selects all the node names that register a calculator agent of this application
		LocalAgentPath path = new LocalAgentPath(cmdAccessor.getApplicationName(), "CORE", "CALCULATOR");
		List agentPaths = cmdAccessor.getApplication().getAllAgentPaths(path);
		for (Iterator it = agentPaths.iterator(); it.hasNext(); ) {
			AgentPath agentPath = (AgentPath)it.next();
			nodeNames.add(agentPath.getNodeName());
		}
		return nodeNames;
	}

	/**
	 * Stores the application app objects in the node object space.
	 */
	protected Map storeApplicationObjects(CommandAccessor cmdAccessor) {
		// The map is shared through the node object space, so every application started on this
		// node adds to the same map.
		Map allApplicationObjects = (Map)cmdAccessor.getNodeObjectSpace().get("FIBONACCI_APPLICATION_LIST");
		if (allApplicationObjects == null) {
			// Created only on first use. As a Hashtable it rejects a null key or value, so a null
			// application name would throw here.
			allApplicationObjects = new Hashtable();
			cmdAccessor.getNodeObjectSpace().put("FIBONACCI_APPLICATION_LIST", allApplicationObjects);
		}
		ApplicationInfo appInfo = new ApplicationInfo(cmdAccessor.getApplication().getName());
		appInfo.setApp(cmdAccessor.getApplication());
		appInfo.setNodeName(cmdAccessor.getNodeName());
		appInfo.setAgentNames(cmdAccessor.getCapability().getAgentNames());
		// Keyed by application name, so restarting an application replaces its entry and does not
		// raise the count.
		allApplicationObjects.put(cmdAccessor.getApplication().getName(), appInfo);
		return allApplicationObjects;
	}

	/**
	 * {@inheritDoc}.
	 */
	public StringVector commandNames() {
		// Ties this interpreter to StartCommand through its qualified name.
		return new StringVector(StartCommand.QualifiedName);
	}
}
