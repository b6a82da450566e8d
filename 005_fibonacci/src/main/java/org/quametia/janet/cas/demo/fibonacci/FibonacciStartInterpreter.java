/*
 * Starts a distributed Fibonacci run. After a three-second pause it sends one FibonacciCommand for
 * the 50000th number to the agents returned by getAllAgents for the local agent path. A callback
 * handler goes with the command, and it is built around a HistoryTotalsCreator. That creator is
 * sized by the agent count, so it reports once that many history summaries have been added. Remote
 * and invalid-command failures are printed and logged.
 */
package org.quametia.janet.cas.demo.fibonacci;

import java.rmi.RemoteException;

import org.quametia.commons.threads.ThreadUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.logging.LoggerAccessor;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.node.InvalidCommandException;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * FibonacciStartInterpreter
 */
public class FibonacciStartInterpreter implements IInterpreter {
	
	public void execute(CommandAccessor cmdAccessor) {
		ThreadUtility.sleep(3000L);

		NodeAccessor node = cmdAccessor.getNodeAccessor();
		IAgentProxy agents = cmdAccessor.getApplication().getAllAgents( cmdAccessor.getLocalAgentPath() );
		int nthFibonacciNumber = 50000;
		long startTime = System.currentTimeMillis();
		
		HistoryTotalsCreator summaryCreator;
		LoggerAccessor logger = node.getLogAccessor();
		// The agent count passed here must equal the number of summaries later added, because
		// totals are only produced on exact equality.
		summaryCreator = new HistoryTotalsCreator( agents.size(), nthFibonacciNumber, logger, startTime);
		
		try {
			FibonacciCallbackHandler handler = new FibonacciCallbackHandler( nthFibonacciNumber, logger, summaryCreator, null );
			agents.accept( new FibonacciCommand( nthFibonacciNumber ), handler );
		}
		catch (RemoteException e) {
		    System.out.println(e.getMessage());
		    e.printStackTrace();
			cmdAccessor.log( e );
		}
        catch (InvalidCommandException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            cmdAccessor.log(e);
        }
	}

	
	/**
	 * @see org.quametia.janet.cas.scheduling.IInterpreter#commandNames()
	 */
	public StringVector commandNames() {
        return new StringVector(FibonacciStartCommand.QualifiedName);
	}
}
