/*
 * Starts a node after launch. It checks that central is bound in central's registry, installs a
 * NodeAnchor in the object space, and binds the node's dispatcher under a new unique name in the
 * local RMI registry. It then registers with central, binds the cluster subobjects and shows the
 * GUI. A missing or unreachable central, or a failed bind, sets an exception on the command's
 * future and signals it at once. Failures in registration or subobject binding only record the
 * exception, and startup goes on to the final signal.
 */
package org.quametia.janet.cas.node.interpreters;

import java.rmi.AccessException;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.LinkedList;
import java.util.List;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.inet.InetUtility;
import org.quametia.commons.util.inet.RMIUtility;
import org.quametia.commons.util.inet.RegistryLocation;
import org.quametia.janet.cas.commands.NodeStartedCommand;
import org.quametia.janet.cas.commands.RegisterNodeCommand;
import org.quametia.janet.cas.node.IAgentDispatcher;
import org.quametia.janet.cas.node.InvalidCommandException;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.NodeAnchor;
import org.quametia.janet.cas.node.NodeLocation;
import org.quametia.janet.cas.node.NodeStartupException;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;
import org.quametia.janet.cas.spaces.IObjectSpace;

public class NodeStartedInterpreter extends NodeInterpreter implements IInterpreter
{
  /**
   * Prefix of every node's registry name and view title; central is bound under this prefix
   * followed by "central".
   */
  public static final String ViewTitlePrefix = "Janet.node.";
  
  /**
   * Helper that binds the cluster subobjects and shows the GUI.
   */
  protected NodeStartedTrait nodeStartedTrait = new NodeStartedTrait();
  
  
  public NodeStartedInterpreter()
  {
  }

  public void execute(CommandAccessor cmdAccessor)
  {
    if ( cmdAccessor.getCommand() instanceof NodeStartedCommand )
    {
      IObjectSpace os = cmdAccessor.getObjectSpace();
      
      NodeStartedCommand command = (NodeStartedCommand)cmdAccessor.getCommand();
      
      /*
       * Checking whether a central exists
      */
      try //to
      {
        // Checked before anything is bound locally, so a node without central leaves no entry in
        // the local registry.
        if ( ! checkCentralExists( command.getCentralRegistryLocation() ) )
        {
          StringBuffer msg = NodeStartupException.getMessageHeader( "no central found" );
          command.getFuture().setException( new NodeStartupException( msg.toString() ) );
          command.getFuture().signal();
          return;
        }
      }
      catch (AccessException ex2)
      {
        System.out.println( ex2.getMessage() );
        ex2.printStackTrace();
        cmdAccessor.log( ex2 );

        StringBuffer msg = NodeStartupException.getMessageHeader( "cannot access central" );
        msg.append( ex2.getMessage() );
        // The cause of the RMI exception, not the AccessException itself, becomes the cause of the
        // startup exception.
        command.getFuture().setException( new NodeStartupException( msg.toString(), ex2.getCause() ) );
        command.getFuture().signal();
        return;
      }
      catch (RemoteException ex2)
      {
        // A RemoteException here means central's registry could not be contacted.
        System.out.println( "\nNode cannot connect with central. Make sure that central has been started up!\n" );
        System.out.println( ex2.getMessage() );
        ex2.printStackTrace();
        cmdAccessor.log( ex2 );

        StringBuffer msg = NodeStartupException.getMessageHeader( "cannot connect with central" );
        msg.append( ex2.getMessage() );
        command.getFuture().setException( new NodeStartupException( msg.toString(), ex2.getCause() ) );
        command.getFuture().signal();
        return;
      }
      
      /*
       * Installing the NodeAnchor
      */
      installNodeAnchor( os, command );
      
      /*
       * Binding the node using 'Janet.node.{nodeName}'
       */
      try //to
      {
        // Must follow installNodeAnchor, since bind reads the anchor back from the object space to
        // give it the chosen name.
        bind( command, os );
      }
      catch ( RemoteException ex )
      {
        System.out.println( ex.getMessage() );
        ex.printStackTrace();
        cmdAccessor.log( ex );
        // A bind failure ends startup here; the anchor stays in the object space.
        command.getFuture().setException( ex );
        command.getFuture().signal();
        return;
      }
      
      /**
       * Registering with central
       */
      try //to
      {
        // Needs the anchor name set by bind, because the node location sent to central is built
        // from it.
        registerWithCentral( cmdAccessor );
      }
      catch ( Exception ex1 )
      {
        System.out.println( ex1.getMessage() + ": cannot register with central" );
        ex1.printStackTrace();
        cmdAccessor.log( ex1 );
        // The exception is recorded without returning, so the subobject binding and GUI steps
        // still run.
        command.getFuture().setException( ex1 );
      }
      
      
      try //to
      {
        nodeStartedTrait.bindClusterSubobjects( cmdAccessor.getNode(), command );
      }
      catch ( Exception ex )
      {
        System.out.println( ex.getMessage() + ": cannot bind cluster spaces" );
        ex.printStackTrace();
        cmdAccessor.log( ex );
        command.getFuture().setException( ex );
      }

      
      nodeStartedTrait.showGUI( command );
          
      // Reached on every path that did not return early, whether or not an exception was recorded.
      command.getFuture().signal();
      
    } // end if

  } // end method


