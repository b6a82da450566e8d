/*
 * Collects per-agent command history summaries. Once the expected number has arrived, it adds them
 * into one totals summary and reports two durations: the sum of each summary's total time, and the
 * wall-clock time since startTime. addHistoryItems is synchronized, so concurrent callers append
 * to the shared list one at a time. The count checked there is fixed at construction.
 */
package org.quametia.janet.cas.demo.fibonacci;

import java.util.ArrayList;
import java.util.List;

import org.quametia.commons.util.logging.LoggerAccessor;
import org.quametia.commons.util.swing.JTextPaneHolder;
import org.quametia.janet.cas.scheduling.CommandHistorySummary;

/**
 * HistoryTotalsCreator
 */
public class HistoryTotalsCreator {
	
	/**
	 * number of command reply handlers to be called before the totals are calculated
	 */
	protected int summaryCounter = -1; 
	
	/**
	 * summaries received. Once all summaries have arrived the totals
	 * will be calculated 
	 */
	protected List summaries = new ArrayList(); 

	protected int fibonacciSize = -1;
	protected LoggerAccessor logAccessor = null;
	protected long startTime = -1;
	
	public HistoryTotalsCreator( int summaryCounter, int fibonacciSize, LoggerAccessor logAccessor, long startTime ) {
		this.summaryCounter = summaryCounter;
		this.logAccessor = logAccessor;
		this.fibonacciSize = fibonacciSize;
		this.startTime = startTime;
	}
	
	/**
	 * Leaves summaryCounter at -1, which no list size can equal, so addHistoryItems never triggers
	 * totals for an instance made this way.
	 */
	protected HistoryTotalsCreator() {
		
	}
	

	/**
	 * Adds a new history items summary
	 * @param historyItems
	 */
	public synchronized void addHistoryItems(List historyItems, final JTextPaneHolder textPaneHolder ) {
		//create the summary object
		CommandHistorySummary summary = new CommandHistorySummary();
		summary.create( historyItems );
	
		//register the summary
		summaries.add( summary );
		
		//if all summaries have arrived, create the totals.
		if ( summaries.size() == summaryCounter )
			createTotals( textPaneHolder );
	}
	
	/**
	 * addHistoryItems calls this only when the summary count exactly equals summaryCounter, so
	 * summaries added after that point do not trigger it again. The method itself is public and
	 * not synchronized, and it reads the list as it stands.
	 */
	public void createTotals( final JTextPaneHolder textPaneHolder ) {
		
		// Wall-clock time from the start time given at construction until now, unlike duration,
		// which sums the time reported by each summary.
		long totalDuration = System.currentTimeMillis() - startTime;
		long duration = 0;
		CommandHistorySummary totals = new CommandHistorySummary();
		
		for ( int i=0; i < summaries.size(); i++ ) {
			CommandHistorySummary summary = (CommandHistorySummary)summaries.get( i );
			totals.add( summary );
			
			duration += summary.getTotalTime();
		}
				
		StringBuffer buffer;

		buffer = new StringBuffer();
		buffer.append( "\nTOTAL TIME SPENT CALCULATION FIBONACCI NUMBERS using ") .append( summaries.size() ).append( " agents: " );
		// The second and third terms split milliseconds into whole seconds and a remainder, so
		// 12345 ms prints as 12 seconds 345 ms.
		buffer.append( "\n" + duration + " ms = " + (duration/1000) + " seconds " + (duration -(1000*(duration/1000))) + " ms "  );

		buffer.append( "\n\nTOTAL TIME SPENT TILL ALL RESULTS RECEIVED using ") .append( summaries.size() ).append( " agents: " );
		buffer.append( "\n" + totalDuration + " ms = " + (totalDuration/1000) + " seconds " + (totalDuration -(1000*(totalDuration/1000))) + " ms "  );
		System.out.println(buffer);

		buffer = new StringBuffer();
		buffer.append( "\nTIME SPENT CALCULATION FIBONACCI NUMBERS using ") .append( summaries.size() ).append( " agents: " );
		buffer.append("\n- systemStayTime=" + totals.getSystemStayTime());
		buffer.append(" / travelTime=" + totals.getTravelTime());
		buffer.append(" / executionTime=" + totals.getExecutionTime());
		buffer.append(" / totalTime=" + totals.getTotalTime());
		buffer.append("\n");

		if (textPaneHolder != null)
			textPaneHolder.addText(buffer.toString());

		logAccessor.freeText( buffer.toString() );
	}
}
