/*
 * Sums timing figures over a list of history items. For each item, the wait before sending plus
 * the wait after arrival goes to stay time, arrival minus send goes to travel time, and end minus
 * start goes to execution time. Totals accumulate across create and add calls and are never reset.
 */
package org.quametia.janet.cas.scheduling;

import java.util.Iterator;
import java.util.List;

import org.quametia.commons.IHistorySummary;
import org.quametia.commons.util.AssertUtility;

public class CommandHistorySummary implements IHistorySummary {
	
	protected long travelTime = 0;
	protected long executionTime = 0;
	protected long systemStayTime = 0;
	
	public void create(List historyItems) {
	
		Iterator it = historyItems.iterator();
		while (it.hasNext()) {
			CommandHistoryItem next = (CommandHistoryItem)it.next();
			
			// items without a start execution time add no waiting or execution time after arrival
			
			systemStayTime += next.getSendTime().getTimeInMillis() - next.getCreationTime().getTimeInMillis();

			if (next.getStartExecutionTime() != null) {
				systemStayTime += next.getStartExecutionTime().getTimeInMillis() - next.getArrivalTime().getTimeInMillis();
			}
			
			// Needs arrival and send stamps on every item, as the stay line above needs creation
			// and send stamps.
			travelTime += next.getArrivalTime().getTimeInMillis() - next.getSendTime().getTimeInMillis(); 
			
			if (next.getEndExecutionTime() != null && next.getStartExecutionTime() != null) {
			
				executionTime += next.getEndExecutionTime().getTimeInMillis() - next.getStartExecutionTime().getTimeInMillis();
			}
		}
	}
	
	public long getExecutionTime() {
		return executionTime;
	}
	
	public long getSystemStayTime() {
		return systemStayTime;
	}
	
	public long getTravelTime() {
		return travelTime;
	}
	
	/**
	 * Example: an item created at 0 ms, sent at 5, arrived at 12, started at 20 and ended at 50
	 * gives stay 5 + 8 = 13, travel 7, execution 30 and total 50.
	 */
	public long getTotalTime() {
		return executionTime + systemStayTime + travelTime;
	}
	
	public void add(CommandHistorySummary item) {
		
		AssertUtility.assertTrue(executionTime >= 0);
		AssertUtility.assertTrue(item.getExecutionTime() >= 0);
		
		executionTime += item.getExecutionTime();
		
		AssertUtility.assertTrue(systemStayTime >= 0);
		AssertUtility.assertTrue(item.getSystemStayTime() >= 0)	;
	
		systemStayTime += item.getSystemStayTime();
		
		AssertUtility.assertTrue(travelTime >= 0);
		AssertUtility.assertTrue(item.getTravelTime() >= 0)	;

		travelTime += item.getTravelTime();
	}
}
