/*
 * Resolves agent proxies on other nodes for executor anchors and caches them in the agents map
 * under fixed keys, guarded by agentsLock. getDistributorAgent and getLoadAdministratorAgents take
 * the lock and check the cache. On a miss they call helpers that query every cross-agent path
 * through the SystemApplication and store what they find. The distributor lookup picks a single
 * agent by lowest node name, so every node seeing the same set resolves the same agent. The load
 * administrator lookup instead wraps all found agents into one MultiAgentProxy. Lookup failures
 * are printed, passed to the logger and turned into null results.
 */
package org.quametia.janet.ade.executor;

import EDU.oswego.cs.dl.util.concurrent.ReentrantLock;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.quametia.commons.util.collection.ListUtility;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.agents.MultiAgentProxy;
import org.quametia.janet.cas.node.AbstractApplication;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.LocalAgentPath;
import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.SystemApplication;

public abstract class AbstractAnchor {
	
	/**
	 * Event name written when no distributor agent exists; registeredLogEvents reports it as well.
	 */
	public static final String LOG_EVENT_NO_DISTRIBUTOR_AGENT_FOUND = "NO_DISTRIBUTOR_AGENT_FOUND";
	
	// Observers handlers connected to this anchor
	protected List handlers = new LinkedList(); 
	
	protected SystemApplication systemApplication = null;
	protected Logger logger = null;
	
	// cache of this executor agents
	protected Map agents = new Hashtable();
	/**
	 * Held around every cache read and write in the public lookups and in clearAgentsCache; the
	 * protected helpers that write agents rely on the caller already holding it.
	 */
	protected ReentrantLock agentsLock = new ReentrantLock();

	/**
	 * Default constructor
	 */
	public AbstractAnchor() {
		super();
	}
	
	/**
	 * @param systemApplication
	 */
	public AbstractAnchor(SystemApplication systemApplication) {
		super();
		this.systemApplication = systemApplication;
	}

