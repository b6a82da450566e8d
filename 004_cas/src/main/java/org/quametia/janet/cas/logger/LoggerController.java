/*
 * Holds an optional LoggerViewController; the no-argument constructor leaves it null, and no
 * method here reads it.
 */
package org.quametia.janet.cas.logger;

import org.quametia.janet.cas.logger.gui.LoggerViewController;

public class LoggerController
{
    protected LoggerViewController viewController = null;

    public LoggerController()
    {
    }

    public LoggerController( LoggerViewController viewController )
    {
        this.viewController = viewController;
    }


}
