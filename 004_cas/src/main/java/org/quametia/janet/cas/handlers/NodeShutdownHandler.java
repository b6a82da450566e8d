/*
 * Event handler that checks whether the params are NodeShutdownParams but takes no action in
 * either case.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;

public class NodeShutdownHandler implements IEventHandler
{
             public void occured( Event event ) {
                 if( event.getParams() instanceof NodeShutdownParams )
                 {
                 }
            }
}
