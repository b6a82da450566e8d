/*
 * Params for the REGISTER_AGENT event, carrying the registered agent's AgentPath through
 * AbstractAgentParams. The no-argument constructor leaves the path null.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.IEventParams;
import org.quametia.janet.cas.node.AgentPath;

public class RegisteredAgentParams extends AbstractAgentParams implements IEventParams
{

    public static final String EVENT_NAME = "REGISTER_AGENT";

    public RegisteredAgentParams()
    {
    }

    public RegisteredAgentParams( AgentPath agentPath )
    {
        super( agentPath );
    }
}
