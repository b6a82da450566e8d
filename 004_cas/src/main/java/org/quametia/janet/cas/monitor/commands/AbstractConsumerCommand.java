/*
 * Base for monitor commands addressed by node name, with a fixed priority of 2. The nodeName stays
 * null when an instance is built through the no-argument constructor.
 */
package org.quametia.janet.cas.monitor.commands;

import java.io.Serializable;

import org.quametia.janet.cas.scheduling.ICommand;

public abstract class AbstractConsumerCommand implements ICommand, Serializable {
    public AbstractConsumerCommand(){
    }

    public AbstractConsumerCommand(String nodeName){
        this.nodeName=nodeName;
    }

    protected String nodeName=null;
    public Object clone()
      throws CloneNotSupportedException {
        AbstractConsumerCommand cmd = (AbstractConsumerCommand)super.clone();
        return cmd;
    }

    public int getPriority() {
        return 2;
    }

        public String getNodeName() {
            return nodeName;
        }
}
