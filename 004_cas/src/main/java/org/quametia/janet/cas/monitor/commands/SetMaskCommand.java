/*
 * Command for one named node that carries a mask list. It is serializable through
 * AbstractConsumerCommand even though it does not declare Serializable itself.
 */
package org.quametia.janet.cas.monitor.commands;

import java.util.List;

import org.quametia.janet.cas.scheduling.ICommand;

public class SetMaskCommand extends AbstractConsumerCommand implements ICommand {
    public static final String QualifiedName = "org.quametia.commons.janet.cas.monitor.commands.SetMaskCommand";
    protected List mask=null;
    protected SetMaskCommand(){
    }

    public SetMaskCommand(List mask, String nodeName){
        super(nodeName);
        // The list is stored as given, not copied, and getMask returns that same reference.
        this.mask=mask;
    }

    public String getQualifiedName(){
        return "org.quametia.commons.janet.cas.monitor.commands.SetMaskCommand";
    }


    public int getPriority() {
        return 2;
    }

    public String toLogString() {
        return "SetMaskCommand";
    }

    public Object clone() throws CloneNotSupportedException {
        // No field is copied here, so the clone and the original share the same mask list.
        SetMaskCommand cmd = (SetMaskCommand)super.clone();
        return cmd;
    }

    public List getMask() {
        return mask;
    }

}