	public void clearAgentsCache()  {
		boolean locked = false;
		try {
			agentsLock.acquire();
			locked = true;
			// Swaps in a new map rather than clearing the old one, so every following lookup
			// misses and queries the cluster again.
			agents = new Hashtable();;
		}

		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			logger.exception(e);
			return;
		} finally {
			// Releases only when acquire succeeded; an interrupt during acquire leaves the lock
			// unheld, so releasing it then would be wrong.
			if (locked) {
				agentsLock.release();
			}
		}

	}
	/**
	 * @return Returns the handlers.
	 */
	public List getHandlers() {
		return handlers;
	}
	
	public List registeredLogEvents() {
		// A new list on each call, so callers may change it freely.
		List registeredLogEvents = new LinkedList();
		registeredLogEvents.add(LOG_EVENT_NO_DISTRIBUTOR_AGENT_FOUND);
		return registeredLogEvents;
	}

	public IAgentProxy getDistributorAgent() {
		
		boolean locked = false;
		try {
			agentsLock.acquire();
			locked = true;
			// A cache hit returns the stored proxy without contacting any other node.
			IAgentProxy distributorAgent = ( IAgentProxy ) agents.get( "BALANCING_DISTRIBUTOR" );
			
			if ( distributorAgent == null ) {
				// Runs while agentsLock is held, so concurrent callers trigger only one cache
				// fill.
				distributorAgent = getDistributorAgentUnprotected();
			}
			// end of caching
	
			return distributorAgent;
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			getLogger().exception(e);
			// An interrupted wait for the lock yields null, the same answer as when no distributor
			// is found.
			return null;
		} finally {
			if (locked) {
				agentsLock.release();
			}
		}
	}
	
	protected IAgentProxy getDistributorAgentUnprotected() {
		LocalAgentPath agentPath = new LocalAgentPath ("SYSTEM", "ADE_LOAD_DISTRIBUTOR", "BALANCING_DISTRIBUTOR");
		List agentPaths = systemApplication.getAllCrossAgentPaths(agentPath);
		

		// When no node has the agent, a fatal entry is logged and nothing is cached, so the next
		// call searches again.
		if ( agentPaths == null || agentPaths.isEmpty() ) {
			// log exception
			logNoDistributorAgentFound();
			return null;

		}
		
		IAgentProxy distributorAgent = getDistributorAgent(agentPaths);
		// Only a successful lookup is cached; a null result is looked up again on the next call.
		if ( distributorAgent != null)  {
			agents.put("BALANCING_DISTRIBUTOR", distributorAgent);
		}
		return distributorAgent;
	}

	/**
	 * This selects the same agent on all nodes
	 * 
	 * Precondition: agentPaths is not empty
	 * @param agentPaths
	 * @return
	 */
	protected IAgentProxy getDistributorAgent(List agentPaths) {
		// Any exception from getCrossAgent is logged and yields null.
		try {
			if ( agentPaths.size() == 1 ) {
				AgentPath agentPath = ( AgentPath ) agentPaths.get(0);
				return this.systemApplication.getCrossAgent(agentPath);
			}

			/* select distributor agent with min value */
			// se ordena lexicograficamente por su nombre de nodo
			Map agentPathsByNodeName = new Hashtable();
			// Keyed by node name, so when two paths share a node the later one replaces the
			// earlier.
			Iterator it = agentPaths.iterator();
			while ( it.hasNext() ) {
				AgentPath agentPath = (AgentPath) it.next();
				agentPathsByNodeName.put( agentPath.getNodeName(), agentPath);
			}
			
			List nodeNamesSorted = ListUtility.toList( agentPathsByNodeName.keySet() );
			// Example: paths on nodes "b", "a" and "c" sort to a, b, c, and the agent on node "a"
			// is returned.
			Collections.sort( nodeNamesSorted );
			// nodeNames is never empty because agentPaths.size() >= 2
			
			// this assumes all agentPaths are distributor agents
			AgentPath agentPath = ( AgentPath ) agentPathsByNodeName.get(nodeNamesSorted.get(0));
			return this.systemApplication.getCrossAgent(agentPath);
		} 
		catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			logger.exception(e);
			return null;
		}
	}
	
	protected void logNoDistributorAgentFound() {
		// Logged at fatal level under the event name listed by registeredLogEvents.
		LogEntry entry =(LogEntry) logger.getNewLogEntry();
		entry.setEvent( LOG_EVENT_NO_DISTRIBUTOR_AGENT_FOUND);
		entry.setArgument("no distribution balancer agent found in cluster!");
		logger.fatal(entry);
	}

	/**
	 * @return Returns the systemApplication.
	 */
	public SystemApplication getSystemApplication() {
		return systemApplication;
	}
	
	/**
	 * @return Returns the logger.
	 */
	public Logger getLogger() {
		return logger;
	}

	/**
	 * Wraps the lookup so that one failing path gives null instead of ending the loops below.
	 */
	protected IAgentProxy getCrossAgent(AgentPath agentPath, AbstractApplication app) {
		try {
			return app.getCrossAgent(agentPath);
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			logger.exception(e);
			return null;
		}
	}

	protected List getAgentsList(List agentPaths) {
		// Empty input gives null, not an empty list.
		if ( agentPaths.size() == 0) {
			return null;
		}

		List agentProxies = new LinkedList();

		Iterator it = agentPaths.iterator();

		while (it.hasNext()) { 
			AgentPath agentPath = (AgentPath) it.next();
			IAgentProxy agent = getCrossAgent(agentPath, systemApplication);
			// A failed lookup adds a null entry, so the result keeps one element per path, in path
			// order.
			agentProxies.add(agent);
		}

		return agentProxies;
	}

	protected Map getAgentsMap(List agentPaths) {
		if ( agentPaths.size() == 0) {
			return null;
		}

		Map agentProxies = new Hashtable();

		Iterator it = agentPaths.iterator();

		while (it.hasNext()) { 
			AgentPath agentPath = (AgentPath) it.next();
			IAgentProxy agent = getCrossAgent(agentPath, systemApplication);
			agentProxies.put(agentPath, agent);
		}

		return agentProxies;
	}

	/**
	 * Builds one MultiAgentProxy over the proxies for all paths and caches it under keyName; the
	 * caller must hold agentsLock. An empty list gives null and caches nothing.
	 */
	protected IAgentProxy getAgents(String keyName, List agentPaths) {
		// use cache
		if ( agentPaths.size() == 0) {
			return null;
		}

		List agentProxies = new LinkedList();

		Iterator it = agentPaths.iterator();

		while (it.hasNext()) { 
			AgentPath agentPath = (AgentPath) it.next();
			IAgentProxy agent = getCrossAgent(agentPath, systemApplication);
			agentProxies.add(agent);
		}

		IAgentProxy proxy = new MultiAgentProxy(agentProxies);
		if ( proxy != null) {
			agents.put( keyName, proxy);
		}
		return proxy;
	}
	
	public IAgentProxy getLoadAdministratorAgents() {
		// use cache
		boolean locked = false;
		try {
			agentsLock.acquire();
			locked = true;
			IAgentProxy loadAdministratorAgents = ( IAgentProxy ) agents.get( "LOAD_ADMINISTRATOR" );
			
			if ( loadAdministratorAgents == null ) {
				LocalAgentPath agentPath = new LocalAgentPath ("SYSTEM", "ADE_LOAD_DISTRIBUTOR", "LOAD_ADMINISTRATOR");
				// Finds every load administrator instance in the cluster; an empty list makes
				// getAgents return null, so the lookup runs again on the next call.
				List agentPaths = systemApplication.getAllCrossAgentPaths(agentPath);
				
				// Unlike the distributor lookup, all instances are combined here rather than one
				// being picked.
				loadAdministratorAgents = getAgents( "LOAD_ADMINISTRATOR", agentPaths);
			}
			// end of caching
			return loadAdministratorAgents;
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			getLogger().exception(e);
			return null;
		} finally {
			if (locked) {
				agentsLock.release();
			}
		}
	}

}
