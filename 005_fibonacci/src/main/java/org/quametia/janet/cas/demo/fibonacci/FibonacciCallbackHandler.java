/*
 * Receives a computed Fibonacci result as a callback and shows it together with a summary of
 * accumulated history items. The two-argument handle appends incoming items to this handler's
 * list, builds a CommandHistorySummary from the whole list, passes result and summary to
 * FibonacciUtility for display, and then forwards the same items to the shared
 * HistoryTotalsCreator.
 */
package org.quametia.janet.cas.demo.fibonacci;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.quametia.commons.IHistorySummary;
import org.quametia.commons.events.IHistorizableCallbackHandler;
import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.logging.LoggerAccessor;
import org.quametia.commons.util.swing.JTextPaneHolder;
import org.quametia.janet.cas.scheduling.CommandHistorySummary;

public class FibonacciCallbackHandler implements IHistorizableCallbackHandler
{

    public FibonacciCallbackHandler(int nthFibonacciNumber, LoggerAccessor logAccessor,
            HistoryTotalsCreator totalsCreator, JTextPaneHolder textPaneHolderOrNull)
    {
        this.logAccessor = logAccessor;
        this.totalsCreator = totalsCreator;
        this.textPaneHolder = textPaneHolderOrNull;
        this.nthFibonacciNumber = nthFibonacciNumber;
    }

    public void handle(Object callbackParameter)
    {
        CommandHistorySummary summary = new CommandHistorySummary();
        this.createHistorySummary(summary);
        // The parameter must be a BigInteger; any other type fails this cast with
        // ClassCastException before the assertion runs.
        BigInteger result = (BigInteger) callbackParameter;
        AssertUtility.assertFalse(result == null);
        FibonacciUtility.displayResult(this.nthFibonacciNumber, result, this.logAccessor,
                summary, this.textPaneHolder);
    }

    public List getHistoryItems()
    {
        return this.historyItems;
    }

    public void addHistoryItems(List historyItems)
    {
        this.historyItems.addAll(historyItems);
    }

    public void createHistorySummary(IHistorySummary historySummary)
    {
        historySummary.create(getHistoryItems());
    }

    public void handle(Object parameter, List historyItems)
    {
        // Items are added before handle so that the summary built there already includes them.
        addHistoryItems(historyItems);
        handle(parameter);
        totalsCreator.addHistoryItems(historyItems, this.textPaneHolder);
    }

    protected LoggerAccessor logAccessor = null;
    /**
     * Grows with every two-argument call and is not cleared here; getHistoryItems returns this
     * same list.
     */
    protected List historyItems = new ArrayList();
    protected HistoryTotalsCreator totalsCreator = null;
    protected JTextPaneHolder textPaneHolder = null;

    protected int nthFibonacciNumber = 0;
}
