/*
 * Drives the Fibonacci demo window. It checks the user's numbers, finds calculator agents on the
 * chosen nodes and sends them batches of sharing or balancing commands. It also keeps the node
 * list in the view in step with node events. The constructor takes the node name, logger and node
 * accessor from the command accessor and registers two event handlers that call back into
 * registeredNode and deregisteredNode. allApplicationObjects maps application names to
 * ApplicationInfo, and nodeNames is the set of nodes known to host the application. The lookup and
 * list methods read both, and the node methods change nodeNames.
 */
package org.quametia.janet.ade.demo.fibonacci;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.collection.ListUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.logging.ErrorLogger;
import org.quametia.commons.util.swing.JTextPaneHolder;
import org.quametia.commons.util.swing.ListModelUtility;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.agents.MultiAgentProxy;
import org.quametia.janet.cas.events.EventHandlerEnvelope;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.IllegalAgentAccessException;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.NoSuchAgentException;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IWorkLoadBalancingCommand;
import org.quametia.janet.cas.scheduling.IWorkLoadSharingCommand;

public class FibonacciDemoViewController {
    /**
     * Upper limits that start checks before any command is built.
     */
    public static final int MAX_FIBO_NUMBER = 50000;
    public static final int MAX_TIMES_NUMBER = 100;
    public static final int MAX_COMMANDS_NUMBER = 500;
    protected static final String APPLICATION_AGENT_NAMES_KEY = "FIBONACCI_AGENT_PROXY";
    protected static final String APPLICATION_KEY = "FIBONACCI_APPLICATION";
    protected static final String APPLICATION_LIST_NAME = "FIBONACCI_APPLICATION_LIST";
    protected static final String NODE_NAMES_KEY = "FIBONACCI_APPLICATION_LIST";
    protected static final String LABEL = "AD\u00c9.Fibonacci Sample";
    /**
     * Selects which command class start builds. Any other value sends nothing.
     */
    public static final int CommandTypeSharing = 0;
    public static final int CommandTypeBalancing = 1;

    protected FibonacciDemoView view = null;
    protected JTextPaneHolder textPaneHolder = null;
    /**
     * Application name to ApplicationInfo. Lookups cast the values to ApplicationInfo.
     */
    protected Map allApplicationObjects = null;
    /**
     * Known node names. rereadNodeNames, registeredNode and deregisteredNode add to or remove from
     * this set.
     */
    protected Set nodeNames = null;
    protected String nodeName = null;
    protected Logger logger = null;
    protected NodeAccessor node = null;

    public FibonacciDemoViewController(FibonacciDemoView view, Map allApplicationObjects, Set nodeNames, CommandAccessor cmdAccessor) {
        this.view = view;
        this.allApplicationObjects = allApplicationObjects;
        this.nodeNames = nodeNames;
        this.nodeName = cmdAccessor.getNodeName();
        this.logger = cmdAccessor.getLogger();
        this.node = cmdAccessor.getNodeAccessor();

        registerForEvents(cmdAccessor);

    }

    /**
     * Each handler is wrapped with the current agent's path and registered for one node event
     * under this command's application. The handlers hold this controller so they can update the
     * view.
     */
    protected void registerForEvents(CommandAccessor cmdAccessor) {
        IEventHandler handler = new ForeignApplicationRegisteredHandler(this);
        EventHandlerEnvelope env = new EventHandlerEnvelope(handler, cmdAccessor.getCurrentAgent().getAgentPath());
        HandlerList handlerList = new HandlerList(env);
        cmdAccessor.getNodeEventRegistry().register("FOREIGN_APPLICATION_REGISTERED", handlerList, cmdAccessor.getApplication());

        handler = new NodeDeregisteredHandler(this);
        env = new EventHandlerEnvelope(handler, cmdAccessor.getCurrentAgent().getAgentPath());
        handlerList = new HandlerList(env);
        cmdAccessor.getNodeEventRegistry().register("NODE_DEREGISTERED", handlerList, cmdAccessor.getApplication());
    }

    protected void shutdown() {
        getTextPaneHolder().clear();

    }

    public void close() {
        view.dispose();
    }

    public JTextPaneHolder getTextPaneHolder() {
        // Created on first use. Later calls return the same holder.
        if (textPaneHolder == null) {
            textPaneHolder = new JTextPaneHolder(view.getJTextPane());
        }
        return textPaneHolder;
    }

