/*
 * Handler for foreign application registration events. occured casts the params only after an
 * instanceof check, so events with other or null params skip the cast and raise no
 * ClassCastException.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;

public class ForeignApplicationRegisteredHandler implements IEventHandler
{
            
             public void occured( Event event ) 
             {
                 if( event.getParams() instanceof ForeignApplicationRegisteredParams )
                 {
                     ForeignApplicationRegisteredParams params = (ForeignApplicationRegisteredParams)event.getParams();
                 }
             }    
}
