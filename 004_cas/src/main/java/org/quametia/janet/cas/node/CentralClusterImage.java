package org.quametia.janet.cas.node;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.StringUtility;

public class CentralClusterImage extends AbstractClusterImage 
{		
	
	
	/**
	 * Adds a central node image under its node name while holding the lock. Returns null if the
	 * thread is interrupted while waiting for the lock.
	 */
	public AbstractNodeImage addNodeImage(IAgentDispatcher dispatcher, NodeLocation nodeLocation)
	{
		boolean acquired = false;
		try
		{
			lock.acquire();
			acquired = true;
			
			// node names containing "Janet" are not accepted here
			AssertUtility.assertFalse(StringUtility.contains(nodeLocation.getNodeName(), "Janet")); 
			
			CentralNodeImage nodeImage = new CentralNodeImage(dispatcher, nodeLocation);

			// no two central node images should have the same name
			AssertUtility.assertFalse(nodeImages.containsKey(nodeImage.getNodeName())); 
			
			nodeImages.put(nodeImage.getNodeName(), nodeImage);
			
			return nodeImage;
		}
		catch (InterruptedException e)
		{			
			// The interrupt status is restored; the caller sees null and nothing is added to
			// nodeImages.
			Thread.currentThread().interrupt();
			System.out.println(e.getMessage());
			e.printStackTrace();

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
	
	/**
	 * The local node image is built with the foreign flag set to false.
	 */
	protected AbstractNodeImage createLocalNode(IAgentDispatcher dispatcher, NodeLocation nodeLocation)
	{
		return new CentralNodeImage(dispatcher, nodeLocation, false);		
		
	}		
}
