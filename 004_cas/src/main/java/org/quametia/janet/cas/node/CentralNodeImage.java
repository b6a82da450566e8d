/*
 * Node image type that adds no behaviour of its own; each constructor passes its arguments
 * unchanged to the matching AbstractNodeImage constructor.
 */
package org.quametia.janet.cas.node;

public class CentralNodeImage extends AbstractNodeImage
{

    protected CentralNodeImage()
    {
        super();
    }
    /**
     * Constructor for CentralNodeImage.
     */
    public CentralNodeImage(IAgentDispatcher dispatcher, NodeLocation locationGiven)
    {
        super(dispatcher, locationGiven);
    }

	/**
	 * Constructor for CentralNodeImage.
	 */
	public CentralNodeImage(IAgentDispatcher dispatcher, NodeLocation locationGiven, boolean foreign)
	{
		// The foreign flag goes to the superclass as is; CentralClusterImage.createLocalNode
		// passes false here.
		super(dispatcher, locationGiven, foreign);
	}
}
