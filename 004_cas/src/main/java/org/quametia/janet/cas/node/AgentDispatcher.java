/*
 * Routes incoming command envelopes to the agents of one node, keyed by qualified agent name.
 * accept marks the envelope's arrival at the node, logs it and raises a COMMAND_ARRIVED event. It
 * then notifies monitor agents and either stops for ignored commands or resolves the destination
 * agent. Synchronous responses go to the node's response scheduler, and every other envelope is
 * handed to the agent. The agent map is guarded by a writer-preference read-write lock: lookups
 * and scans take the read lock, add and remove take the write lock, and a locked flag makes sure
 * only an acquired lock is released.
 */
package org.quametia.janet.cas.node;

import EDU.oswego.cs.dl.util.concurrent.WriterPreferenceReadWriteLock;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.quametia.commons.INamedObject;
import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventParams;
import org.quametia.commons.util.StringUtility;
import org.quametia.janet.cas.agents.AbstractAgent;
import org.quametia.janet.cas.agents.IAgent;
import org.quametia.janet.cas.handlers.CommandEnvelopeParams;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.CommandResponseEnvelope;
import org.quametia.janet.cas.scheduling.ICommand;

public class AgentDispatcher implements INamedObject, IAgentDispatcher
{

  public static final String  LOG_EVENT_ILLEGAL_AGENT_NAME             = "ILLEGAL_AGENT_NAME";
  public static final String  LOG_EVENT_NO_SUCH_AGENT                  = "NO_SUCH_AGENT";
  public static final String  LOGGER_OBJECT_NAME                       = "AGENT_DISPATCHER";
  public static final String  LOG_EVENT_RECEIVED_COMMAND               = "RECEIVED_COMMAND";

  /**
   * Maps qualified agent name, application.capability.agent as the prefix matching assumes, to its
   * IAgent.
   */
  protected Map               agentsByName                             = Collections
                                                                               .synchronizedMap(new Hashtable());
  protected String            name                                     = null;
  protected Logger            logger                                   = null;
  protected Node              node                                     = null;
  protected WriterPreferenceReadWriteLock lock                         = new EDU.oswego.cs.dl.util.concurrent.WriterPreferenceReadWriteLock();

  protected AgentDispatcher()
  {

  }

  public AgentDispatcher(Node node, Logger logger, String name)
  {
    this.node = node;
    this.name = name;
    setLogger(logger);
  }

  /**
   * Wraps the given logger in a child logger tagged with this dispatcher's object name and
   * subscribed to the three events below.
   */
  protected void setLogger(Logger logger)
  {
    this.logger = Logger.getChildLogger(logger);
    this.logger.getDefaultValues().setObjectName(LOGGER_OBJECT_NAME);
    this.logger.registerForEvents(registeredLogEvents());
   
    
  }

