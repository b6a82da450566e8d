/*
 * Removes an application that another node had registered. It then announces the removal with a
 * FOREIGN_APPLICATION_DEREGISTERED event carrying the node and application names. Commands of
 * other types are ignored.
 */
package org.quametia.janet.cas.node.interpreters;

import org.quametia.commons.events.Event;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.commands.DeregisterApplicationCommand;
import org.quametia.janet.cas.handlers.ForeignApplicationDeregisteredParams;
import org.quametia.janet.cas.node.AbstractNodeAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class DeregisterApplicationInterpreter extends NodeInterpreter implements IInterpreter
{
  
  public DeregisterApplicationInterpreter()
  {
  }

  public void execute(CommandAccessor cmdAccessor)
  {
    if ( cmdAccessor.getCommand() instanceof DeregisterApplicationCommand )
    {
      try //to
      {
	      DeregisterApplicationCommand cmd = (DeregisterApplicationCommand)cmdAccessor.getCommand();
	      
	      AbstractNodeAnchor anchor = cmdAccessor.getAbstractNodeAnchorIfPrivilege();
	      // If this throws, the event below is not sent, so listeners hear only of removals that
	      // completed.
	      anchor.deregisterForeignApplication( cmd.getApplicationName(), cmd.getNodeName() );
	      
	      ForeignApplicationDeregisteredParams params = new ForeignApplicationDeregisteredParams( cmd.getNodeName(), cmd.getApplicationName() );
	      Event event = new Event( "FOREIGN_APPLICATION_DEREGISTERED", params );
	      cmdAccessor.getNodeEventRegistry().occured( event );
      }
      catch ( Exception ex )
      {
        // Failures are printed and logged but not rethrown, so the caller sees a normal return.
        System.out.println( ex.getMessage() );
        ex.printStackTrace();
        cmdAccessor.getLogger().exception( ex );
      }
      
    }    
  }

  /**
   * Command names this interpreter is registered for.
   */
  public StringVector commandNames()
  {
    return new StringVector( "org.quametia.commons.cas.node.commands.DeregisterApplicationCommand" );
  }

}
