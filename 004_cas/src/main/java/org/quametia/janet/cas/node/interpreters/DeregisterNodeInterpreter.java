/*
 * Answers a request to deregister a node by handing the whole sequence to a DeregisterNodeTrait.
 * That sequence is the event, the removal of the node's foreign applications and the submission of
 * the final step. Other command types are ignored.
 */
package org.quametia.janet.cas.node.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.commands.DeregisterNodeCommand;
import org.quametia.janet.cas.scheduling.CommandAccessor;

public class DeregisterNodeInterpreter extends NodeInterpreter
{
  protected DeregisterNodeTrait deregisterNodeTrait = new DeregisterNodeTrait();
  
  
  public DeregisterNodeInterpreter()
  {
  }


  public void execute(CommandAccessor cmdAccessor)
  {
    if ( cmdAccessor.getCommand() instanceof DeregisterNodeCommand )
    {
      deregisterNodeTrait.deregisterNode( cmdAccessor );
    }
    
  } // end method

  public StringVector commandNames()
  {
    return new StringVector( "org.quametia.commons.cas.node.commands.DeregisterNodeCommand" );
  }
  

} // end class
