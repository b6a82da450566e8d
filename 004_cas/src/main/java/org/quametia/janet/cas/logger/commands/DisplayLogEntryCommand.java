/*
 * Wraps a list of log entries in a command for the remote logger, which reads them back through
 * getEntries; LogListener searches log arguments for ShortName to recognise these commands.
 */
package org.quametia.janet.cas.logger.commands;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.scheduling.ICommand;

/**
 * Command object used to display logging information at RemoteLogger
 */
public class DisplayLogEntryCommand implements ICommand, Serializable
{
    public static final String  QualifiedName = "org.quametia.commons.cas.node.commands.DisplayLogEntryCommand";
    public static final String  ShortName = "DisplayLogEntryCommand";
    protected List              entries = new ArrayList();

    protected DisplayLogEntryCommand() { ; }

    public DisplayLogEntryCommand( LogEntry entry )
    {
        this.entries.add( entry );
    }

    public DisplayLogEntryCommand( List entries )
    {
        for (
                Iterator it = entries.iterator();
                it.hasNext();
            )
        {
            LogEntry      entry = (LogEntry) it.next();
            // Only this constructor calls aboutToBeSent on each entry before the list is added; an
            // element that is not a LogEntry throws ClassCastException before anything is added.
            entry.aboutToBeSent();

        }
        // The references are added to this command's own ArrayList, so later changes to the
        // caller's list do not change the command, though the entry objects themselves are shared.
        this.entries.addAll( entries );
    }

// ICommand implemetation
    public String         getQualifiedName() { return DisplayLogEntryCommand.QualifiedName; }

    public int            getPriority() { return 2; }

    public String         toLogString() { return DisplayLogEntryCommand.ShortName; }

    public Object         clone() throws CloneNotSupportedException
    {
        // super.clone is shallow, so the clone and the original share one entries list.
        DisplayLogEntryCommand  cmd = ( DisplayLogEntryCommand ) super.clone();
        return cmd;
    }    // ENDOF clone()
// ENDOF ICommand implemetation

    public List  getEntries() { return this.entries; }
}