  /**
   * Picks the lowest non-negative counter not yet used by any registry key that contains the host
   * name. For host alpha with keys Janet.node.alpha-0 and Janet.node.alpha-2, the counters are 0
   * and 2, so the result is alpha-1.
   */
  protected String getNewNodeName( RegistryLocation localRegistryLocation ) throws AccessException, RemoteException
  {
    List existingPostfixesCounters = new LinkedList();
    
    String newNamePrefix = InetUtility.getHostName();
    String[] registryKeys = this.registryList( localRegistryLocation );
    for ( int i = 0; i < registryKeys.length; i++ )
    {
      String key = registryKeys[i];
      
      if ( StringUtility.contains( key, newNamePrefix ) )
      {
        // the counter follows the last '-', as the host name may contain '-' itself
        String postfixesCounter = key.substring( key.lastIndexOf( "-" ) + 1, key.length() );
        // The text after the last '-' must parse as an integer, or Integer.valueOf throws
        // NumberFormatException.
        existingPostfixesCounters.add( Integer.valueOf( postfixesCounter ) );
      }
      
    } // end for
    
    // Counting up from zero means gaps in the numbering are filled first.
    int newPostfixCounter = 0;
    while ( existingPostfixesCounters.contains( new Integer( newPostfixCounter ) ) )
    {
      newPostfixCounter++;
    }
    
    return(
      new StringBuffer().append( newNamePrefix ).append( "-" ).append( newPostfixCounter ).toString() );
    
  } // end method
  
