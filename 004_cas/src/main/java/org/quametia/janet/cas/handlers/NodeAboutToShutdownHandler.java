/*
 * Event handler that checks whether the params are NodeAboutToShutdownParams but takes no action
 * in either case.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;

public class NodeAboutToShutdownHandler implements IEventHandler
{
            public void occured( Event event ) 
            {
               if( event.getParams() instanceof NodeAboutToShutdownParams )
               {
               }
            }
}
