/*
 * Base for event params that carry one AgentPath, readable through getAgentPath. The protected
 * no-argument constructor leaves the path null, while subclasses pass a path through the public
 * constructor.
 */
package org.quametia.janet.cas.handlers;

import org.quametia.commons.events.AbstractEventParams;
import org.quametia.commons.events.IEventParams;
import org.quametia.janet.cas.node.AgentPath;

public abstract class AbstractAgentParams extends AbstractEventParams implements IEventParams
{

    AgentPath agentPath = null;

    protected AbstractAgentParams()
    {
    }

    public AbstractAgentParams(AgentPath agentPath)
    {
        this.agentPath = agentPath;
    }

    public AgentPath getAgentPath()
    {
        return agentPath;
    }

}
