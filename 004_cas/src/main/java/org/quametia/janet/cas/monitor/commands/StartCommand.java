/*
 * A command that carries no data, only its qualified name, log string and priority of 2. Unlike
 * the other monitor commands, it has neither a node name nor an agent path.
 */
package org.quametia.janet.cas.monitor.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

public class StartCommand implements ICommand, Serializable{
    public static final String QualifiedName = "org.quametia.commons.janet.cas.monitor.commands.StartCommand";

    public StartCommand(){
    }

    public String getQualifiedName() {
        return "org.quametia.commons.janet.cas.monitor.commands.StartCommand";
    }

    public int getPriority() {
        return 2;
    }

    public String toLogString() {
        return "StartCommand";
    }

    public Object clone() throws CloneNotSupportedException {
        StartCommand cmd = (StartCommand)super.clone();
        return cmd;
    }

}
