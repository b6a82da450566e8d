/*
 * Command for one named node with no payload; getPriority (returning 2) and clone are inherited
 * from AbstractConsumerCommand.
 */
package org.quametia.janet.cas.monitor.commands;

import org.quametia.janet.cas.scheduling.ICommand;

public class UnsetMaskCommand extends AbstractConsumerCommand implements ICommand {
    public static final String QualifiedName = "org.quametia.commons.janet.cas.monitor.commands.UnsetMaskCommand";

    /**
     * Leaves nodeName null.
     */
    protected UnsetMaskCommand(){
    }

    public UnsetMaskCommand(String nodeName){
        super(nodeName);
    }

    public String getQualifiedName(){
        return "org.quametia.commons.janet.cas.monitor.commands.UnsetMaskCommand";
    }

    public String toLogString() {
        return "UnsetMaskCommand";
    }
}
