/*
 * Base for the steps that register another node with this one. Subclasses choose the registry and
 * resolve the remote node's dispatcher. This class adds the resolved dispatcher to the local node
 * anchor as a foreign node. It also announces a registration as a NODE_REGISTERED event on the
 * node's event registry.
 */
package org.quametia.janet.cas.node.interpreters;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.quametia.commons.events.Event;
import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.inet.RegistryLocation;
import org.quametia.janet.cas.handlers.NodeRegisteredParams;
import org.quametia.janet.cas.node.IAgentDispatcher;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.NodeAnchor;
import org.quametia.janet.cas.node.NodeLocation;
import org.quametia.janet.cas.scheduling.CommandAccessor;

public abstract class AbstractRegisterNodeTrait
{
  
  public AbstractRegisterNodeTrait()
  {
  } 

  /**
   * Supplies the registry location a subclass works with, taken from the executing command.
   */
  abstract public RegistryLocation getRegistryLocation( CommandAccessor cmdAccessor );
  
  /**
   * Resolves the registrant's dispatcher and adds it to the node anchor as a foreign node. Any
   * lookup failure is printed and logged, and then nothing is added and false is returned.
   */
  public boolean registerForeignNode( NodeLocation registrantLocation, CommandAccessor cmdAccessor )
  {
    IAgentDispatcher dispatcher = null;
    try //to
    {
      dispatcher = getAgentDispatcher( registrantLocation, cmdAccessor.getLogger() );
    }
    catch (Exception ex)
    {
      System.out.println( ex.getMessage() );
      ex.printStackTrace();
      cmdAccessor.log( ex );
      return false;
    }
    // A subclass must throw rather than return null when it cannot find the dispatcher.
    AssertUtility.assertTrue( dispatcher != null );
    
    NodeAnchor nodeAnchor = cmdAccessor.getNodeAnchorIfPrivilege();
    nodeAnchor.addForeignNode( dispatcher, registrantLocation );
    return true;
  } // end method

  /**
   * Resolves the registrant's remote dispatcher; RMI lookup failures propagate, and
   * registerForeignNode turns them into a false result.
   */
  abstract public IAgentDispatcher getAgentDispatcher( NodeLocation registrantLocation, Logger logger )
    throws AccessException, RemoteException, NotBoundException;
  
  
  /**
   * Sends a NODE_REGISTERED event carrying the given node name to the node's event registry.
   */
  public void sendEventNodeAboutToRegister( CommandAccessor cmdAccessor, String nodeName )
  {
    NodeRegisteredParams params = new NodeRegisteredParams( nodeName );
    Event event = new Event( "NODE_REGISTERED", params );
    
    cmdAccessor.getNodeEventRegistry().occured( event );
    
  } // end method


}
