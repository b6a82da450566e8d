/*
 * Event handler whose occured method does nothing with any event it receives.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;

public class ApplicationRegisteredHandler implements IEventHandler
{
             public void occured( Event event ) {
             }    
}
