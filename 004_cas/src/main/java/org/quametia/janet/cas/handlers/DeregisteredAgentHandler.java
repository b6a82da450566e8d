/*
 * Event handler whose occured method calls AssertUtility.assertTrue with a constant false for
 * every event, whatever its params are.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.AssertUtility;

public class DeregisteredAgentHandler implements IEventHandler
{
             public void occured( Event event ) {
                 AssertUtility.assertTrue("not yet implemented", false);
             }    
}
