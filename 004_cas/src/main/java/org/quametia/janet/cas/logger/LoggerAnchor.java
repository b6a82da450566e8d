/*
 * Holds the string constants that name the remote logger, including its label, application and
 * agent names, capability names and node label, plus an uninstall timeout.
 */
package org.quametia.janet.cas.logger;

public class LoggerAnchor
{
    // Anchor stuff
    public static final String      LABEL = "LoggerAnchor";
    // ENDOF Anchor stuff
    public static final String      PRODUCER_AGENTPATH = "REMOTE_LOGGER.PRODUCER.LOGGER";
    public static final String      CAPABILITY_PRODUCER_NAME = "PRODUCER";
    public static final String      CAPABILITY_CONSUMER_NAME = "CONSUMER";
    // this agent's name
    public static final String      APPLICATION_NAME          = "REMOTE_LOGGER";
    /**
     * PRODUCER_AGENTPATH is APPLICATION_NAME, CAPABILITY_PRODUCER_NAME and AGENT_NAME joined by
     * dots.
     */
    public static final String      AGENT_NAME                = "LOGGER";
    // physical tree name of node
    public static final String      NODE_LABEL                = "RemoteLogger";

    public static final int         TIMEOUT_UNINSTALL_LOGGERS  = 2000 * 2;




}
