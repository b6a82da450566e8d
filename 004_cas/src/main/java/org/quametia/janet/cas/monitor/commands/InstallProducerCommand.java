/*
 * A command that carries only an AgentPath and a fixed name. Its priority of 2 and the copying of
 * the path on clone come from AbstractProducerCommand.
 */
package org.quametia.janet.cas.monitor.commands;

import java.io.Serializable;

import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.scheduling.ICommand;

public class InstallProducerCommand
        extends AbstractProducerCommand
        implements ICommand, Serializable{
    public static final String QualifiedName="org.quametia.commons.janet.cas.monitor.commands.InstallProducerCommand";

    /**
     * The protected no-argument constructor leaves agentPath null.
     */
    protected InstallProducerCommand() {
    }

    public InstallProducerCommand(AgentPath agentPath){
        super(agentPath);
    }

    /**
     * Returns the same string as the QualifiedName constant.
     */
    public String getQualifiedName(){
        return "org.quametia.commons.janet.cas.monitor.commands.InstallProducerCommand";
    }

    public String toLogString() {
        return "InstallProducerCommand";
    }

    public Object clone() throws CloneNotSupportedException {
        InstallProducerCommand cmd = (InstallProducerCommand)super.clone();
        return cmd;
    }

}
