/*
 * Carries a LABEL string and a LoggerViewController that the constructor stores and getController
 * returns; the no-argument constructor leaves it null.
 */
package org.quametia.janet.cas.logger;

import org.quametia.janet.cas.logger.gui.LoggerViewController;

public class LoggerServerAnchor
{
    public static final String LABEL = "LoggerServerAnchor";
    protected LoggerViewController controller = null;

    public LoggerServerAnchor()
    {
    }

    public LoggerServerAnchor( LoggerViewController controller )
    {
        this.controller = controller;
    }

    public LoggerViewController getController()
    {
        return this.controller;
    }
}
