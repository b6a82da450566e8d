package org.quametia.janet.ade.observer;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.quametia.commons.events.IVetoableCallbackHandler;
import org.quametia.commons.events.IVetoableEventRegistry;
import org.quametia.commons.threads.IExecutable;
import org.quametia.commons.timer.TimerTask;
import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.swing.TextAreaPanelController;
import org.quametia.janet.ade.commands.NotifyCPULoadChangedCommand;
import org.quametia.janet.ade.commands.ObserveWorkstationLoadCommand;
import org.quametia.janet.ade.commands.ObserverConnectionStatusChangedCommand;
import org.quametia.janet.ade.commands.ObserverStateChangedCommand;
import org.quametia.janet.ade.executor.AbstractAnchor;
import org.quametia.janet.ade.observer.gui.IDisplayController;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.IllegalAgentAccessException;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.NoSuchAgentException;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.SendCommandExecutable;

/**
 * Anchor observing the workstation load and notifying the distributor.
 *
 */
public class ObserverAnchor extends AbstractAnchor {

  public static final String LABEL = "ADE_LOAD_OBSERVER_ANCHOR";
  public static final String CAPABILITY_NAME = "ADE_LOAD_OBSERVER";
  public static final String AGENT_NAME = "OBSERVER";
  public static final String VIEW_TITLE_PREFIX = "AD\u00c9.Observer for";
  public static final String NODE_LABEL = "AD\u00c9.Observer";
  public static final String ALL_OTHERS_LABEL = "AllOthers";
  
  
  protected Descriptor descriptor = null;
  protected TextAreaPanelController textArea = null;
  protected IAgentProxy observerAgent = null;
  protected Timer timer = null;
  protected IDisplayController displayController = null;
  /**
   * -1 means not yet resolved from the descriptor; the getters fill these in on first use and
   * cache them.
   */
  protected int significantWhenChangeExceeding = -1;
  protected int evictionThreshold = -1;
  protected List nodeNames = new LinkedList();
  /**
   * Volatile, so a load written on one thread is seen by readers on other threads without taking a
   * lock.
   */
  protected volatile int nonJanetCPULoad = 0;
  protected String workstationName = null;
  /**
   * Guards adding, removing and replacing nodeNames.
   */
  protected Object nodeNamesLock = new Object();
  

  protected ObserverAnchor()
  {
    super();
  }

  
  /**
   * Creates an observer anchor running on the given
   * <code>SystemApplication</code>.
   *
   * @param systemApplication <code>system</code> on which this anchor is running.
   * @param logger Parent logger for error reporting.
   */
  public ObserverAnchor(SystemApplication systemApplication, Logger logger) {
    super(systemApplication);
    this.setLogger(logger);

    // Runs inside the constructor, so the shutdown handler holds this anchor before construction
    // ends. systemApplication must already be set by super.
    registerForEvents();
    
  }


  protected void registerForEvents() {
    IVetoableEventRegistry vetoableEventRegistry = this.systemApplication.getNode().getVetoableEventRegistry();
    IVetoableCallbackHandler handler = new AskVetoShutdownCallbackHandler(this);
    // From here on, a shutdown is vetoed whenever nodeNames is non-empty.
    vetoableEventRegistry.register("ASK_VETO_SHUTDOWN", handler);
  }


