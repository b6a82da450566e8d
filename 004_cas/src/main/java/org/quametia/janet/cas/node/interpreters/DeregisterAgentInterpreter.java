/*
 * Handles a request to drop an agent that another node had registered. It finds that node's image
 * in the cluster image by the node name in the agent path, and deregisters the agent there.
 * Commands of any other type are ignored.
 */
package org.quametia.janet.cas.node.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.commands.DeregisterAgentCommand;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class DeregisterAgentInterpreter extends NodeInterpreter implements IInterpreter
{
  
  public DeregisterAgentInterpreter()
  {
  }

  public void execute(CommandAccessor cmdAccessor)
  {
    if ( cmdAccessor.getCommand() instanceof DeregisterAgentCommand )
    {
      DeregisterAgentCommand cmd = (DeregisterAgentCommand)cmdAccessor.getCommand();
      cmdAccessor.getNodeIfPrivilege().getClusterImage().getNodeImage( cmd.getAgentPath().getNodeName() )
        .deregisterForeignApplicationAgent( cmd.getAgentPath() );
    }
    
  }

  /**
   * Command names this interpreter is registered for.
   */
  public StringVector commandNames()
  {
    return new StringVector( "org.quametia.commons.cas.node.commands.DeregisterAgentCommand" );
  }
  

}
