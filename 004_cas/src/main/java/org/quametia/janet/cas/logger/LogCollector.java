/*
 * Batches log entries and sends them to a consumer agent inside DisplayLogEntryCommand objects.
 * addAll appends to a shared list under a lock and releases one permit on a semaphore gate. The
 * loop in run waits on that gate and sleeps SLEEP_PERIOD so more entries gather. Under the same
 * lock it then drains surplus permits and swaps the list for a new one, and sends the old list
 * outside the lock. The log methods skip the buffer and send at once, and the loop runs only while
 * isActive is true.
 */
package org.quametia.janet.cas.logger;

import EDU.oswego.cs.dl.util.concurrent.ReentrantLock;
import EDU.oswego.cs.dl.util.concurrent.Semaphore;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

import org.quametia.commons.threads.ThreadUtility;
import org.quametia.commons.util.collection.ListUtility;
import org.quametia.commons.util.logging.LogEntry;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.logger.commands.DisplayLogEntryCommand;
import org.quametia.janet.cas.node.InvalidCommandException;

/**
 * Forwards log entries to a consumer agent by means of DisplayLogEntryCommand.
 */
public class LogCollector implements Runnable
{
//------------------------------------------------------------------------------
//    Members
//------------------------------------------------------------------------------
    protected static final long SLEEP_PERIOD  = 2000;

    /**
     * Only the public constructor sets this; with the protected constructor it stays null and must
     * be assigned before any entry is sent.
     */
    protected IAgentProxy  consumerAgent = null;
    // lock to protect accesses to the buffer
    protected ReentrantLock lock             = new ReentrantLock();
    /**
     * initBuffer assigns this field itself and returns the same list; forwardLogMsgs later
     * replaces it while holding the lock.
     */
    protected List          buffer           = initBuffer();
    /**
     * Starts with no permits so the loop blocks until addAll runs; three addAll calls before a
     * drain leave three permits.
     */
    protected Semaphore     gate             = new Semaphore(0);
    protected volatile boolean isActive      = false;


    protected LogCollector( ) {}
/**
 *
 * @param consumerAgent Agent which understands the command DisplayLogEntryCommand
 */
    public LogCollector( IAgentProxy consumerAgent )
    {
        this.consumerAgent = consumerAgent;
        this.start();
    }

    public void start( )
    {
    }

    protected void addAll( List entries )
    {
        boolean acquired = false;
        try
        {
            // The acquired flag makes the finally block release only after a successful acquire;
            // if the wait is interrupted, these entries are not added.
            lock.acquire(); // try lock
            acquired = true;
            buffer.addAll( entries );
            // Released after the add and while still holding the lock, so the woken loop finds
            // these entries in the buffer.
            gate.release(); // open gate
        }
        catch ( InterruptedException e )
        {
            System. out .println( e.getMessage() );
            e.printStackTrace();
        }
        finally
        {
            if (acquired) lock.release(); // release lock
        }
    }
/**
 * Only forwards log entry to consumer. DOES NOT JOIN TO BUFFER.
 * @param entry
 */
    public void             log( LogEntry entry ) { this.log( ListUtility.toList( entry ) ); };
/**
 * Only forwards bunch of log entries to consumer.
 * @param entries
 */
    public void             log( List entries )
    {
        try
        {
            this.consumerAgent.accept( new DisplayLogEntryCommand( entries ) );
        }
        catch ( RemoteException e )
        {
            System. out .println( e.getMessage() );
            e.printStackTrace();
        }
        catch ( InvalidCommandException e )
        {
            System. out .println( e.getMessage() );
            e.printStackTrace();
        }
    };

    public void run()
    {
        while( isActive )
        {
            this.forwardLogMsgs();
        }
    }

    protected void forwardLogMsgs()
    {
        {
            try
            {
                // With SLEEP_PERIOD at 2000, entries added up to two seconds after the first
                // permit end up in the same batch.
                this.gate.acquire(); // block until buffer not empty
                ThreadUtility.sleep( SLEEP_PERIOD ); // time buffering
            }
            catch ( InterruptedException e )
            {
                System. out .println( e.getMessage() );
                e.printStackTrace();
                gate.release();
            }
        }
        List entries = null;
        boolean acquired = false;
        try
        {
            this.lock.acquire(); // lock before modification to shared storage
            acquired = true;
            {
                // reset gate
                this.resetGate();
                // resetGate has already run under the lock, so permits left by earlier addAll
                // calls do not cause empty passes; producers then write only to the new list.
                entries = this.buffer;
                // create new buffer
                this.initBuffer();
            }
        }
        catch ( InterruptedException e )
        {
            System. out .println( e.getMessage() );
            e.printStackTrace();
        }
        finally
        {
            if (acquired) this.lock.release();
        }
        // Sent after the lock is released so a slow consumer does not hold up addAll; entries is
        // null only if taking the lock was interrupted.
        if ( entries != null ) this.log( entries );
    }

    protected List initBuffer()
    {
        this.buffer = new LinkedList();
        return this.buffer;
    }

    public void stop()
    {
        this.isActive = false;
    }

    protected void resetGate()
    {
        try
        {
            // This runs with the lock held, and addAll releases permits only under that lock, so
            // the count cannot grow during the loop.
            long loops = this.gate.permits();
            for ( long i = 0; i < loops; i++ )
            {
                this.gate.acquire();
            }
        }
        catch ( InterruptedException e )
        {
            System. out .println( e.getMessage() );
            e.printStackTrace();
            gate = new Semaphore( 0 );
        }
    }
}
