/*
 * Keeps a node's registry of agent paths, grouped by application name, and answers lookups over
 * it. Registration adds each path to a HashSet created the first time its application is seen.
 * Deregistration either removes one path from such a set or drops an application's whole entry.
 * Every read and write of the map synchronizes on the map itself, and the foreign flag makes the
 * "foreign" queries return false for an image of a local node.
 */
package org.quametia.janet.cas.node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.ListUtility;
import org.quametia.commons.util.inet.RegistryLocation;

public abstract class AbstractNodeImage
{

  protected IAgentDispatcher agentDispatcher = null;
  // application name -> [agentPath]
  protected Map applications = initApplications();
  protected NodeLocation nodeLocation = null;
  // indicates if this NodeImage refers to an external node
  protected boolean isForeign = true;// default: it is foreign

  /**
   * Leaves nodeLocation null, so getNodeName and getNodeRegistryLocation need it set first;
   * isForeign keeps its default of true.
   */
  public AbstractNodeImage()
  {
  }

  /**
   * isForeign is not set here, so the image counts as foreign.
   */
  public AbstractNodeImage(IAgentDispatcher agentDispatcher, NodeLocation loc)
  {
    this.nodeLocation = loc;
    this.agentDispatcher = agentDispatcher;
  }

  public AbstractNodeImage(IAgentDispatcher agentDispatcher, NodeLocation loc,
                           boolean ext)
  {
    this.nodeLocation = loc;
    this.agentDispatcher = agentDispatcher;
    this.isForeign = ext;
  }

  /**
   * Both stores and returns the map, so the field initializer gets a fresh synchronized table.
   */
  protected Map initApplications()
  {
    applications = Collections.synchronizedMap(new Hashtable());
    return applications;
  }

  public IAgentDispatcher getAgentDispatcher()
  {
    return agentDispatcher;
  }

  public String getNodeName()
  {
    return nodeLocation.getNodeName();
  }

  public void registerForeignApplicationAgent(AgentPath path)
  {
    // Wraps the single path in a list and reuses the bulk registration; it does not check
    // isForeign.
    registerApplicationAgents(ListUtility.toList(path));
  }

  public void deregisterForeignApplicationAgent(AgentPath path)
  {
    synchronized (applications)
    {
      Set paths = (Set) applications.get(path.getApplicationName());
      // Removing the last path leaves an empty set under the application key, so hasApplication
      // and isForeignApplicationRegistered still report that application.
      if (paths != null) paths.remove(path);
    }
  }

  public Map getApplications()
  {
    return applications;
  }

  public RegistryLocation getNodeRegistryLocation()
  {
    return nodeLocation.getRegistryLocation();
  }

  public NodeLocation getNodeLocation()
  {
    return nodeLocation;
  }

  /**
   * Drops every path of the path's application, not only this one, and returns the argument only
   * if such an entry existed, else null; the assertion requires a foreign image.
   */
  public AgentPath deregisterForeignApplication(AgentPath app)
  {
    AssertUtility.assertTrue(isForeign);
    AgentPath p = null;
    synchronized (applications)
    {
      if (applications.remove(app.getApplicationName()) != null) p = app;
    }
    return p;
  }
  
  public void deregisterAllApplications()
  {
    synchronized (applications)
    {
      applications.clear();
    }
  }

  public void deregisterForeignApplication(String app)
  {
    AssertUtility.assertTrue(isForeign);
    synchronized (applications)
    {
      applications.remove(app);
    }
  }

  public boolean isForeignApplicationRegistered(String application)
  {
    // A local image reports false whatever its map holds.
    if (!isForeign) return false;
    synchronized (applications)
    {
      return applications.containsKey(application);
    }
  }

  public boolean hasForeignAgent(String app, String cap, String agent)
  {
    if (!isForeign) return false;
    return hasAgent(app, cap, agent);
  }

  /**
   * The application selects the set; a match then needs both the capability name and the agent
   * name to be equal.
   */
  public boolean hasAgent(String app, String cap, String agent)
  {
    synchronized (applications)
    {
      Set agentPaths = (Set) applications.get(app);
      if (agentPaths == null) return false;
      Iterator it = agentPaths.iterator();
      while (it.hasNext())
      {
        AgentPath p = (AgentPath) it.next();
        if (p.getCapabilityName().equals(cap)
            && p.getAgentName().equals(agent)) return true;
      }
    }
    return false;
  }

