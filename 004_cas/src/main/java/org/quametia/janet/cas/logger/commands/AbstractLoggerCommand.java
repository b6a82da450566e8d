/*
 * Base for logger commands that carry the path of a logger server agent as data rather than as
 * their destination. Subclasses supply the qualified name and the log string. Priority is fixed at
 * 2, and clone gives the copy a new AgentPath built from the original's path instead of the same
 * reference.
 */
package org.quametia.janet.cas.logger.commands;

import java.io.Serializable;

import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.scheduling.ICommand;

/**
 * Class for commands which have a target AgentPath as payload. (NOT as target of the command).
 */
public abstract class AbstractLoggerCommand implements ICommand, Serializable
{
    protected AgentPath             loggerServerAgentPath;

    public AbstractLoggerCommand() { ; }

    public AbstractLoggerCommand( AgentPath loggerServerAgentPath )
    {
        this.loggerServerAgentPath = loggerServerAgentPath;
    }

    public int getPriority() { return 2; }

    public AgentPath getAgentPathToLoggerServer() { return this.loggerServerAgentPath; }
    // ICommand implementation
    public Object  clone() throws CloneNotSupportedException
    {
        AbstractLoggerCommand cmd = ( AbstractLoggerCommand ) super.clone();
        cmd.loggerServerAgentPath = new AgentPath( this.loggerServerAgentPath );
        return cmd;
    }

}
