/*
 * Base for monitor commands that carry the AgentPath they concern, with a fixed priority of 2.
 */
package org.quametia.janet.cas.monitor.commands;

import java.io.Serializable;

import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.scheduling.ICommand;

public abstract class AbstractProducerCommand
        implements ICommand, Serializable {

    protected AbstractProducerCommand(){
    }

    public AbstractProducerCommand(AgentPath agentPath){
        this.agentPath=agentPath;
    }

    protected AgentPath agentPath=null;

    public int getPriority() {
        return 2;
    }

    public Object clone() throws CloneNotSupportedException{
        AbstractProducerCommand cmd = (AbstractProducerCommand)super.clone();
        // The clone gets a new AgentPath built from this one, so the copy and the original do not
        // share that object.
        cmd.agentPath=new AgentPath(this.agentPath);
        return cmd;
    }

    public AgentPath getAgentPath() {
        return agentPath;
    }
}
