package org.quametia.janet.cas.scheduling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.quametia.commons.IHistorizable;
import org.quametia.commons.IHistorySummary;

/**
 * Memorizes the properties of command passing. Could be considered as a log object used by the 
 * nodes in which the event passes.
 * 
 * Each time the event is sent, a new {@link CommandHistoryItem} properties object is added to the object's history.
 */
public class CommandHistory implements Serializable, IHistorizable {

	/**
	 * Items in send order; the first is the origin and the last is the current hop.
	 * getHistoryItems returns this live list.
	 */
	protected List historyItems = new ArrayList();

	public List getHistoryItems() {
		return historyItems;
	}

	public void addItem(CommandHistoryItem item) {

		historyItems.add(item);
	}

	/** Sets an arrival time stamp to the last history item entry. */
	public void setArrivalTime() {
		// All timestamp setters stamp only the last item and throw IndexOutOfBoundsException on an
		// empty history.
		getLast().setArrivalTime();
	}

	public void setCreationTime() {
		getLast().setCreationTime();
	}

	public void setEndExecutionTime() {
		getLast().setEndExecutionTime();
	}

	public void setSendTime() {
		getLast().setSendTime();
	}

	/** Sets an execution time stamp to the last history item. */
	public void setStartExecutionTime() {
		getLast().setStartExecutionTime();
	}

	public CommandHistoryItem getLast() {
		return (CommandHistoryItem)historyItems.get(historyItems.size() - 1);
	}

	public int size() {
		return historyItems.size();
	}

	public void createHistorySummary(IHistorySummary summary) {
		
		summary.create(getHistoryItems());
	}
	
	/**
	 * Appends the given item objects themselves, so both lists share the same items.
	 */
	public void addHistoryItems(List items) {
		historyItems.addAll(items);
	}
}