  protected List registeredLogEvents()
  {
    List evs = new ArrayList();
    evs.add(LOG_EVENT_ILLEGAL_AGENT_NAME);
    evs.add(LOG_EVENT_NO_SUCH_AGENT);
    evs.add(LOG_EVENT_RECEIVED_COMMAND);
    return evs;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  

  /**
   * Order matters: arrival, logging and the event happen for every envelope, ignored ones
   * included, before the ignore check. Name validation comes before lookup, so an empty name fails
   * as an invalid name rather than a missing agent. The current agent is set on the envelope
   * before either branch uses it.
   */
  public void accept(CommandEnvelope commandEnvelope)
      throws IllegalArgumentException
  {
    commandEnvelope.arrivedAt(node);
    logReceivedCommand(commandEnvelope);
    signalCommandArrived(commandEnvelope);
    if (commandEnvelope.isIgnore())
    {
      monitorCommandReceived(commandEnvelope);
      return;
    }
    monitorCommandReceivedAndWaiting(commandEnvelope);

    String destinationAgentName = commandEnvelope
        .getLocalizedDestinationAgentName();
    checkDestinationAgentName(destinationAgentName);
    IAgent agent = getAgent(destinationAgentName);
    commandEnvelope.setCurrentAgent(agent);
    if (commandEnvelope.isSynchronousResponse())
      acceptResponse(commandEnvelope, agent);
    else
      agent.accept(commandEnvelope);
  }

  protected void signalCommandArrived(CommandEnvelope env)
  {
    IEventParams params = new CommandEnvelopeParams(env);
    Event ev = new Event("COMMAND_ARRIVED", params);
    node.getSimpleEventRegistry().occured(ev);
  }

  /**
   * Skipped for event-handler commands and when the node has no monitor agents.
   */
  protected void monitorCommandReceived(CommandEnvelope env)
  {
    if (!env.isEventHandlerCommand())
    {
      List monitorAgents = node.getMonitorAgents();
      if (monitorAgents == null) return;
      ICommand cmd = node.getMonitorProducerAnchor()
          .getReceivedCommandNotification(node.getName(),
                                          env );
      node.sendToMonitorAgents(cmd);
    }
  }

  /**
   * Same guard as monitorCommandReceived, but builds the received-and-waiting notification.
   */
  protected void monitorCommandReceivedAndWaiting(CommandEnvelope env)
  {
    if (!env.isEventHandlerCommand())
    {
      List monitorAgents = node.getMonitorAgents();
      if (monitorAgents == null) return;
      ICommand cmd = node.getMonitorProducerAnchor()
          .getReceivedCommandAndWaitingNotification(node.getName(),
                                                    env);
      node.sendToMonitorAgents(cmd);
    }
  }

  /**
   * A synchronous response must be a CommandResponseEnvelope, or the cast fails; it is flagged as
   * going back, bound to the agent, and passed to the response scheduler instead of the agent's
   * own accept.
   */
  protected void acceptResponse(CommandEnvelope commandEnvelope, IAgent agent)
  {
    CommandResponseEnvelope resp = (CommandResponseEnvelope) commandEnvelope;
    resp.setBack(true);
    AbstractAgent.setCommandEnvelope(resp, agent, agent.getLogger(), node);
    node.getScheduler().getResponseScheduler().accept(commandEnvelope);
  }

  /**
   * Builds the argument as {reversed command name(id:globalId)}{FROM:origin}{TO:destination}, and
   * only when the event is subscribed.
   */
  protected void logReceivedCommand(CommandEnvelope commandEnvelope)
  {
    if (logger.isSubscribed(LOG_EVENT_RECEIVED_COMMAND))
    {
      LogEntry entry = (LogEntry) logger.getNewLogEntry();
      entry.setEvent(LOG_EVENT_RECEIVED_COMMAND);
      String to = commandEnvelope.getQualifiedDestinationAgentName();
      String from = commandEnvelope.getOriginDestinationAgentName();
      StringBuffer arg = new StringBuffer();
      arg.append("{"
          + StringUtility.reversePackageName(commandEnvelope.getCommand()
              .getQualifiedName()));
      arg.append("(id:" + commandEnvelope.getGlobalId().getValue() + ")}");
      arg.append("{FROM:" + from + "}{TO:" + to + "}");
      entry.setArgument(arg.toString());
      logger.info(entry);
    }
  }

  /**
   * Throws IllegalArgumentException, after an optional error log entry, when no agent has this
   * name. An interrupt while waiting for the read lock restores the thread's interrupt flag and
   * becomes IllegalStateException.
   */
  protected IAgent getAgent(String destinationAgentName)
      throws IllegalArgumentException
  {
    IAgent agent = null;
    boolean locked = false;
    try
    {
      lock.readLock().acquire();
      locked = true;
      agent = (IAgent) agentsByName.get(destinationAgentName);
      if (agent == null)
      {
        if (logger.isSubscribed(LOG_EVENT_NO_SUCH_AGENT))
        {
          LogEntry entry = (LogEntry) logger.getNewLogEntry();
          entry.setEvent(LOG_EVENT_NO_SUCH_AGENT);
          entry.setArgument(destinationAgentName);
          logger.error(entry);
        }
        throw new IllegalArgumentException("no agent exists with name "
            + StringUtility.print(destinationAgentName) + "!");
      }
    }
    catch (InterruptedException ex )
    {
      System.out.println(ex.getMessage());
      ex.printStackTrace();
      Thread.currentThread().interrupt();
      throw new IllegalStateException("interrupted while looking up agent "
          + StringUtility.print(destinationAgentName) + "!");
    }
    finally
    {
      if (locked) lock.readLock().release();
    }    
    return agent;
  }

  /**
   * Either returns true or throws, so callers use it as a precondition check rather than a test.
   */
  protected boolean checkDestinationAgentName(String destinationAgentName)
      throws IllegalArgumentException
  {
    if (!StringUtility.isValid(destinationAgentName))
    {
      if (logger.isSubscribed(LOG_EVENT_ILLEGAL_AGENT_NAME))
      {
        LogEntry entry = (LogEntry) logger.getNewLogEntry();
        entry.setEvent(LOG_EVENT_ILLEGAL_AGENT_NAME);
        entry.setArgument(StringUtility.print(destinationAgentName));
        logger.error(entry);
      }
      throw new IllegalArgumentException("invalid destination agent name: "
          + destinationAgentName);
    }
    return true;
  }

  /**
   * The name check runs before locking; the duplicate check and the put share one write lock, so
   * two concurrent adds of the same name cannot both succeed.
   */
  protected void add(IAgent agent) throws IllegalArgumentException
  {
    String name = agent.getQualifiedName();
    if (!StringUtility.isValid(name))
      throw new IllegalArgumentException("agent name null!");
    boolean locked = false;
    try
    {
      lock.writeLock().acquire();
      locked = true;
      if (agentsByName.containsKey(name)) { throw new IllegalArgumentException(
          "agent with name " + StringUtility.print(name) + " already exists!"); }
      agentsByName.put(name, agent);
    }
    catch (InterruptedException ex)
    {
      System.out.println(ex.getMessage());
      ex.printStackTrace();
      Thread.currentThread().interrupt();
      throw new IllegalStateException("interrupted while adding agent "
          + StringUtility.print(name) + "!");
    }
    finally
    {
      if (locked) lock.writeLock().release();
    }
  }

  /**
   * returns tha maximum path obtained by comparing the path with any of the
   * registered agents. Caution, if it returns -1 it can mean two things: path
   * has no clashes or path exists (exacly as the parameter path
   * 
   * @see #existsExactly for the latter case
   * 
   * @param path
   * @return the maximum path obtained by comparing the path with any of the
   *         registered agents
   */
  protected int exists(LocalAgentPath path)
  {
    boolean locked = false;
    try
    {
      lock.readLock().acquire();
      locked = true;
      // An exact key match returns -1 before any comparison, and an empty map also ends at -1.
      if (agentsByName.containsKey(path.getQualifiedPathName())) return -1;
      int compareLevel = -1;
      Iterator it = agentsByName.keySet().iterator();
      while (it.hasNext())
      {
        String key = (String) it.next();
        // Each registered key is parsed back into a LocalAgentPath so comparePath can rank it
        // against the argument, and the largest result is kept.
        LocalAgentPath keyPath = new LocalAgentPath(key);
        compareLevel = Math.max(compareLevel, keyPath.comparePath(path));
      }
      return compareLevel;
    }
    catch (InterruptedException ex)
    {
      System.out.println(ex.getMessage());
      ex.printStackTrace();
    }
    finally
    {
      if (locked) lock.readLock().release();
    }
    return -1;
  }

  protected boolean existsExactly(LocalAgentPath path)
  {
    boolean locked = false;
    try
    {
      lock.readLock().acquire();
      locked = true;
      return agentsByName.containsKey(path.getQualifiedPathName());
    }
    catch (InterruptedException ex)
    {
      System.out.println(ex.getMessage());
      ex.printStackTrace();
    }
    finally
    {
      if (locked) lock.readLock().release();
    }
    return false;
  }

  /**
   * An unknown name throws IllegalArgumentException from inside the try; the finally block still
   * releases the write lock.
   */
  protected IAgent remove(String qualifiedAgentName) throws IllegalArgumentException
  {
    if (!StringUtility.isValid(qualifiedAgentName)) throw new IllegalArgumentException(
        "invalid agent name: " + StringUtility.print(qualifiedAgentName) + "!");
    boolean locked = false;
    try
    {
      lock.writeLock().acquire();
      locked = true;
      IAgent agent = (IAgent) agentsByName.remove(qualifiedAgentName);
      if (agent == null) throw new IllegalArgumentException(
          "no agent exists with name " + StringUtility.print(qualifiedAgentName) + "!");
      return agent;
    }
    catch (InterruptedException ex)
    {
      System.out.println(ex.getMessage());
      ex.printStackTrace();
    }
    finally
    {
      if (locked) lock.writeLock().release();
    }
    return null;
  }

  /**
   * Matches by identity (==), not equals. Removing through the map while iterating is fine only
   * because the method returns at once; it returns null when the agent is not registered.
   */
  protected IAgent remove(IAgent agent) throws IllegalArgumentException
  {
    boolean locked = false;
    try
    {
      lock.writeLock().acquire();
      locked = true;
      Iterator it = agentsByName.entrySet().iterator();
      while (it.hasNext())
      {
        Map.Entry entry = (Map.Entry) it.next();
        if (entry.getValue() == agent)
        {
          agentsByName.remove(entry.getKey());
          return agent;
        }
      }
    }
    catch (InterruptedException ex)
    {
      System.out.println(ex.getMessage());
      ex.printStackTrace();
    }
    finally
    {
      if (locked) lock.writeLock().release();
    }
    return null;
  }

  /**
   * getAgent throws if the name is unknown. The agent is stopped before it leaves the map, and it
   * is removed by identity, not by name.
   */
  protected void stopAndRemove(String destinationAgentPathAgentName)
  {
    IAgent agent = getAgent(destinationAgentPathAgentName);
    agent.stop();
    remove(agent);
    
  }

  public String getName()
  {
    return name;
  }


  /**
   * Matches the keys that start with "application.capability.", so "APP.CAP" does not also pick
   * up agents of "APP.CAPX" or "XAPP.CAP".
   */
  protected List getAllAgentNames(String application, String capability)
  {
    boolean locked = false;
    try
    {
      lock.readLock().acquire();
      locked = true;
      return agentNamesUnlocked(application, capability);
    }
    catch (InterruptedException ex)
    {
      System.out.println(ex.getMessage());
      ex.printStackTrace();
    }
    finally
    {
      if (locked) lock.readLock().release();
    }
    return null;
  }

  /**
   * Same matching as getAllAgentNames; the caller must hold the lock.
   */
  private List agentNamesUnlocked(String application, String capability)
  {
    List agentNames = new ArrayList();
    String partialQualifiedName = application + "." + capability + ".";
    Iterator it = agentsByName.keySet().iterator();
    while (it.hasNext())
    {
      String key = (String) it.next();
      if (key.startsWith(partialQualifiedName)) agentNames.add(key);
    }
    return agentNames;
  }

 
  /**
   * Non-local paths return false without a lookup; a local path with an invalid name or no
   * registered agent throws rather than returning false.
   */
  public boolean isLocalAndIsIdle(AgentPath agentPath)
  {
    if (!agentPath.isLocalTag()) return false;
    String destinationAgentName = agentPath.getQualifiedPathName();
    checkDestinationAgentName(destinationAgentName);
    IAgent agent = getAgent(destinationAgentName);
    if (agent.isIdle()) return true;
    return false;
  }


  /**
   * Returns the largest queue size among all agents of the path's application and capability, e.g.
   * queues 3, 7 and 1 sort to 1, 3, 7 and give 7. It returns -1 when no agent matches. The read
   * lock is held across both the name scan and the per-agent reads.
   */
  public long getQueueSize(LocalAgentPath agentPath) throws RemoteException
  {
    boolean locked = false;
    try
    {
      lock.readLock().acquire();
      locked = true;
      
      
      List qualifiedAgentNames = agentNamesUnlocked(agentPath.getApplicationName(), agentPath.getCapabilityName());
      if (qualifiedAgentNames.isEmpty()) return -1;
      long[] queueSizes = new long[qualifiedAgentNames.size()];
      for (int i = 0; i < qualifiedAgentNames.size(); i++)
      {
        IAgent agent = (IAgent) agentsByName.get(qualifiedAgentNames.get(i));
        queueSizes[i] = agent.getQueueSize();
      }
      Arrays.sort(queueSizes);
      return queueSizes[queueSizes.length - 1];
    }
    catch (InterruptedException ex)
    {
      System.out.println(ex.getMessage());
      ex.printStackTrace();
    }
    finally
    {
      if (locked) lock.readLock().release();
    }
    return -1;
  }
  
  
}
