/*
 * Carries an ordered list of attribute updates for one named node. Each Entry names an attribute
 * and either sets a value or, with no value, increments or decrements it according to its
 * operation code. Entries keep the order in which they were added.
 */
package org.quametia.janet.cas.monitor.commands;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.quametia.commons.util.AssertUtility;
import org.quametia.janet.cas.scheduling.ICommand;

public class DisplayAttributeCommand extends AbstractConsumerCommand implements ICommand, Serializable{
    public static final String QualifiedName = "org.quametia.commons.janet.cas.monitor.commands.DisplayAttributeCommand";

    protected DisplayAttributeCommand(){
    }

    public DisplayAttributeCommand(String nodeName){
        super(nodeName);
        AssertUtility.assertNotNull(nodeName);
    }

    public DisplayAttributeCommand(String nodeName, List entries){
        super(nodeName);
        AssertUtility.assertNotNull(nodeName);
        // The given list becomes the entry list itself, replacing the default empty LinkedList, so
        // later add calls write into the caller's list.
        this.entries=entries;
    }

    public String getQualifiedName(){
        return "org.quametia.commons.janet.cas.monitor.commands.DisplayAttributeCommand";
    }

    public int getPriority() {
        return 2;
    }

    public String toLogString(){
        return "DisplayAttributeCommand";
    }

    public Object clone() throws CloneNotSupportedException {
        DisplayAttributeCommand cmd = (DisplayAttributeCommand)super.clone();
        return cmd;
    }



    public static final int OperationIncrement=1;
    public static final int OperationDecrement=2;
    /**
     * An inner, non-static class, so each Entry is created through a command instance, as in
     * cmd.new Entry(), and keeps a reference to it.
     */
    public class Entry implements Serializable{
        public String attribute=null;
        public String value=null;
        public int operation=-1;
        /**
         * An entry with a value set is neither an increment nor a decrement, whatever its
         * operation; operation stays -1 until assigned.
         */
        public boolean isIncrement(){
            return (value==null) && (operation==OperationIncrement);
        }
        public boolean isDecrement(){
            return (value==null) && (operation==OperationDecrement);
        }
    }

    protected List entries=new LinkedList();
    public void add(Entry entry){
        entries.add(entry);
    }
    public void add(List entries){
        this.entries.addAll(entries);
    }

    public List getEntries() {
        return entries;
    }
}