  protected String[] registryList( RegistryLocation registryLocation ) throws AccessException, RemoteException
  { 
    return getRegistry( registryLocation ).list();
  }
  
  
  /**
   * True only if central's registry lists exactly the name Janet.node.central.
   */
  protected boolean checkCentralExists( RegistryLocation registryLocation ) throws AccessException, RemoteException
  {
    String[] keys = this.registryList( registryLocation );
    for ( int i = 0; i < keys.length; i++ )
    {
      if ( keys[i].equals( "Janet.node.central" ) ) return true;
    }
    
    return false;
  }
  
  
  protected void registerWithCentral( CommandAccessor cmdAccessor ) throws NotBoundException, RemoteException, InvalidCommandException
  {
    NodeStartedCommand command = (NodeStartedCommand)cmdAccessor.getCommand();
    
    // Throws NotBoundException if central's registry has no such name.
    IAgentDispatcher centralAgentDispatcher = this.getCentralDispatcher( command.getCentralRegistryLocation() );
    
    NodeAnchor nodeAnchor = cmdAccessor.getNodeAnchorIfPrivilege();
    
    
    /*
     * Adding the central as a foreign node to the NodeAnchor for registration purposes
     */
    nodeAnchor.addForeignNode( centralAgentDispatcher, command.getCentralNodeLocation() );
    
    
    /*
     * Obtaining a RegisterNodeCommand and sending it to co-agent at central
     */
    Node n = cmdAccessor.getNodeIfPrivilege();
    SystemApplication sysApp = n.getSystemApplication();
    // Combines the anchor's name with this node's local registry location, so central is told
    // where this node is bound.
    NodeLocation nodeLocation = new NodeLocation( nodeAnchor.getName(), sysApp.getLocalRegistryLocation() );
    RegisterNodeCommand registerNodeCommand = new RegisterNodeCommand( nodeLocation );
    // Sent to the central agent through the system application; central's dispatcher was added as
    // a foreign node just above.
    sysApp.getCentralAgent().accept( registerNodeCommand );
    
  } // end method
  
  
  /**
   * Creates the anchor for the command's node and stores it in the object space under
   * "NodeAnchor", where bind looks it up.
   */
  protected NodeAnchor installNodeAnchor( IObjectSpace os, NodeStartedCommand command )
  {
    Node node = command.getNode();
    NodeAnchor na = new NodeAnchor( node );
    os.put( "NodeAnchor", na );
    return na;
  }
  
  
  /*
   * Tactic to avoid double binds, in loop:
   * 
   *   a.) Ensure registry exists
   *   b.) Get new name
   *   c.) In primBind section:
   *       Bind the 'Janet.node.{nodeName}' location
   *       Check if concurrent bind problem occured. If not, break loop.
   *   
   *   
   */
  protected void bind( NodeStartedCommand command, IObjectSpace os ) throws RemoteException
  {
    boolean success = false;
    String nodeName = null;
    while ( ! success )
    {
      RMIUtility.ensureRegistryExists( command.getLocalRegistryLocation() );
      
      // The name is worked out again on each pass, so a name another process bound since the last
      // listing is skipped.
      nodeName = getNewNodeName( command.getLocalRegistryLocation() );
      
      // primBind returns false only when the name was already bound; other RMI errors leave the
      // loop as exceptions.
      success = primBind( nodeName, command );
    }
    
    NodeAnchor na = (NodeAnchor)os.get( "NodeAnchor" );
    na.setName( nodeName );
    // The view title equals the registry name: Janet.node. followed by the node name.
    na.setViewTitle( new StringBuffer().append( ViewTitlePrefix ).append( nodeName ).toString() );
    
  } // end method


  /**
   * Returns false on AlreadyBoundException, which happens when another process bound the same name
   * after it was chosen.
   */
  protected boolean primBind( String nodeName, NodeStartedCommand command ) throws RemoteException
  {
    boolean success = false;
    
    try //to
    {
      Registry registry = RMIUtility.getRegistry( command.getLocalRegistryLocation() );
      registry.bind(
          new StringBuffer().append( ViewTitlePrefix ).append( nodeName ).toString(),
          command.getNode().getAgentDispatcher() );
        
      success = true;
    }
    catch (AlreadyBoundException e) { }
    
    return success;
    
  } // end method
  

  protected IAgentDispatcher getCentralDispatcher( RegistryLocation centralRegistryLocation ) throws AccessException, RemoteException, NotBoundException
  {
    // Looks up central's dispatcher under the same name that checkCentralExists tests for.
    return (IAgentDispatcher)getRegistry( centralRegistryLocation ).lookup( "Janet.node.central" );
  }

  protected Registry getRegistry( RegistryLocation registryLocation ) throws RemoteException
  {
    return RMIUtility.getRegistry( registryLocation );
  }

  public StringVector commandNames()
  {
    return new StringVector( "org.quametia.commons.cas.node.commands.NodeStartedCommand" );
  }


}
