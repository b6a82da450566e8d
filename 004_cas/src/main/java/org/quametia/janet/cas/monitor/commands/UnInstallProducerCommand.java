/*
 * Same shape as InstallProducerCommand: a command carrying an AgentPath, set apart only by its
 * qualified name and log string. Its priority of 2 and the copying of the path on clone are
 * inherited.
 */
package org.quametia.janet.cas.monitor.commands;

import java.io.Serializable;

import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.scheduling.ICommand;

public class UnInstallProducerCommand
        extends AbstractProducerCommand
        implements ICommand, Serializable {
    public static final String QualifiedName =
            "org.quametia.commons.janet.cas.monitor.commands.UnInstallProducerCommand";

    /**
     * Leaves agentPath null.
     */
    protected UnInstallProducerCommand() {
    }

    public UnInstallProducerCommand(AgentPath agentPath) {
        super(agentPath);
    }

    public String getQualifiedName(){
        return "org.quametia.commons.janet.cas.monitor.commands.UnInstallProducerCommand";
    }

    public String toLogString() {
        return "UnInstallProducerCommand";
    }

    public Object clone() throws CloneNotSupportedException {
        UnInstallProducerCommand cmd = (UnInstallProducerCommand) super.clone();
        return cmd;
    }

}
