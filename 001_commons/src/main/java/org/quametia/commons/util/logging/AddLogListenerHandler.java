/*
 * Event handler that registers the carried listener on the carried logger. Events whose params are
 * of another type are ignored.
 */
package org.quametia.commons.util.logging;

import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;

public class AddLogListenerHandler implements IEventHandler {

    public void occured(Event event) {

        if (event.getParams() instanceof AddLogListenerParams) {
            AddLogListenerParams params = (AddLogListenerParams)event.getParams();

            params.getLogger().addListener(params.getLogListener());
        }
    }
}
