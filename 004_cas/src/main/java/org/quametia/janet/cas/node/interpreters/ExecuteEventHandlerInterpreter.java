/*
 * Runs the event handler carried in a command against the event that the same command carries.
 * Commands of other types are ignored.
 */
package org.quametia.janet.cas.node.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.commands.ExecuteEventHandlerCommand;
import org.quametia.janet.cas.scheduling.CommandAccessor;

public class ExecuteEventHandlerInterpreter extends NodeInterpreter
{
  
  public ExecuteEventHandlerInterpreter()
  {
  }

  public void execute(CommandAccessor cmdAccessor)
  {
    if ( cmdAccessor.getCommand() instanceof ExecuteEventHandlerCommand )
    {
      ExecuteEventHandlerCommand cmd = (ExecuteEventHandlerCommand)cmdAccessor.getCommand();
      // The accessor is put into the event's own parameter map under "CommandAccessor" before the
      // handler runs, so the handler can reach node services. The event object is changed in
      // place.
      cmd.getEvent().getParams().put( "CommandAccessor", cmdAccessor );
      
      cmd.getEventHandler().occured( cmd.getEvent() );
    }
    
  }


  public StringVector commandNames()
  {
    return new StringVector( "org.quametia.commons.cas.node.commands.ExecuteEventHandlerCommand" );
  }


}
