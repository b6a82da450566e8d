package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.commands.NodeStartedCommand;
import org.quametia.janet.cas.node.Node;

/**
 * Starts node bootstrapping by sending a NodeStartedCommand to the system agent.
 */
public class NodeStartedEventHandler implements IEventHandler
{
    protected Node node = null;
    
    /**
     * Private, so every instance has a Node to build commands for.
     */
    private NodeStartedEventHandler()
    {	
    }
    
    public NodeStartedEventHandler( Node node )
    {
    	this.node = node;
    }
        
    
    /**
     * Builds a NodeStartedCommand from the startup params and hands it to the system agent.
     */
		 public void occured( Event event ) {
		 	
		 	// Events with other params are skipped without any output.
		 	if( event.getParams() instanceof NodeStartupEventParams )
		 	{
			 	NodeStartupEventParams params = (NodeStartupEventParams)event.getParams();
				
				// Built outside the try, so an exception from these getters or the command
				// constructor propagates to the caller of occured.
				NodeStartedCommand cmd = 
							new NodeStartedCommand(
									this.node,
									params.getFuture(),
									params.getCentralRegistryLocation(),
									params.getLocalRegistryLocation(),
									params.getClusterSpaceDescriptors(),
									params.getClusterEventRegistryDescriptors(),
									params.isStartGUI() );
				
				// Failures looking up the system agent or in accept are printed and set on the
				// startup future, so the waiting start ends with them instead of waiting on.
				try
				{
					IAgentProxy agentProxy = node.getSystemApplication().getSystemAgent();

   				    agentProxy.accept( cmd );
				}
				catch (Exception e)
				{
					System.out.println( e.getMessage() );	
                    e.printStackTrace();
					params.getFuture().setException( e );
					params.getFuture().signal();
				}
		 	}
    }    
}
