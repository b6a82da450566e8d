/*
 * Represents this node's view of the cluster, holding a single NodeClusterImage that both
 * cluster-image getters return. Foreign nodes are added to that image by name, and the node's own
 * name is refused. The central dispatcher is read from the image entry registered under "central".
 * A shutdown is requested by passing a NodeShutdownRequestCommand to the system application's
 * central agent, and whether the node may disconnect is left to the base class. The string
 * constants are labels and keys for registry, monitor and command-count entries.
 */
package org.quametia.janet.cas.node;

import org.quametia.commons.util.AssertUtility;
import org.quametia.janet.cas.commands.NodeShutdownRequestCommand;

public class NodeAnchor
    extends AbstractNodeAnchor
{

    /** startup applications registry key
     */
    public static final String REGISTRY_KEY_STARTUP_APPLICATIONS = "StartupApplications";
    /** the monitor name space identifier for available nodes
     */
    public static final String MONITOR_PRODUCER_ANCHOR_LABEL = "MONITOR_PRODUCER_ANCHOR";
    public static final String NODE_NAME = "NODE";
    public static final String NODE_LABEL = "LABEL";
    /** the monitor mask key
     */
    public static final String MONITOR_MASK_LABEL = "MONITOR_MASK";
    public static final String MONITOR_MASK_DEFAULT_VALUES_LABEL = "MONITOR_MASK_DEFAULT_VALUES";
    public static final String LOCAL_COMMANDS_COUNT = "LOCAL COMMANDS";
    public static final String LOCAL_WAITING_COMMANDS_COUNT = "LOCAL WAITING COMMANDS";
    public static final String LOCAL_EXECUTING_COMMANDS_COUNT = "LOCAL EXECUTING COMMANDS";
    public static final String LOCAL_BALANCING_COMMANDS_COUNT = "LOCAL BALANCING COMMANDS";
    public static final String LOCAL_SHARING_COMMANDS_COUNT = "LOCAL SHARING COMMANDS";
    public static final String LOCAL_EXECUTING_BALANCING_COMMANDS_COUNT = "LOCAL EXECUTING BALANCING COMMANDS";
    public static final String LOCAL_EXECUTING_SHARING_COMMANDS_COUNT = "LOCAL EXECUTING SHARING COMMANDS";
    public static final String FOREIGN_COMMANDS_COUNT = "FOREIGN COMMANDS";
    public static final String FOREIGN_BALANCING_COMMANDS_COUNT = "FOREIGN BALANCING COMMANDS";
    public static final String FOREIGN_SHARING_COMMANDS_COUNT = "FOREIGN SHARING COMMANDS";
    public static final String FOREIGN_WAITING_COMMANDS_COUNT = "FOREIGN WAITING COMMANDS";
    public static final String EVICTED_WAITING_COMMANDS_COUNT = "EVICTED WAITING COMMANDS";
    public static final String FOREIGN_EXECUTING_COMMANDS_COUNT = "FOREIGN EXECUTING COMMANDS";
    public static final String FOREIGN_EXECUTING_BALANCING_COMMANDS_COUNT = "FOREIGN EXECUTING BALANCING COMMANDS";
    public static final String FOREIGN_EXECUTING_SHARING_COMMANDS_COUNT = "FOREIGN EXECUTING SHARING COMMANDS";
    public static final String EVICTED_EXECUTING_COMMANDS_COUNT = "EVICTED EXECUTING COMMANDS";
    public static final String QUEUE_SIZE_CATEGORY = "QSC";

    public static final String FOREIGN_TOTAL_COMMANDS_COUNT = "FOREIGN TOTAL COMMANDS";
    public static final String FOREIGN_TOTAL_EXECUTING_COMMANDS_COUNT = "FOREIGN TOTAL EXECUTING COMMANDS";

    /**
     * Created with the anchor and never reassigned here, so getClusterImage and
     * getCentralClusterImage hand out the same instance. A node added through one is visible
     * through the other.
     */
    protected NodeClusterImage clusterImage = new NodeClusterImage();

    protected NodeAnchor()
    {
        // visibility
    }

    public NodeAnchor(Node node)
    {
        super(node);
    }

    @Override
    public AbstractClusterImage getClusterImage()
    {
        return clusterImage;
    }

    @Override
    public NodeClusterImage getCentralClusterImage()
    {
        return clusterImage;
    }

    @SuppressWarnings("boxing")
    @Override
    public void addForeignNode(IAgentDispatcher agentDispatcher, NodeLocation nodeLocation)
    {
        // Names are compared ignoring case, so a location named "node-1" is refused by an anchor
        // named "Node-1" as well as by one named "node-1".
        AssertUtility.assertFalse(getName().equalsIgnoreCase(nodeLocation.getNodeName()));
        // Delegates to the cluster image. If a node of the same name is already present, that
        // existing image is kept and the new dispatcher is not stored.
        clusterImage.addNodeImage(agentDispatcher, nodeLocation);
    }

    @Override
    public IAgentDispatcher getCentralDispatcher()
    {
        // Depends on a node image having been registered under the exact key "central" before this
        // is called.
        return clusterImage.getNodeImage("central").getAgentDispatcher();
    }

    /** asks the central node for permission to shut down
     */
    @Override
    public boolean disconnectRequest(Node node)
    {
        try
        {
            node.getLogger().info("REQUESTING_PERMISSION_TO_SHUT_DOWN");
            NodeShutdownRequestCommand cmd = new NodeShutdownRequestCommand(node.getName());
            // The command carries only this node's name and goes to the central agent of the
            // system application.
            node.getSystemApplication().getCentralAgent().accept(cmd);
        } catch (Exception e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
            node.getLogger().exception(e);
        }
        // Returns true both when the request was handed over and when sending it threw. In the
        // second case the exception is only printed and logged.
        return true;
    }

    @Override
    public boolean mayDisconnect()
    {
        // Any refusal from the base class is passed on, and no condition is added here.
        if (!super.mayDisconnect())
        {
            return false;
        }
        return true;
    }
}
