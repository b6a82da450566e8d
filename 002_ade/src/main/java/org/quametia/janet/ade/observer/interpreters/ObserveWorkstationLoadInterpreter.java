package org.quametia.janet.ade.observer.interpreters;

import java.util.Hashtable;
import java.util.Map;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.ObserveWorkstationLoadCommand;
import org.quametia.janet.ade.observer.ObserverAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * Reads the current CPU load by processes, displays it and notifies the
 * distributor agent when the load of all other processes crosses the
 * eviction threshold or changes significantly.
 */
public class ObserveWorkstationLoadInterpreter
    extends ObserverInterpreter implements IInterpreter
{
    //  Interface IInterpreter
    
    public void execute(CommandAccessor cmdAccessor)
    {
	// Other commands routed to this interpreter are ignored.
	if (cmdAccessor.getCommand() instanceof ObserveWorkstationLoadCommand) {
	    ObserverAnchor anchor = this.getAnchor(cmdAccessor);
	    // No load is read, shown or compared while no node names are known.
	    if (anchor.getNodeNames().isEmpty())  return;
	    Map loadTable = getCurrentCPULoadByProcesses(cmdAccessor);
	    anchor.displayValues(loadTable);
	    this.checkCurrentAllOtherCPULoad(loadTable, anchor);
	}
    }
    
    protected void checkCurrentAllOtherCPULoad(Map loadTable, ObserverAnchor anchor)
    {
	// Load of all other processes, in percent; without this entry the round ends after display and
	// the stored load stays as it was.
	Integer currentAllOtherCPULoadInt = (Integer) loadTable.get("AllOthers");
	if (currentAllOtherCPULoadInt == null)  return;
	// Notify the attached DistributorAgent if necessary
	int currentAllOtherCPULoad = currentAllOtherCPULoadInt.intValue();
	int previousAllOtherCPULoad = anchor.getNonJanetCPULoad();
	// An unchanged load needs neither storing nor a notification.
	if (currentAllOtherCPULoad == previousAllOtherCPULoad)  return;
	int threshold = anchor.getEvictionThreshold();
	// load rose above the threshold
	if (currentAllOtherCPULoad > threshold &&
	    previousAllOtherCPULoad <= threshold) {
	    anchor.setNonJanetCPULoad(currentAllOtherCPULoad);
	    anchor.notifyDistributorAgent(
		currentAllOtherCPULoad,
		previousAllOtherCPULoad,
		1);
	    return;
	}
	// load fell below the threshold
	if (currentAllOtherCPULoad < threshold &&
	    previousAllOtherCPULoad >= threshold) {
	    anchor.setNonJanetCPULoad(currentAllOtherCPULoad);
	    anchor.notifyDistributorAgent(
		currentAllOtherCPULoad,
		previousAllOtherCPULoad,
		2);
	    return;
	}
	// load significantly changed
	if (Math.abs(currentAllOtherCPULoad - previousAllOtherCPULoad)
	    >= anchor.getSignificantWhenChangeExceeding()) {
	    anchor.setNonJanetCPULoad(currentAllOtherCPULoad);
	    anchor.notifyDistributorAgent(
		currentAllOtherCPULoad,
		previousAllOtherCPULoad,
		3);
	    return;
	}
	// No notification necessary, only remember the load.
	anchor.setNonJanetCPULoad(currentAllOtherCPULoad);
    }
    
    /**
     * Map from process name to the CPU load by the process in percent.
     */
    protected Map getCurrentCPULoadByProcesses(CommandAccessor cmdAccessor)
    {
	AssertUtility.assertTrue("not yet implemented", false);
	return new Hashtable();
    }
    
    public StringVector commandNames()
    {
	return new StringVector(
	    "org.quametia.commons.janet.ade.commands.ObserveWorkstationLoadCommand");
    }
}