  public void notifyWorkstationName() {
    
    // setWorkstationName must have been called first.
    AssertUtility.assertTrue(workstationName != null);
    
    try {
      // first check if the distributor agent is registered in ADE-app of this node
      IAgentProxy distributorAgent = getLoadAdministratorAgents();
      if (!(distributorAgent == null)) {

        // notify DistributorAgent with ObserverStateChangedCommand to entry workstation name in table
        ICommand command =
          new ObserverStateChangedCommand(workstationName, getNodeNames(), ObserverStateChangedCommand.Up);
        distributorAgent.accept(command);
      }
    }
    catch(Exception ex) {
      // Failures are printed and logged, never rethrown, so callers cannot tell that the
      // notification was lost.
      System.out.println(ex.getMessage());
      ex.printStackTrace();
      logger.exception(ex);
    }
  }
  
  
  /**
   * Set logger object
   *
   * @param parentLogger The logger to store on class level
   */
  protected void setLogger(Logger parentLogger) {
    this.logger = Logger.getChildLogger(parentLogger);
    this.logger.registerForEvents(registeredLogEvents());
    this.logger.subscribeForEvents(registeredLogEvents());
  }
  
  
  public void setDescriptor(Descriptor descriptor) {
    this.descriptor = descriptor;
  }
  
  
  public Descriptor getDescriptor() {
    return descriptor;
  }

  
  public void startTimer(IAgentProxy observerAgent) {
    
    this.observerAgent = observerAgent;
    
    // Cancels a previous schedule so that repeated calls never leave two timers sending load
    // commands.
    cancelTimer();

    // Daemon timer, so it does not keep the JVM alive.
    this.timer = new Timer(true);

    ICommand command = new ObserveWorkstationLoadCommand(this);
    IExecutable executable = new SendCommandExecutable(observerAgent, command, logger);
    TimerTask timerTask = new TimerTask(executable);

    // A descriptor must be set. The first run comes after one period and then repeats at a fixed
    // rate; with the 2000 ms default that is 2 s, 4 s, 6 s.
    this.timer.scheduleAtFixedRate(timerTask, getDescriptor().getPeriod(), getDescriptor().getPeriod());
  }
  
  
  public void setTextArea(TextAreaPanelController panel) {
    this.textArea = panel;
  }
  
  
  public void cancelTimer() {
    if(timer != null) {
      timer.cancel();
      // A cancelled Timer cannot be reused, so startTimer always builds a new one.
      timer = null;
    }
  }


  /**
   * Does nothing without a display controller. Values must be Integers. A null key or value fails,
   * because Hashtable rejects nulls.
   */
  public void displayValues(Map loadTable) {
    if(displayController != null) {
      // convert map entry values to Strings
      Map loadTableStrings = new Hashtable();
      Iterator it = loadTable.entrySet().iterator();
      while(it.hasNext()) {
        Map.Entry entry = (Map.Entry)it.next();
        Integer loadValue = (Integer)entry.getValue();
        loadTableStrings.put(entry.getKey(), loadValue.toString());
      }
      displayController.displayValues(loadTableStrings);
    }
  }
  
  
  public void setDisplayController(IDisplayController displayController) {
    this.displayController = displayController;
  }
  
  
  public void notifyDistributorAgent(int previousAllOtherCPULoad, int currentAllOtherCPULoad, int cpuLoadAboveOrBelow) {
    
    try {
      // first check if the distributor agent is registered in ADE-app of this node
      IAgentProxy distributorAgent = getLoadAdministratorAgents();
      if (!(distributorAgent == null)) {
        ICommand command =
          new NotifyCPULoadChangedCommand(workstationName, previousAllOtherCPULoad, currentAllOtherCPULoad, cpuLoadAboveOrBelow);
        distributorAgent.accept(command);
      }
    }
    catch(Exception ex) {
      System.out.println(ex.getMessage());
      ex.printStackTrace();
      logger.exception(ex);
    }
  }
  
  
  public int getSignificantWhenChangeExceeding() {
    // Example: a descriptor value of -1 gives 10, which is then cached and read no more from the
    // descriptor.
    if(significantWhenChangeExceeding == -1) {
      significantWhenChangeExceeding = descriptor.getSignificantWhenChangeExceeding();
      
      // descriptor value could not be loaded -> use of default value
      if(significantWhenChangeExceeding == -1) {
        significantWhenChangeExceeding = 10;
      }
    }
    
    return significantWhenChangeExceeding;
  }
  
  
  public int getEvictionThreshold() {
    if(evictionThreshold == -1) {
      evictionThreshold = descriptor.getEvictionThreshold();
      
      // descriptor value could not be loaded -> use of default value
      if(evictionThreshold == -1) {
        evictionThreshold = 30;
      }
    }
    
    return evictionThreshold;
  }
  
  
  /**
   * The copy is taken under the lock. Callers get a snapshot that notifyNodeAdded and
   * notifyNodeRemoved do not modify.
   */
  public List getNodeNames() {
    synchronized(nodeNamesLock) {
      return new LinkedList(nodeNames);
    }
  }
  
  
  public int getNonJanetCPULoad() {
    return nonJanetCPULoad;
  }
  
    
  public void setNodeNames(List nodeNames) {
    // copy passed list to avoid thread concurrent modification of iterator
    synchronized(nodeNamesLock) {
      // The copy keeps later changes to the caller's list out of this anchor.
      this.nodeNames = new LinkedList(nodeNames);
    }
  }
  
