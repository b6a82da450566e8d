/*
 * Params for the DEREGISTER_AGENT event, carrying the agent's AgentPath through
 * AbstractAgentParams. The no-argument constructor leaves the path null.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.janet.cas.node.AgentPath;

public class DeregisteredAgentParams extends AbstractAgentParams
{

    public static final String EVENT_NAME = "DEREGISTER_AGENT";

    public DeregisteredAgentParams()
    {
    }

    public DeregisteredAgentParams( AgentPath agentPath )
    {
        super( agentPath );
    }

}
