/*
 * Holds the steps of deregistering a node. First it sends a NODE_DEREGISTERED event, then it
 * removes the node's foreign applications from the anchor. Last it submits a
 * DeregisterNodeFinalCommand to the system agent, so the node itself is removed only when that
 * command runs. Both public deregister methods expect the accessor's current command to be a
 * DeregisterNodeCommand.
 */
package org.quametia.janet.cas.node.interpreters;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;

import org.quametia.commons.events.Event;
import org.quametia.commons.util.inet.RMIUtility;
import org.quametia.commons.util.inet.RegistryLocation;
import org.quametia.janet.cas.commands.DeregisterNodeCommand;
import org.quametia.janet.cas.commands.DeregisterNodeFinalCommand;
import org.quametia.janet.cas.handlers.NodeDeregisteredParams;
import org.quametia.janet.cas.node.AbstractNodeAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;

public class DeregisterNodeTrait
{
  public DeregisterNodeTrait()
  {
  }


  public void deregisterNode( CommandAccessor cmdAccessor )
  {
    DeregisterNodeCommand command = (DeregisterNodeCommand)cmdAccessor.getCommand();
    AbstractNodeAnchor na = cmdAccessor.getAbstractNodeAnchorIfPrivilege();
    String nodeName = command.getNodeName();
    
    // The event goes out first, while the node's applications are still registered.
    sendEventNodeAboutToDeregister( cmdAccessor, nodeName );
    
    na.deregisterForeignApplications( nodeName );

    // Removing the node itself is left to a separate command rather than done here.
    deregisterNodeFinally( cmdAccessor, nodeName );
    
  } // end method
    

  /**
   * Only announces the deregistration; unlike deregisterNode, it removes nothing.
   */
  public void deregisterCentral( CommandAccessor cmdAccessor )
  {
    DeregisterNodeCommand command = (DeregisterNodeCommand)cmdAccessor.getCommand();
    String nodeName = command.getNodeName();
    sendEventNodeAboutToDeregister( cmdAccessor, nodeName );
    
  }

  
  protected void sendEventNodeAboutToDeregister( CommandAccessor cmdAccessor, String nodeName )
  {
    NodeDeregisteredParams params = new NodeDeregisteredParams( nodeName );
    Event event = new Event( "NODE_DEREGISTERED", params );
    
    cmdAccessor.getNodeEventRegistry().occured( event );
    
  } // end method


  protected void deregisterNodeFinally( CommandAccessor cmdAccessor, String nodeName )
  {
    try //to
    {
      cmdAccessor.getSystemAgent().accept( new DeregisterNodeFinalCommand( nodeName ) );
    }
    catch (Exception ex)
    {
      // If the final command cannot be submitted, the error is printed and logged only, and the
      // node is not removed from the anchor.
      System.out.println( ex.getMessage() );
      ex.printStackTrace();
      cmdAccessor.log( ex );
    }

  } // end method


  /**
   * Removes one name from the RMI registry at the given location; a name that is not bound raises
   * NotBoundException.
   */
  public void unbind( RegistryLocation registryLocation, String rmiNodeName ) throws AccessException, RemoteException, NotBoundException
  {
    Registry registry = RMIUtility.getRegistry( registryLocation );
    registry.unbind( rmiNodeName );
  }


}
