/*
 * Builds, for one node, the DisplayAttributeCommand messages that report each step in a command's
 * life: received, waiting, started, finished and evicted. Each factory method creates a command
 * tagged with the node name and adds entries that raise or lower named counters. Most methods
 * choose the FOREIGN or LOCAL counter from the envelope's isForeign flag. The class also exposes
 * two maps, of consumer agent paths and of shutdown handlers, which nothing in this class fills.
 */
package org.quametia.janet.cas.monitor;

import java.util.Hashtable;
import java.util.Map;

import org.quametia.janet.cas.monitor.commands.DisplayAttributeCommand;
import org.quametia.janet.cas.node.IMonitorProducerAnchor;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.ICommand;

public class MonitorProducerAnchor extends MonitorAnchor implements
        IMonitorProducerAnchor {
    public static final String LABEL="MONITOR_PRODUCER_ANCHOR";
    public static final String CAPABILITY_NAME="MONITOR";
    public static final String AGENT_NAME = "PRODUCER";
    /**
     * Hashtable is synchronized and rejects null keys and values, so callers must not store null
     * in either map.
     */
    protected Map consumerAgentPaths=new Hashtable();

    public Map getConsumerAgentPaths() {
        return consumerAgentPaths;
    }

    protected Map shutdownHandlers=new Hashtable();

    public Map getShutdownHandlers() {
        return shutdownHandlers;
    }

    public MonitorProducerAnchor() {
    }

    /**
     * A started command moves from waiting to executing. The EXECUTING counter goes up by one and
     * the WAITING counter goes down by one, both on the same side. For a foreign envelope, FOREIGN
     * EXECUTING rises and FOREIGN WAITING falls.
     */
    public ICommand getStartedCommandNotification(String nodeName, CommandEnvelope env){
        DisplayAttributeCommand cmd = new DisplayAttributeCommand(nodeName);
        DisplayAttributeCommand.Entry entry=cmd.new Entry();
        if(env.isForeign()){
            entry.attribute="FOREIGN EXECUTING COMMANDS";
        } else{
            entry.attribute="LOCAL EXECUTING COMMANDS";
        }
        entry.operation=DisplayAttributeCommand.OperationIncrement;
        cmd.add(entry);
        // A fresh Entry is needed for the second counter; reusing the first object would add the
        // same Entry twice with its attribute overwritten.
        entry=cmd.new Entry();
        if(env.isForeign()){
            entry.attribute="FOREIGN WAITING COMMANDS";
        } else{
            entry.attribute="LOCAL WAITING COMMANDS";
        }
        entry.operation=DisplayAttributeCommand.OperationDecrement;
        cmd.add(entry);
        return cmd;
    }

    /**
     * Only lowers the EXECUTING counter on the envelope's side, leaving the totals and waiting
     * counts raised by the received notifications unchanged.
     */
    public ICommand getFinishedCommandNotification(String nodeName, CommandEnvelope env){
        DisplayAttributeCommand cmd = new DisplayAttributeCommand(nodeName);
        DisplayAttributeCommand.Entry entry=cmd.new Entry();
        if(env.isForeign()){
            entry.attribute="FOREIGN EXECUTING COMMANDS";
        } else{
            entry.attribute="LOCAL EXECUTING COMMANDS";
        }
        entry.operation=DisplayAttributeCommand.OperationDecrement;
        cmd.add(entry);

        return cmd;
    }

    /**
     * Raises both the total (LOCAL or FOREIGN COMMANDS) and the WAITING counter on the same side;
     * the started or evicted-waiting notification later lowers that WAITING counter.
     */
    public ICommand getReceivedCommandAndWaitingNotification(String nodeName, CommandEnvelope env){
        DisplayAttributeCommand cmd = new DisplayAttributeCommand(nodeName);
        DisplayAttributeCommand.Entry entry=cmd.new Entry();
        if(env.isForeign()){
            entry.attribute="FOREIGN COMMANDS";
        } else{
            entry.attribute="LOCAL COMMANDS";
        }
        entry.operation=DisplayAttributeCommand.OperationIncrement;
        cmd.add(entry);
        entry=cmd.new Entry();
        if(env.isForeign()){
            entry.attribute="FOREIGN WAITING COMMANDS";
        } else{
            entry.attribute="LOCAL WAITING COMMANDS";
        }
        entry.operation=DisplayAttributeCommand.OperationIncrement;
        cmd.add(entry);

        return cmd;
    }

    /**
     * Raises only EVICTED WAITING COMMANDS; the envelope is not read and neither WAITING counter
     * changes.
     */
    public ICommand getRemovedWaitingCommandNotification(String nodeName, CommandEnvelope env){
        DisplayAttributeCommand cmd = new DisplayAttributeCommand(nodeName);
        DisplayAttributeCommand.Entry entry=cmd.new Entry();
        entry.attribute="EVICTED WAITING COMMANDS";
        entry.operation=DisplayAttributeCommand.OperationIncrement;
        cmd.add(entry);

        return cmd;
    }

    /**
     * Unlike the removed notification, this also lowers the WAITING counter on the envelope's
     * side. A command evicted while waiting is thus counted as evicted and no longer as waiting.
     */
    public ICommand getEvictedWaitingCommandNotification(String nodeName, CommandEnvelope env){
        DisplayAttributeCommand cmd = new DisplayAttributeCommand(nodeName);
        DisplayAttributeCommand.Entry entry=cmd.new Entry();
        entry.attribute="EVICTED WAITING COMMANDS";
        entry.operation=DisplayAttributeCommand.OperationIncrement;
        cmd.add(entry);

        entry=cmd.new Entry();
        if(env.isForeign()){
            entry.attribute="FOREIGN WAITING COMMANDS";
        } else{
            entry.attribute="LOCAL WAITING COMMANDS";
        }
        entry.operation=DisplayAttributeCommand.OperationDecrement;
        cmd.add(entry);
        return cmd;
    }

    /**
     * Raises only EVICTED EXECUTING COMMANDS; the envelope is not read and the EXECUTING counters
     * are left as they are.
     */
    public ICommand getEvictedExecutingCommandNotification(String nodeName, CommandEnvelope env){
        DisplayAttributeCommand cmd = new DisplayAttributeCommand(nodeName);
        DisplayAttributeCommand.Entry entry=cmd.new Entry();
        entry.attribute="EVICTED EXECUTING COMMANDS";
        entry.operation=DisplayAttributeCommand.OperationIncrement;
        cmd.add(entry);

        return cmd;
    }

    /**
     * Like the received-and-waiting notification but without its WAITING entry: only the LOCAL or
     * FOREIGN COMMANDS total rises.
     */
    public ICommand getReceivedCommandNotification(String nodeName, CommandEnvelope env){
        DisplayAttributeCommand cmd = new DisplayAttributeCommand(nodeName);
        DisplayAttributeCommand.Entry entry=cmd.new Entry();
        if(env.isForeign()){
            entry.attribute="FOREIGN COMMANDS";
        } else{
            entry.attribute="LOCAL COMMANDS";
        }
        entry.operation=DisplayAttributeCommand.OperationIncrement;
        cmd.add(entry);

        return cmd;
    }
}