  public void setNonJanetCPULoad(int nonJanetCPULoad) {
    this.nonJanetCPULoad = nonJanetCPULoad;
  }
  
  
  public String getWorkstationName() {
    return workstationName;
  }
  
  
  public void setWorkstationName(String ownWorkstationName) {
    this.workstationName = ownWorkstationName;
  }
  
  
  public String notifyNodeAdded(String nodeName) {

    synchronized(nodeNamesLock) {
      // Recorded before any notification, so the node stays listed even when no distributor is
      // present. Adding a name twice keeps two entries.
      nodeNames.add(nodeName);
    }

    try {
      // first check if a distributor agent is present and we can notify it
      IAgentProxy distributorAgent = getLoadAdministratorAgents();
      if (distributorAgent == null) {
        // A non-empty string is a message for the caller. An empty string means the notifications
        // were attempted, even if one failed and was only logged.
        return "Assignment change not possible: no distributor present!";
      }

      // notify DistributorAgent with ObserverStateChangedCommand to entry node name in table
      ObserverStateChangedCommand commandToDistributor =
        new ObserverStateChangedCommand(workstationName, ObserverStateChangedCommand.NodeAdded);
      commandToDistributor.setNodeName(nodeName);
      distributorAgent.accept(commandToDistributor);
      
      // notify executor node that a new observer is now connected
      IAgentProxy executorAgent = getExecutorAgent(nodeName);
      ObserverConnectionStatusChangedCommand commandToExecutor =
        new ObserverConnectionStatusChangedCommand(systemApplication.getNodeName(), true);
      executorAgent.accept(commandToExecutor);
    }
    catch(Exception ex) {
      System.out.println(ex.getMessage());
      ex.printStackTrace();
      logger.exception(ex);
    }
    
    return "";
  }

  
  protected IAgentProxy getExecutorAgent(String nodeName) throws NoSuchAgentException, IllegalAgentAccessException {
    // The executor agent lives under SYSTEM/ADE_EXECUTOR/EXECUTOR on the named node.
    AgentPath executorAgentPath = new AgentPath(nodeName, "SYSTEM", "ADE_EXECUTOR", "EXECUTOR");
    return systemApplication.getAgent(executorAgentPath);
  }
  
  
  public String notifyNodeRemoved(String nodeName) {
    
    synchronized(nodeNamesLock) {
      // Removed locally first, so the shutdown veto lifts even if the notifications below fail.
      // Only the first matching entry is removed.
      nodeNames.remove(nodeName);
    }

    try {
      // first check if a distributor agent is present and we can notify it
      IAgentProxy distributorAgent = getLoadAdministratorAgents();
      if (distributorAgent == null) {
        return "Assignment change not possible: no distributor present!";
      }

      // notify DistributorAgent with ObserverStateChangedCommand to remove node name from table
      ObserverStateChangedCommand command =
        new ObserverStateChangedCommand(workstationName, ObserverStateChangedCommand.NodeRemoved);
      command.setNodeName(nodeName);
      distributorAgent.accept(command);


      // notify our executor node that the their observer has gone
      IAgentProxy executorAgent = getExecutorAgent(nodeName);
      ObserverConnectionStatusChangedCommand commandToExecutor =
        new ObserverConnectionStatusChangedCommand(systemApplication.getNodeName(), false);
      executorAgent.accept(commandToExecutor);
    }
    catch(Exception ex) {
      System.out.println(ex.getMessage());
      ex.printStackTrace();
      logger.exception(ex);
    }
    
    return "";
  }

  
  public void checkRegisteredNodeIsDistributor(String nodeName) {
    // check if node is a "remote" distributor
    
    boolean isDistributorNode = 
      systemApplication.hasCapability(nodeName, "SYSTEM", "ADE_LOAD_DISTRIBUTOR");
    // A newly registered distributor is sent this workstation name and node list.
    if(isDistributorNode) {
      notifyWorkstationName();
    }
  }
  
  
}