    /**
     * @param nodeNamesOrNull if null, then to the node of the calculator, otherwise to the specified node!
     */
    public void start(Frame frame, List nodeNamesOrNull, String agentName, String appName, String nthFiboNumberString, String timesString, String timesCommandString, int commandType) {
        // Each field is parsed and then checked against its limit. An unparsable or too-large
        // value shows a dialog and stops before anything is sent; for example, "50001" exceeds
        // MAX_FIBO_NUMBER.
        Integer nthFibonacciNumberInt = StringUtility.toInteger(nthFiboNumberString);
        if (nthFibonacciNumberInt == null) {
            JOptionPane.showMessageDialog(frame, "Invalid number: " + nthFiboNumberString);
            return;
        }
        int nthFibonacciNumber = nthFibonacciNumberInt.intValue();
        if (nthFibonacciNumber > MAX_FIBO_NUMBER) {
            JOptionPane.showMessageDialog(frame, "Input value too large for fibonacci value (max: " + MAX_FIBO_NUMBER + ")!");
            return;
        }

        Integer timesInt = StringUtility.toInteger(timesString);
        if (timesInt == null) {
            JOptionPane.showMessageDialog(frame, "Invalid number: " + timesString);
            return;
        }
        int times = timesInt.intValue();
        if (times > MAX_TIMES_NUMBER) {
            JOptionPane.showMessageDialog(frame, "Input value too large for repeat value (max: " + MAX_TIMES_NUMBER + ")!");
            return;
        }

        Integer timesCommandInt = StringUtility.toInteger(timesCommandString);
        if (timesCommandInt == null) {
            JOptionPane.showMessageDialog(frame, "Invalid number: " + timesCommandString);
            return;
        }
        int timesCommands = timesCommandInt.intValue();
        if (timesCommands > MAX_COMMANDS_NUMBER) {
            JOptionPane.showMessageDialog(frame, "Input value too large for number of commands value (max: " + MAX_COMMANDS_NUMBER + ")!");
            return;
        }

        start(nodeNamesOrNull, agentName, appName, nthFibonacciNumber, times, timesCommands, commandType);

    }

