/*
 * Carries out the last step of deregistering a node: it removes the named node from the node
 * anchor. DeregisterNodeTrait submits this command through the system agent. It does so only after
 * sending the deregistration event and removing the node's foreign applications.
 */
package org.quametia.janet.cas.node.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.commands.DeregisterNodeFinalCommand;
import org.quametia.janet.cas.node.AbstractNodeAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class DeregisterNodeFinalInterpreter extends NodeInterpreter implements IInterpreter
{

  
  public DeregisterNodeFinalInterpreter()
  {
  }

  
  public void execute(CommandAccessor cmdAccessor)
  {
    if ( cmdAccessor.getCommand() instanceof DeregisterNodeFinalCommand )
    {
      DeregisterNodeFinalCommand command = (DeregisterNodeFinalCommand)cmdAccessor.getCommand();
      AbstractNodeAnchor na = cmdAccessor.getAbstractNodeAnchorIfPrivilege();
      na.deregisterNode( command.getNodeName() );
    }
  } // end method

  
  public StringVector commandNames()
  {
    return new StringVector( "org.quametia.commons.cas.node.commands.DeregisterNodeFinalCommand" );
  }

  
} // end class
