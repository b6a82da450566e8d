package org.quametia.janet.ade.observer.interpreters;

import java.lang.management.ManagementFactory;
import java.time.Duration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import com.sun.management.OperatingSystemMXBean;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.ade.commands.NotifyCPULoadChangedCommand;
import org.quametia.janet.ade.commands.ObserveWorkstationLoadCommand;
import org.quametia.janet.ade.observer.ObserverAnchor;
import org.quametia.janet.cas.node.NodeStarter;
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
    /**
     * CPU time in nanoseconds of each process counted at the previous reading, by pid, and when
     * that reading was taken (System.nanoTime).
     */
    protected Map previousCpuTimes = new Hashtable();
    protected long previousReadingTime = System.nanoTime();
    protected OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    
    //  Construction
    
    public ObserveWorkstationLoadInterpreter()
    {
	// The first reading counts from here.
	getCurrentCPULoadByProcesses(null);
    }
    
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
		previousAllOtherCPULoad,
		currentAllOtherCPULoad,
		NotifyCPULoadChangedCommand.CPULoadAboveThreshold);
	    return;
	}
	// load fell below the threshold
	if (currentAllOtherCPULoad < threshold &&
	    previousAllOtherCPULoad >= threshold) {
	    anchor.setNonJanetCPULoad(currentAllOtherCPULoad);
	    anchor.notifyDistributorAgent(
		previousAllOtherCPULoad,
		currentAllOtherCPULoad,
		NotifyCPULoadChangedCommand.CPULoadBelowThreshold);
	    return;
	}
	// load significantly changed
	if (Math.abs(currentAllOtherCPULoad - previousAllOtherCPULoad)
	    >= anchor.getSignificantWhenChangeExceeding()) {
	    anchor.setNonJanetCPULoad(currentAllOtherCPULoad);
	    anchor.notifyDistributorAgent(
		previousAllOtherCPULoad,
		currentAllOtherCPULoad,
		NotifyCPULoadChangedCommand.CPULoadSignificantChange);
	    return;
	}
	// No notification necessary, only remember the load.
	anchor.setNonJanetCPULoad(currentAllOtherCPULoad);
    }
    
    /**
     * Map from process name to the CPU load by the process in percent, over the time since the
     * previous reading: "JVM <pid>" for each process running this program's nodes (a NodeStarter
     * JVM, or this one) and "AllOthers" for the whole workstation's load less theirs. A process
     * started since the previous reading counts 0.
     */
    protected Map getCurrentCPULoadByProcesses(CommandAccessor cmdAccessor)
    {
	Map loadTable = new Hashtable();
	Map cpuTimes = new Hashtable();
	long now = System.nanoTime();
	double capacity = (now - previousReadingTime) * (double) Runtime.getRuntime().availableProcessors();
	int nodesLoad = 0;
	Iterator it = ProcessHandle.allProcesses().iterator();
	while (it.hasNext()) {
	    ProcessHandle process = (ProcessHandle) it.next();
	    ProcessHandle.Info info = process.info();
	    if (!process.equals(ProcessHandle.current())
		&& !info.commandLine().orElse("").contains(NodeStarter.class.getName())) continue;
	    Long pid = new Long(process.pid());
	    long cpuTime = info.totalCpuDuration().orElse(Duration.ZERO).toNanos();
	    cpuTimes.put(pid, new Long(cpuTime));
	    Long previousCpuTime = (Long) previousCpuTimes.get(pid);
	    int load = previousCpuTime == null ? 0 : (int) Math.round(100 * (cpuTime - previousCpuTime.longValue()) / capacity);
	    nodesLoad += load;
	    loadTable.put("JVM " + pid, new Integer(load));
	}
	previousCpuTimes = cpuTimes;
	previousReadingTime = now;
	int workstationLoad = (int) Math.round(100 * Math.max(0, os.getCpuLoad()));
	loadTable.put("AllOthers", new Integer(Math.max(0, workstationLoad - nodesLoad)));
	return loadTable;
    }
    
    public StringVector commandNames()
    {
	return new StringVector(
	    "org.quametia.commons.janet.ade.commands.ObserveWorkstationLoadCommand");
    }
}
