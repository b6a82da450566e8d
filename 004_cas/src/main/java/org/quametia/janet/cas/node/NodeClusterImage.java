/*
 * Maintains the map of node images by node name under the inherited lock. Adding a name that is
 * already present returns the existing image. Local node images are built with the foreign flag
 * false.
 */
package org.quametia.janet.cas.node;

public class NodeClusterImage
    extends AbstractClusterImage
{

    public AbstractNodeImage addNodeImage(IAgentDispatcher agentDispatcher, NodeLocation nodeLocation)
    {
        boolean acquired = false;
        try
        {
            lock.acquire();
            // Set only after acquire returns, so an interrupted acquire skips the release in
            // finally.
            acquired = true;

            NodeImage nodeImage = (NodeImage) nodeImages.get(nodeLocation.getNodeName());
            if (nodeImage != null)
            {
                return nodeImage;
            }
            nodeImage = new NodeImage(agentDispatcher, nodeLocation);
            nodeImages.put(nodeImage.getNodeName(), nodeImage);
            return nodeImage;
        }
        catch (InterruptedException e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
            // When interrupted while waiting for the lock, nothing is added and callers receive
            // null.
            return null;
        }
        finally
        {
            if (acquired)
            {
                lock.release();
            }
        }
    }

    @Override
    protected AbstractNodeImage createLocalNode(IAgentDispatcher dispatcher, NodeLocation nodeLocation)
    {
        // Unlike addNodeImage, passes false as the foreign flag.
        return new NodeImage(dispatcher, nodeLocation, false);
    }
}