    /**
     * @param nodeNamesOrNull if null, then to the node of the calculator, otherwise to the specified node!
     */
    protected void start(List nodeNamesOrNull, String agentName, String appName, int nthFibonacciNumber, int times, int timesCommands, int commandType) {
        // Clears the output text before new commands go out.
        getTextPaneHolder().clearText();

        IAgentProxy fibonacciAgent = getFibonacciAgent(nodeNamesOrNull, agentName, appName);
        if (fibonacciAgent == null) {
            return;
        }

        try {
            if(commandType == CommandTypeBalancing) {
                // Sends timesCommands separate commands, each with the same input and repeat
                // count. For example, 3 commands with input 100 and times 2 queue three commands
                // that each compute the 100th term twice.
                for(int i = 0; i<timesCommands; i++) {
                    IWorkLoadBalancingCommand balancingCmd = new FibonacciBalancingCommand(nthFibonacciNumber, times);
                    fibonacciAgent.accept(balancingCmd);
                }
                return;
            } else if (commandType != CommandTypeSharing) {
                return;
            }

            for(int i = 0; i<timesCommands; i++) {
                IWorkLoadSharingCommand sharingCmd = new FibonacciSharingCommand(nthFibonacciNumber, times);
                fibonacciAgent.accept(sharingCmd);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            ErrorLogger.exception(e);
        }
    }

    /** @returns null if the single agent proxy or none of several agent proxies is available */
    protected IAgentProxy getFibonacciAgent(List nodeNamesOrNull, String agentName, String appName) {


        //check for node names
        String agentNodeName = null;
        // Picks a single target node: this controller's own node when the list is null, or the
        // only entry of a one-element list. Any other list takes the multi-node path below.
        if (nodeNamesOrNull == null) {
            agentNodeName = nodeName;
        }
        if (nodeNamesOrNull != null && nodeNamesOrNull.size() == 1) {
            agentNodeName = (String) nodeNamesOrNull.get(0);
        }
        if (agentNodeName != null) {
            AgentPath path = new AgentPath(agentNodeName, appName, FibonacciUtility.CAP_NAME, agentName);
            // The application name must be a key of allApplicationObjects, since its accessor is
            // read directly.
            ApplicationInfo appInfo = (ApplicationInfo) allApplicationObjects.get(appName);
            ApplicationAccessor app = appInfo.getApp();
            try {
                return app.getAgent(path);
            } catch (NoSuchAgentException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
            } catch (IllegalAgentAccessException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
            }

            // A failed lookup has already been logged. Returning null makes start send nothing.
            return null;
        }
        // An empty list shows a dialog. The loop then adds no proxies and null is returned.
        if (nodeNamesOrNull.isEmpty()) {
            JOptionPane.showMessageDialog(view, "No node name specified!");
        }

        // Builds one proxy per node. A node whose agent cannot be reached is logged and skipped,
        // so with three nodes and one failure the MultiAgentProxy covers two.
        List agentProxies = new ArrayList();
        for (Iterator it = nodeNamesOrNull.iterator(); it.hasNext();) {
            try {
                String currentNodeName = (String) it.next();
                AgentPath agentPath = new AgentPath(currentNodeName, appName, FibonacciUtility.CAP_NAME, agentName);
                ApplicationInfo appInfo = (ApplicationInfo) allApplicationObjects.get(appName);
                ApplicationAccessor app = appInfo.getApp();
                agentProxies.add(app.getAgent(agentPath));


            } catch (NoSuchAgentException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
            } catch (IllegalAgentAccessException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                logger.exception(e);
            }
        }
        if (agentProxies.isEmpty()) {
            return null;
        }
        return new MultiAgentProxy(agentProxies);
    }


    /**
     * Returns the node name of whichever ApplicationInfo the map yields first, or "?" when the map
     * is empty.
     */
    public String getNodeName() {
        for (Iterator it = allApplicationObjects.values().iterator(); it.hasNext();) {
            ApplicationInfo appInfo = (ApplicationInfo) it.next();
            return appInfo.getNodeName();
        }
        return "?";
    }

    public List getAppNamesSorted() {
        List appNames = ListUtility.toList(allApplicationObjects.keySet());
        Collections.sort(appNames);
        return appNames;
    }

    public List getNodeNamesSorted() {
        // Refreshes the set first, so newly found nodes appear in the sorted list.
        rereadNodeNames();
        List nodeNamesList = ListUtility.toList(nodeNames);
        Collections.sort(nodeNamesList);
        return nodeNamesList;
    }

    /**
     * Asks the node accessor for every node name and drops the known ones. Each remaining node
     * that hosts APP_NAME_1 is added. Names are never removed here; only deregisteredNode removes
     * them.
     */
    protected void rereadNodeNames() {
        List allNodeNames = node.getAllNodeNames();
        allNodeNames.removeAll(nodeNames);
        if (allNodeNames.isEmpty()) {
            return;
        }

        for (Iterator it = allNodeNames.iterator(); it.hasNext();) {
            String nodeName = (String) it.next();
            if (node.hasApplication(nodeName, FibonacciUtility.APP_NAME_1)) {
                nodeNames.add(nodeName);
            }
        }
    }

    /**
     * Ignores names not in the set. Otherwise it removes the node from the set and the list model,
     * then reselects and scrolls to the previously selected node if that was a different one.
     */
    public void deregisteredNode(String nodeName) {
        if (!nodeNames.contains(nodeName)) {
            return;
        }
        nodeNames.remove(nodeName);
        DefaultListModel model = (DefaultListModel) view.getJListNodeNames().getModel();

        Object selectedValue = view.getJListNodeNames().getSelectedValue();

        model.removeElement(nodeName);

        if (selectedValue != null && !selectedValue.equals(nodeName)) {
            view.getJListNodeNames().setSelectedValue(selectedValue, true);
        }
    }

    /**
     * Adds the name, then rebuilds the whole list model in sorted order. The rebuild also rereads
     * node names from the node accessor. The previous selection is then restored.
     */
    public void registeredNode(String nodeName) {
        nodeNames.add(nodeName);

        DefaultListModel model = (DefaultListModel) view.getJListNodeNames().getModel();

        Object selectedValue = view.getJListNodeNames().getSelectedValue();

        model.clear();

        for (Iterator it = getNodeNamesSorted().iterator(); it.hasNext();) {
            model.addElement(it.next());
        }

        if (selectedValue != null) {
            view.getJListNodeNames().setSelectedValue(selectedValue, true);
        }
    }


    /**
     * Refills the agent selector from the chosen application's agent names. The previously chosen
     * agent stays selected if the new application also has it; otherwise the first entry is
     * chosen, which needs at least one agent name.
     */
    public void selectedApplicationChanged() {
        String appName = (String) view.getJApplicationComboBox().getSelectedItem();
        if (appName == null) {
            return;
        }
        ApplicationInfo appInfo = (ApplicationInfo)allApplicationObjects.get(appName);
        
        String currentAgentName = (String) view.getJComboBoxAgents().getSelectedItem();

        view.getJComboBoxAgents().removeAllItems();
        for (Iterator it = appInfo.getAgentNames().iterator(); it.hasNext();) {
            view.getJComboBoxAgents().addItem(it.next());
        }
        if (currentAgentName != null && appInfo.getAgentNames().contains(currentAgentName)) {
            view.getJComboBoxAgents().setSelectedItem(currentAgentName);
        } else {
            view.getJComboBoxAgents().setSelectedIndex(0);
        }
    }


    /**
     * Appends to the title and adds list entries without clearing them first. It expects at least
     * one application, since it selects index 0, and selects this controller's own node.
     */
    public void setDefaults() {
        view.setTitle(view.getTitle() + " on " + nodeName);
        DefaultListModel model = (DefaultListModel) view.getJListNodeNames().getModel();
        for (Iterator it = getNodeNamesSorted().iterator(); it.hasNext();) {
            model.addElement(it.next());
        }

        view.getJListNodeNames().setSelectedValue(nodeName, true);


        for (Iterator it = getAppNamesSorted().iterator(); it.hasNext();) {
            view.getJApplicationComboBox().addItem(it.next());
        }
        view.getJApplicationComboBox().setSelectedIndex(0);
    }

    /**
     * Calls registeredNode for each name not yet shown. Each such call rebuilds the list model.
     */
    public void registeredNode(StringVector nodeNames) {
        DefaultListModel model = (DefaultListModel) view.getJListNodeNames().getModel();
        for(int i=0; i<nodeNames.size(); i++) {
            String nodeName = nodeNames.get(i);
            if(!ListModelUtility.contains(model, nodeName)) {
                registeredNode(nodeName);
            }
        }

    }
}
