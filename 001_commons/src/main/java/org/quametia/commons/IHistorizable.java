/*
 * Contract for objects that keep history items and build a summary of them.
 */
package org.quametia.commons;

import java.util.List;

public interface IHistorizable {
	List getHistoryItems();
	void addHistoryItems(List historyItems);
	void createHistorySummary(IHistorySummary aboutMeSummary);
}