  public boolean hasCapability(String app, String cap)
  {
    synchronized (applications)
    {
      Set agentPaths = (Set) applications.get(app);
      if (agentPaths == null) return false;
      Iterator it = agentPaths.iterator();
      while (it.hasNext())
      {
        AgentPath p = (AgentPath) it.next();
        if (p.getCapabilityName().equals(cap)) return true;
      }
    }
    return false;
  }

  /**
   * Same scan as hasCapability, but always false for a local image.
   */
  public boolean isForeignCapabilityRegistered(String application,
                                               String capability)
  {
    if (!isForeign) return false;
    synchronized (applications)
    {
      Set agentPaths = (Set) applications.get(application);
      if (agentPaths == null) return false;
      Iterator it = agentPaths.iterator();
      while (it.hasNext())
      {
        AgentPath p = (AgentPath) it.next();
        if (p.getCapabilityName().equals(capability)) return true;
      }
      return false;
    }
  }

  public boolean isForeign()
  {
    return isForeign;
  }
  
  public boolean hasApplication(String appName)
  {
    // Not in a synchronized block; the synchronized map locks containsKey on itself, which is the
    // same monitor the other methods use.
    return getApplications().containsKey(appName);
  }

  /**
   * The whole list is added under one lock, so readers see none or all of the new paths.
   */
  public void registerApplicationAgents(List newAgentPaths)
  {
    synchronized (applications)
    {
      Iterator it = newAgentPaths.iterator();
      while (it.hasNext())
      {
        AgentPath path = (AgentPath) it.next();
        String app = path.getApplicationName();
        Set paths = (Set) applications.get(app);
        if (paths == null)
        {
          paths = new HashSet();
          applications.put(app, paths);
        }
        paths.add(path);
      }
    }
  }

  public void deregisterApplicationAgents(String application)
  {
    synchronized (applications)
    {
      applications.remove(application);
    }
  }

  /**
   * Counts the application's paths whose capability matches, e.g. paths APP.CAP.a, APP.CAP.b and
   * APP.OTHER.c give 2 for ("APP", "CAP"); an unknown application gives 0.
   */
  public int getAgentCount(String app, String cap)
  {
    synchronized (applications)
    {
      int c = 0;
      Set paths = (Set) applications.get(app);
      if (paths == null) return c;
      Iterator it = paths.iterator();
      while (it.hasNext())
      {
        AgentPath p = (AgentPath) it.next();
        if (p.getCapabilityName().equals(cap)) c++;
      }
      return c;
    }
  }

  public boolean hasAgent(LocalAgentPath path)
  {
    return hasAgent(path.getApplicationName(), path.getCapabilityName(), path
        .getAgentName());
  }

  public List getAgentNames(String app, String cap)
  {
    synchronized (applications)
    {
      List agentNames = new ArrayList();
      Set paths = (Set) applications.get(app);
      // An unknown application yields null, while a known application without that capability
      // yields an empty list.
      if (paths == null) return null;
      Iterator it = paths.iterator();
      while (it.hasNext())
      {
        AgentPath p = (AgentPath) it.next();
        if (p.getCapabilityName().equals(cap))
          agentNames.add(p.getAgentName());
      }
      return agentNames;
    }
  }

  public List getAllApplicationCapabilityPaths()
  {
    List localCapabilitiesList = null;
    synchronized (applications)
    {
      localCapabilitiesList = new ArrayList();
      Iterator it = applications.entrySet().iterator();
      while (it.hasNext())
      {
        Map.Entry entry = (Map.Entry) it.next();
        String appName = (String) entry.getKey();
        // bypass system apps
        if (appName.equals("SYSTEM")) continue;
        Set paths = (Set) applications.get(appName);
        Iterator it2 = paths.iterator();
        while (it2.hasNext())
        {
          AgentPath p = (AgentPath) it2.next();
          LocalCapabilityPath capPath = new LocalCapabilityPath(p.getApplicationName(), p.getCapabilityName());
          // Two agents of the same application and capability produce one entry, since contains
          // compares the built LocalCapabilityPath values with equals.
          if (!localCapabilitiesList.contains(capPath)) localCapabilitiesList.add(capPath);
        }
      }
    }
    // The list is built fresh inside the lock and returned after it is released.
    return localCapabilitiesList;
  }

}
