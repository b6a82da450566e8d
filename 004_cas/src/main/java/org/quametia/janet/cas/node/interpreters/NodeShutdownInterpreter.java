/*
 * Shuts a node down once permission arrives. It disconnects from the other nodes and then from
 * central, and removes the node from every cluster event registry. If no other node runs on the
 * workstation, it also unbinds the cluster subobject names from central's registry. Finally it
 * stops the node.
 */
package org.quametia.janet.cas.node.interpreters;

import java.util.Iterator;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.exception.InsufficientPrivilegeException;
import org.quametia.commons.util.inet.RMIUtility;
import org.quametia.commons.util.inet.RegistryLocation;
import org.quametia.janet.cas.commands.NodeShutdownCommand;
import org.quametia.janet.cas.events.IClusterEventRegistry;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.NodeDescriptor;
import org.quametia.janet.cas.scheduling.CommandAccessor;

public class NodeShutdownInterpreter extends NodeInterpreter
{
  
  public NodeShutdownInterpreter()
  {
  }


  public void execute(CommandAccessor cmdAccessor)
  {
    if ( cmdAccessor.getCommand() instanceof NodeShutdownCommand )
    {
      try //to
      {
	      Node node = cmdAccessor.getNode();
	      cmdAccessor.getLogger().info( "RECEIVED_PERMISSION_TO_SHUT_DOWN" );
	
	      cmdAccessor.getLogger().info( "ABOUT_TO_DISCONNECT_FROM_ALL_NODES" );
	      // Other nodes are disconnected before central, and both before the unbinding below.
	      node.disconnectFromNodesWithoutCentral();
	      node.disconnectFromCentral();
	      
	      unbindClusterSubobjects( cmdAccessor );
	      
	      cmdAccessor.getLogger().info( "DISCONNECTED_FROM_ALL_NODES" );
	      
	      node.stop();
	    }
	    catch (InsufficientPrivilegeException e)
	    {
	      // If the privilege check fails, the remaining steps, including stop, are skipped and the
	      // error is only printed.
	      System.out.println( e.getMessage() );
	      e.printStackTrace();
	    }
    } // end if

    
  } // end method


  /**
   * Static so it can be called from outside execute. Any exception ends the remaining steps and is
   * printed and logged, not rethrown.
   */
  public static void unbindClusterSubobjects( CommandAccessor cmdAccessor )
  {
    try //to
    {
      String nodeName = cmdAccessor.getNode().getName();
      
      Iterator it = cmdAccessor.getNode().getClusterEventRegistries().iterator();
      while ( it.hasNext() )
      {
        IClusterEventRegistry remoteRegistry = (IClusterEventRegistry)it.next();
        remoteRegistry.deregister( nodeName );
      }
      
      // Only the workstation's last node unbinds the cluster prefixes; for any other node the
      // method ends after the event registries.
      if ( ! cmdAccessor.getNode().isLastNodeOnWorkstation() ) return;
      
      RegistryLocation loc = cmdAccessor.getSystemApplication().getCentralRegistryLocation();
      RMIUtility.unbind( loc, NodeDescriptor.getClusterSubobjectPrefixes() );
    }
    catch (Exception ex)
    {
      System.out.println( ex.getMessage() );
      ex.printStackTrace();
      cmdAccessor.getLogger().exception( ex );
    }
    
  } // end method


  public StringVector commandNames()
  {
    return new StringVector( "org.quametia.commons.cas.node.commands.NodeShutdownCommand" );
  } 
  

}
