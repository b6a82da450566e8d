/*
 * Carries out requests from the view: calculate enforces the upper limit, clears the output and
 * takes the agents under the stored path from the application. It then hands a FibonacciCommand
 * for the index to those agents, with a callback handler that writes into the view's text pane
 * through a lazily created holder. close disposes the view, whose windowClosed listener then calls
 * shutdown here to clear the holder.
 */
package org.quametia.janet.cas.demo.fibonacci;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;

import org.quametia.commons.util.logging.LoggerAccessor;
import org.quametia.commons.util.swing.JTextPaneHolder;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.InvalidCommandException;
import org.quametia.janet.cas.node.LocalAgentPath;
import org.quametia.janet.cas.node.NodeAccessor;

public class FibonacciDemoViewController {
	
	/**
	 * Largest accepted index: 50000 passes the check, 50001 is refused.
	 */
	public static final int MAX_FIBO_NUMBER = 50000;
	public static final String LABEL = "CAS.Fibaonacci Sample";

	protected FibonacciDemoView view = null; 
	protected ApplicationAccessor app = null; 
	protected LocalAgentPath agentPath = null;	

	protected JTextPaneHolder textPaneHolder = null;	

	protected FibonacciDemoViewController(FibonacciDemoView view, ApplicationAccessor app, LocalAgentPath agentPath) {
		this.view = view;
		this.app = app;
		this.agentPath = agentPath;
	}

	protected void shutdown() {
		getTextPaneHolder().clear();
	}
	
	public void calculate(int nthFibonacciNumber) {

		// Too-large input only shows a dialog; nothing is cleared or sent.
		if (nthFibonacciNumber > MAX_FIBO_NUMBER) {
			JOptionPane.showMessageDialog(null, "Input value too large (max: " + MAX_FIBO_NUMBER + ")!");
		} else {
			// Clearing first keeps the previous run's output out of the new one.
			getTextPaneHolder().clearText();
			NodeAccessor node = app.getNodeAccessor();
			IAgentProxy agents = app.getAllAgents(this.agentPath);
			
			// The start time is taken before the command is sent, and passed to the totals creator
			// together with the agent count, the index and the node's logger.
			long startTime = System.currentTimeMillis();
			LoggerAccessor logger = node.getLogAccessor();
			HistoryTotalsCreator totalsCreator = new HistoryTotalsCreator(agents.size(), nthFibonacciNumber, logger, startTime);
			try {
				FibonacciCallbackHandler handler = new FibonacciCallbackHandler(nthFibonacciNumber, logger, totalsCreator, this.getTextPaneHolder());
				agents.accept(new FibonacciCommand(nthFibonacciNumber), handler);
			} catch (RemoteException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				app.getLogger().exception(e);
			} catch (InvalidCommandException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				app.getLogger().exception(e);
			}
		}
	}
	
	public void close() {
		view.dispose();
	}

	public JTextPaneHolder getTextPaneHolder() {
		// The first call wraps the view's text pane, so the view must be built before calculate or
		// shutdown runs.
		if (textPaneHolder == null) {
			textPaneHolder = new JTextPaneHolder(view.getJTextPane());
		}
		return textPaneHolder;
	}
}
