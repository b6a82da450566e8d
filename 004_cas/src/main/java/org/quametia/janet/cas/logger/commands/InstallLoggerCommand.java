package org.quametia.janet.cas.logger.commands;

import java.io.Serializable;

import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.scheduling.ICommand;

/**
 * Command object sent to an AgentPath in order to instruct it to set itself
 * as ILogListener in Logger. AgentPath is set as payload.
 */
public class InstallLoggerCommand extends AbstractLoggerCommand implements ICommand, Serializable
{
    /**
     * Returned by getQualifiedName to identify this command type.
     */
    public static final String     QualifiedName = "org.quametia.commons.janet.cas.logger.commands.InstallLoggerCommand";

    /**
     * Leaves the payload path null, which AbstractLoggerCommand.clone then passes to new
     * AgentPath.
     */
    protected InstallLoggerCommand() { ; }

    /**
     * The path tells the receiver which logger server to report to.
     */
    public InstallLoggerCommand( AgentPath loggerServerAgentPath )
    {
        super( loggerServerAgentPath );
    }

// ICommand implementation
    public String getQualifiedName() { return InstallLoggerCommand.QualifiedName; }

    public String toLogString() { return "InstallLoggerCommand"; }

    public Object  clone() throws CloneNotSupportedException
    {
        // The AgentPath copy is done in AbstractLoggerCommand.clone.
        InstallLoggerCommand cmd = ( InstallLoggerCommand ) super.clone();
        return cmd;
    }

    public int getPriority() { return 2; }
// ENDOF ICommand implementation

}
