/*
 * Concrete node image whose constructors pass their arguments straight to the base class,
 * including the foreign flag that NodeClusterImage supplies for local nodes.
 */
package org.quametia.janet.cas.node;

public class NodeImage
    extends AbstractNodeImage
{

    public NodeImage()
    {
    }

    public NodeImage(IAgentDispatcher agentDispatcher, NodeLocation nodeLocation)
    {
        super(agentDispatcher, nodeLocation);
    }

    public NodeImage(IAgentDispatcher agentDispatcher, NodeLocation nodeLocation, boolean isForeign)
    {
        super(agentDispatcher, nodeLocation, isForeign);
    }
}
