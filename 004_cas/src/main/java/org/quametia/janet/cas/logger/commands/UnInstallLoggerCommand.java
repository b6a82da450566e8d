package org.quametia.janet.cas.logger.commands;

import java.io.Serializable;

import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.scheduling.ICommand;

/**
 * Command object sent to an AgentPath in order to instruct it to remove itself
 * from ILogListener set in Logger. AgentPath is set as payload.
 */
public class UnInstallLoggerCommand extends AbstractLoggerCommand implements   ICommand, Serializable
{
    /**
     * Returned by getQualifiedName to identify this command type.
     */
    public static final String  QualifiedName = "org.quametia.commons.janet.cas.logger.commands.UnInstallLoggerCommand";


    protected UnInstallLoggerCommand() { ; }

    /**
     * The path names the logger server the receiver should stop reporting to.
     */
    public UnInstallLoggerCommand( AgentPath loggerServerAgentPath ) { super( loggerServerAgentPath ); }

// ICommand implementation
    public String         getQualifiedName() { return UnInstallLoggerCommand.QualifiedName; }

    /**
     * No getPriority override here, so the value 2 comes from AbstractLoggerCommand.
     */
    public String         toLogString() { return "UnInstallLoggerCommand"; }

    public Object         clone() throws CloneNotSupportedException
    {
        // The AgentPath copy is done in AbstractLoggerCommand.clone.
        UnInstallLoggerCommand    cmd = ( UnInstallLoggerCommand ) super.clone();
        return cmd;
    }
// ENDOF ICommand implementation

}
