/*
 * Event params that pair a log listener with the logger it concerns. AddLogListenerHandler reads
 * both fields, and the no-argument constructor leaves both null.
 */
package org.quametia.commons.util.logging;

import org.quametia.commons.events.AbstractEventParams;
import org.quametia.commons.events.IEventParams;

public class LogListenerParams extends AbstractEventParams implements IEventParams {

    protected ILogListener listener = null;
    protected Logger logger = null;


    public LogListenerParams() {
    }


    public LogListenerParams(ILogListener listener, Logger logger) {

        this.listener = listener;
        this.logger = logger;
    }


    public Logger getLogger() {

        return logger;
    }


    public ILogListener getLogListener() {

        return listener;
    }
}
