package org.quametia.janet.cas.logger;

import java.util.List;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.logging.ILogListener;
import org.quametia.commons.util.logging.LogEntry;
import org.quametia.janet.cas.logger.commands.DisplayLogEntryCommand;

/**
 * Receives logging events and delegates them to a LogCollector.
 */
public class LogListener implements ILogListener
{
//------------------------------------------------------------------------------
//     Members
//------------------------------------------------------------------------------
    protected LogCollector collector = null;

    /**
     * Leaves collector null; both log methods dereference it.
     */
    protected LogListener() { ; }
/**
 * @param collector
 */
    public LogListener( LogCollector collector ) { this.collector = collector; }
/**
 *
 * @param entry
 */
    public void log( LogEntry entry)
    {

        // Sending a DisplayLogEntryCommand raises its own SENT_COMMAND event; forwarding that
        // would send another command, without end.
        if ( this.preventEndlessLoop( entry ) )
        {
            // don't log here since circular dependency might occur
            return;
        }
        collector.log( entry );
    }
/**
 * Prevent circular logging dependencies
 *
 * @param entry
 * @return true, in case log entry should not be forwarded. False otherwise ( should forward )
 */
    protected boolean preventEndlessLoop( LogEntry entry )
    {
        // A missing argument or event cannot be matched, so the entry is forwarded.
        if ( entry.getArgument()== null )
        {
            // cannot tell
            return false;
        }

        if ( entry.getEvent() == null )
        {
            return false;
        }

        if ( entry.getEvent().equals( "SENT_COMMAND" ) )
        {
            // Matches the text DisplayLogEntryCommand.toLogString returns; renaming ShortName
            // breaks this check.
            if ( StringUtility.contains( entry.getArgument(), DisplayLogEntryCommand.ShortName ) )
            {
                return true;
            }
        }
        return false;

    }
/**
 *
 *@param entries
 */
    public void log( List entries )
    {
        // Batches skip the loop check and are forwarded as they are.
        collector.log( entries );

    }
}
