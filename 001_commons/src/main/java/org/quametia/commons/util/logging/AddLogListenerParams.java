/*
 * Event params for adding a log listener, published under EVENT_NAME.
 */
package org.quametia.commons.util.logging;

public class AddLogListenerParams extends LogListenerParams {

    public static final String EVENT_NAME = "EVENT_ADD_LOG_LISTENER";


    protected AddLogListenerParams() {
    }


    public AddLogListenerParams(ILogListener listener, Logger logger) {

        super(listener, logger);
    }
}
