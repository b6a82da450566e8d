/*
 * Builds a summary from a list of history items.
 */
package org.quametia.commons;

import java.util.List;

public interface IHistorySummary {
	void create(List historyItems);
}
