/*
 * Holds the runtime state of one capability of an application: its agent descriptors, a map from
 * command name to interpreter, optional groups of agents that share a scheduler, and the names of
 * agents created so far. Construction checks the application and name, then hands the capability
 * to the application; descriptor data is filled in afterwards, and checkValidity confirms that
 * agents and interpreters exist. registerAgent builds a scheduler and an Agent, adds the agent to
 * the node's local dispatcher, records its name, sends a RegisterAgentCommand to the application's
 * system agents and fires a REGISTER_AGENT event. deregisterAgent drops the recorded name and
 * sends a DeregisterAgentCommand; both methods are synchronized on the capability.
 */
package org.quametia.janet.cas.node;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quametia.commons.INamedObject;
import org.quametia.commons.events.Event;
import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.collection.CollectionUtility;
import org.quametia.commons.util.collection.ListUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.exception.AlreadyRegisteredException;
import org.quametia.commons.util.logging.ILoggable;
import org.quametia.janet.cas.agents.Agent;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.commands.DeregisterAgentCommand;
import org.quametia.janet.cas.commands.RegisterAgentCommand;
import org.quametia.janet.cas.handlers.RegisteredAgentParams;
import org.quametia.janet.cas.schedulers.ApplicationScheduler;
import org.quametia.janet.cas.schedulers.SystemScheduler;
import org.quametia.janet.cas.scheduling.IInterpreter;

/**
 * this class represents a capability and contains all the relevant information
 * about it (agents, interpreters, etc.) in a runtime representation.
 */
public class Capability implements INamedObject, ILoggable
{
	/**
	 * Keys are command names and values the interpreter for that command, so an interpreter with
	 * several commands is stored under each of them and shows up that many times in values().
	 */
	protected Map interpreters = new Hashtable();
	protected AbstractApplication application = null;
	protected String name = null;
	
	protected String descriptorFilePathName = null;
	
	protected List agentDescriptors = new ArrayList();
	
	//used to override the default behavior that each
	//agent has its dedicated thread pool SystemScheduler
	protected List agentsSharingScheduler = new ArrayList();
	/**
	 * A value of -1 means the count is not computed yet; getNumberOfSchedulers fills it on first
	 * use and returns the stored value on every later call.
	 */
	protected int numberOfSchedulers = -1;
	
	protected String executeWhenAppStarted = null;
	
	/**
	 * Names of agents created by createAgent, in creation order; registerAgent checks this list to
	 * refuse a taken name or to derive a suffixed one.
	 */
	protected List registeredAgentNames = new ArrayList();
	
	/**
	 * Kept private so no instance can exist without an application and a name.
	 */
	private Capability()
	{
		super();
	}
	
	/**
	 * Both checks run before any field is set, so bad input throws before the application sees
	 * this object; addCapability runs last but still before the agent-name constructors add their
	 * names.
	 */
	public Capability(AbstractApplication app, String name) throws IllegalArgumentException
	{
		checkApplication(app);
		checkCapability(name);
		
		this.application = app;
		this.name = name;
		
		this.application.addCapability(this);
	}

	public Capability(AbstractApplication app, String name, String[] agentNames) throws IllegalArgumentException
	{
		this(app, name);
		
		// An invalid name throws from addAgentNames after the capability has already been added to
		// the application, and names before it in the array keep their descriptors.
		addAgentNames(ListUtility.toList(agentNames));
	}

	public Capability(AbstractApplication app, String name, String singleAgentName) throws IllegalArgumentException
	{
		this(app, name);
		
		addAgentNames(CollectionUtility.toList(singleAgentName));
	}
	
	protected void checkApplication(AbstractApplication app) throws IllegalArgumentException
	{
		if(app == null)
			throw new IllegalArgumentException("application must not be null!");
	}
	
	protected void checkCapability(String name) throws IllegalArgumentException
	{
		if(!StringUtility.isValid(name))
			throw new IllegalArgumentException("invalid capability name: " + StringUtility.print(name));
	}
	/**
	 * Rejects null and any interpreter with a command name that StringUtility.isValid refuses.
	 */
	protected void checkInterpreter(IInterpreter interpreter) throws IllegalArgumentException
	{
		if(interpreter == null)
			throw new IllegalArgumentException("interpreter must not be null!");
			
		//check command names for interpreter
		Iterator it = interpreter.commandNames().iterator();
		while(it.hasNext())
		{
			String commandName = (String) it.next();
			if(!StringUtility.isValid(commandName))
				throw new IllegalArgumentException("invalid interpreter command name: " + StringUtility.print(commandName));
		}
	}
	
	/**
	 * Either returns true or throws IllegalArgumentException; it never returns false.
	 */
	public boolean checkValidity() throws IllegalArgumentException
	{
		checkApplication(application);
		checkCapability(getName());
		
		// Agent names come from the descriptors, not from agents registered at runtime.
		if(getAgentNames().isEmpty())
			throw new IllegalArgumentException("capability " + getQualifiedName() + " has no agents!");

		if(interpreters.isEmpty())
			throw new IllegalArgumentException("capability " + getQualifiedName() + " has no interpreters!");
		
		Iterator it = getInterpreters().iterator();
		while(it.hasNext())
		{
			IInterpreter _interpreter = (IInterpreter) it.next();
			checkInterpreter(_interpreter);
		}
			
		return true;
	}
	
	/**
	 * @see INamedObject#getName()
	 */
	public String getName() 
	{
		return name;
	}

	/**
	 * Returns null rather than an empty list, so callers must test for null.
	 */
	public List registeredLogEvents()
	{
		return null; //no events registered for capabilities
	}
	
	/**
	 * add an interpreter to this capability.
	 * check for unique command names for this interpreter to avoid
	 * ambiguities.
	 */
	public void add(IInterpreter interpreter) 
			throws IllegalArgumentException, DescriptorParseException
	{
		// Each command is checked and then put right away, so if the third command clashes, the
		// first two stay mapped to this interpreter when DescriptorParseException is thrown.
		Iterator it = interpreter.commandNames().iterator();
		while(it.hasNext())
		{
			String commandName = (String) it.next();
			if(!StringUtility.isValid(commandName))
				throw new IllegalArgumentException("invalid command name: " + commandName + " for interpreter " + interpreter);
			
			//check for duplicate interpreters for one command
			//this is needed to avoid ambiguities when selecting commands
			IInterpreter existingInterpreterWithSameName = (IInterpreter) interpreters.get(commandName);
			if(existingInterpreterWithSameName != null)
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append("Duplicate interpreter definition: Command name " + commandName + " is use by interpreters ");
				buffer.append(existingInterpreterWithSameName.getClass().getName() + " and " + interpreter.getClass().getName() + "!");
				throw new DescriptorParseException(buffer.toString());
			}
			
			interpreters.put(commandName, interpreter);
		}
	}
	
	public boolean hasInterpreters()
	{
		return !interpreters.isEmpty();
	}
	
	/**
	 * Exact key lookup on the command name; returns null when no interpreter claims it.
	 */
	public IInterpreter getInterpreter(String qualifiedCommandName)
	{
		return (IInterpreter) interpreters.get(qualifiedCommandName);
	}
	
	public List getInterpreters()
	{
		return CollectionUtility.toList(interpreters.values());
	}
	
	public Node getNode()
	{
		return application.node;
	}

	
	/**
	 * Each element must be a String[] naming agents that share one scheduler. An empty list
	 * returns at once and keeps the current groups. Otherwise the groups go to
	 * CollectionUtility.duplicates, and a non-empty result raises IllegalArgumentException. If
	 * none is found, the given list itself is stored.
	 */
	public void setSharedSchedulers(List value) throws IllegalArgumentException
	{
		if(value.isEmpty())
			return;
		
		List allObjects = new ArrayList();
		
		Iterator it = value.iterator();
		while(it.hasNext())
		{
			String[] agentNames = (String[]) it.next();
			allObjects.add(Arrays.asList(agentNames));
		}
		
		Set duplicates = CollectionUtility.duplicates(allObjects);
		if(!duplicates.isEmpty())
		{
			String msg = "";
			it = duplicates.iterator();
			while (it.hasNext()) 
			{
				String agentName = (String) it.next();
				msg += agentName;
				if(it.hasNext()) msg += ", ";
			}
			
			throw new IllegalArgumentException("agent(s) " + msg + " are assigned to more than one thread pool!");
		}
		
		//everything ok
		this.agentsSharingScheduler = value;
	}
	/**
	 * Returns the other members of the first group that holds agentName, without agentName itself.
	 * For example, with the group ["a","b","c"] and agent "b" the result is [a, c]. With no
	 * groups, or when the agent is in none of them, a new empty list is returned.
	 */
	public List getAgentsSharingSchedulerWith(String agentName)
	{
		if(agentsSharingScheduler.isEmpty())
			return new ArrayList();
		
		Iterator it = agentsSharingScheduler.iterator();
		while (it.hasNext()) 
		{
			String[] agentNames = (String[]) it.next();
			List agents = ListUtility.toList(agentNames);
			if(agents.contains(agentName))
			{
				agents.remove(agentName);
				return agents;
			}
		}
		return new ArrayList();
	}
	public String getQualifiedName()
	{
		return application.getName() + "." + getName();
	}

	/**
	 * Each shared group counts as one scheduler and each agent outside every group as one more.
	 * For example, agents a, b, c, d with the single group [a,b] give 1 + 2 = 3. Without groups
	 * the result is 4. A group counts even if none of its agents is in this capability, and the
	 * stored value is returned from then on.
	 */
	public int getNumberOfSchedulers()
	{
		if(numberOfSchedulers ==-1)
		{
			if(agentsSharingScheduler.isEmpty())
				numberOfSchedulers = getAgentNames().size();
			else
			{
				numberOfSchedulers = agentsSharingScheduler.size();
				
				Iterator it = getAgentNames().iterator();
				while (it.hasNext()) 
				{
					String agentName = (String) it.next();
					if(!isSchedulerShared(agentName))
						++numberOfSchedulers;
				}
			}
		}	
			
		return numberOfSchedulers;
	}
	
	/**
	 * True as soon as any group contains the name; the group is turned into a list for each check.
	 */
	protected boolean isSchedulerShared(String agentName)
	{
		Iterator it = agentsSharingScheduler.iterator();
		while (it.hasNext()) 
		{
			String[] agNames = (String[]) it.next();
			List agentNames = ListUtility.toList(agNames);
			if(agentNames.contains(agentName))
				return true;
		}
		return false;
	}
	
	public AbstractApplication getApplication()
	{
		return application;
	}
	
	/**
	 * Builds a new StringVector in descriptor order on each call, so changing the result does not
	 * touch the descriptors.
	 */
	public StringVector getAgentNames()
	{
		Iterator it = agentDescriptors.iterator();
		StringVector agentNames = new StringVector();
		while (it.hasNext()) 
		{
			AgentDescriptor desc = (AgentDescriptor) it.next();
			agentNames.add(desc.getName());	
		}
		return agentNames;
	}

	public void addInterpreters(List interpreters) 
			throws IllegalArgumentException, DescriptorParseException
	{
		Iterator it = interpreters.iterator();
		while(it.hasNext())
		{
			IInterpreter interpreter = (IInterpreter) it.next();
			add(interpreter);
		}			
	}
	
	public String getExecuteWhenAppStarted()
	{
		return executeWhenAppStarted;
	}
	
	public void setExecuteWhenAppStarted(String l)
	{
		executeWhenAppStarted = l;
	}
	
	
	/**
	 * Adds one descriptor per name with no duplicate check; an invalid name throws after earlier
	 * names have been added.
	 */
	protected void addAgentNames(List names)
	{
		Iterator it = names.iterator();
		while(it.hasNext())
		{
			String name = (String) it.next();
			if(!StringUtility.isValid(name))
				throw new IllegalArgumentException("invalid agent name: " + name + "!");
			
			//add to agent descriptors of this capability
			getAgentDescriptors().add(new AgentDescriptor(name));
		}
	}
	/**
	 * Returns the live list; CapabilityDescriptor.fill appends to it directly.
	 */
	public List getAgentDescriptors()
	{
		return agentDescriptors;
	}
	public void setAgentDescriptors(List agentDescriptors)
	{
		this.agentDescriptors = agentDescriptors;
	}
	
	/**
	 * Only checks that the name is valid; the path is built whether or not such an agent was
	 * registered.
	 */
	public AgentPath getAgentPath(String agentName) throws IllegalArgumentException
	{
		if(!StringUtility.isValid(agentName))
			throw new IllegalArgumentException("invalid agent name: " + agentName);
		
		return new AgentPath(this.getApplication().getNode().getName(),
							this.getApplication().getName(),
							this.getName(),
							agentName);
	}
	
	
	public String getAgentNamesString()
	{
		StringBuffer buffer = new StringBuffer();
		
		Iterator it = getAgentNames().iterator();
		while (it.hasNext()) 
		{
			String agentName = (String) it.next();
			buffer.append(agentName);
			
			if(it.hasNext())
				buffer.append(" | ");
		}
		return buffer.toString();
	}
	
	public AgentPath registerAgent(String agentName) throws AlreadyRegisteredException, RemoteException
	{
		return registerAgent(agentName, false);
	}
	
	/**
	 * Without autoincrement a name that is taken is refused. With autoincrement,
	 * getAgentPathToNewAgent may swap in a suffixed name. After that a fresh application scheduler
	 * and the agent are created, and the agent's own path replaces the one built here.
	 */
	public synchronized AgentPath registerAgent(String agentName, boolean autoincrement) 
			throws AlreadyRegisteredException, RemoteException
	{
		AgentPath agentPath = new AgentPath(
								getNode().getName(),
								getApplication().getName(),
								getName(),
								agentName);
		
		// The check happens before any scheduler or agent is created, so a refused name leaves
		// nothing behind.
		if(!autoincrement)
		{
			//we only give out agent names once!
			if(registeredAgentNames.contains(agentName))
			{
				throw new AlreadyRegisteredException(" agent " + agentPath.getQualifiedPathName() + " already registered!");
			}
		}	
		//else auto generate new agent name
		else
		{
			//build new agentPath if agent with the same name already exists
			//this modifies agentPath iff an agent with the same name 
			//exists.
			agentPath = getAgentPathToNewAgent(agentName);
		}
		
		//create scheduler
		ApplicationScheduler dedicatedAgentScheduler = createApplicationScheduler();
		//create agent with scheduler
		agentPath = createAgent(agentPath.getAgentName(), dedicatedAgentScheduler);
		
	
		// An InvalidCommandException is printed and logged but not rethrown, so the agent stays
		// created and recorded locally and the event below still fires.
		try
		{
			// The command carries a new path built from the node name and the agent's path.
			RegisterAgentCommand cmd = new RegisterAgentCommand(new AgentPath(getNode().getName(), agentPath));
	
			IAgentProxy agents = getNode().getSystemApplication().getSystemAgents(
					this.getApplication().getName());
			agents.accept(cmd);
		}
		catch (InvalidCommandException e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			getApplication().getLogger().exception(e);
		}
			
		//fire register event
		RegisteredAgentParams params = new RegisteredAgentParams(agentPath);
		Event event = new Event("REGISTER_AGENT", params);
		// The event carries the final path, which can differ from the requested name when
		// autoincrement renamed it.
		getNode().getNodeEventRegistry().occured(event);
		
		return agentPath;
	}
	
	
	/**
	 * A name not yet taken is used as is. Otherwise every registered name that contains agentName
	 * as a substring is collected, and its integer suffix is read through
	 * StringUtility.getIntegerSuffix; empty suffixes are skipped. If suffixes 0 and 3 are
	 * collected, the new name is agentName-4. If none is collected, it is agentName-0.
	 */
	protected AgentPath getAgentPathToNewAgent(String agentName)
	{
		//register agentName or autogenerated agentName
		//build new agentPath if agent with the same name already exists
		AgentPath agentPath = null;
		if(!registeredAgentNames.contains(agentName))
		{
			agentPath = new AgentPath(
							getNode().getName(),
							getApplication().getName(),
							getName(),
							agentName);
		}
		else
		{
			List matchingAgentNames = new ArrayList();
			Iterator it = registeredAgentNames.iterator();
			while (it.hasNext()) 
			{
				String registeredAgentName = (String) it.next();
				if(registeredAgentName.indexOf(agentName) != -1)
					matchingAgentNames.add(registeredAgentName);
			}
			
			//collect integer suffixes of the matching names
			List integerSuffixes = new ArrayList();
			it = matchingAgentNames.iterator();
			while (it.hasNext()) 
			{
				String currentAgentName = (String) it.next();
				String integerSuffix = StringUtility.getIntegerSuffix(currentAgentName);
				if(integerSuffix.length() > 0)
					integerSuffixes.add(Integer.valueOf(integerSuffix));
			}
			
			String newSuffix = "";
			if(integerSuffixes.isEmpty())
				newSuffix = "0";
			else
			{
				// Suffixes are Integers, so this sort and the pick of the last element follow
				// numeric order.
				Collections.sort(integerSuffixes);
				// After the ascending sort the last element is the largest suffix.
				Integer largestIntegerSuffix = (Integer) integerSuffixes.get(integerSuffixes.size()-1);
				newSuffix = String.valueOf(largestIntegerSuffix.intValue() + 1); 
			}
			
			agentPath = new AgentPath(
							getNode().getName(),
							getApplication().getName(),
							getName(),
							agentName + "-" + newSuffix);
		}
		
		
		return agentPath;
	}
	

	
	/**
	 * Removes only the first occurrence of the name. Deregistering a name that was never
	 * registered fails the assertion. The foreign nodes hosting the application are told, as on
	 * registration.
	 */
	public synchronized void deregisterAgent(String agentName) throws RemoteException
	{
		// The command path comes from getAgentPath, which throws for an invalid name; by then the
		// name is already removed from the list.
		boolean found = registeredAgentNames.remove(agentName);
		//if we do not find the agent, something went seriously wrong
		AssertUtility.assertTrue(found);
		// As in registerAgent, an InvalidCommandException is printed and logged, not rethrown.
		try
		{
			DeregisterAgentCommand cmd = new DeregisterAgentCommand(getAgentPath(agentName));
			getNode().getSystemApplication().getSystemAgents(getApplication().getName()).accept(cmd);
		}
		catch (InvalidCommandException e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			getApplication().getLogger().exception(e);
		}
	}

	
	/**
	 * Uses the node's system arbitrator and SYSTEM_PRIORITY, where createApplicationScheduler uses
	 * the node's arbitrator and APPLICATION_PRIORITY.
	 */
	protected SystemScheduler createSubordinateSystemScheduler()
	{
		Node node = getNode();
		SystemScheduler scheduler =	new SystemScheduler(node.getSystemArbitrator(),
										this.getApplication(),
										this,
										node.getLogger(),
										true, SchedulerAnchor.SYSTEM_PRIORITY);
		return scheduler;
	}
	
	/**
	 * registerAgent calls this once per agent, so each agent registered here gets its own new
	 * scheduler.
	 */
	protected ApplicationScheduler createApplicationScheduler()
	{
		Node node = getNode();
		ApplicationScheduler scheduler = new ApplicationScheduler(node.getArbitrator(),
											this.getApplication(),
											this,
											node.getLogger(),
											true, SchedulerAnchor.APPLICATION_PRIORITY);
		return scheduler;
	}
	
	
	/**
	 * The agent goes into the local dispatcher before its name is recorded; the returned path is
	 * the one the agent itself reports.
	 */
	protected AgentPath createAgent(String agentName, ApplicationScheduler scheduler)
	{
		Node node = getNode();
		Agent agent = new Agent(node, this, scheduler, node.getLogger(), agentName);
		
		//add agent to dispatcher, which is the front end of the agent
		getNode().getLocalAgentDispatcher().add(agent);
		//keep track of agents registered in this capability
		registeredAgentNames.add(agentName);
		
		return agent.getAgentPath();
	}
	
	/**
	 * Checks agents registered at runtime, not the names from the descriptors.
	 */
	public boolean hasAgent(String name)
	{
		return registeredAgentNames.contains(name);
	}
	
	/**
	 * Returns the live list, so changes to it alter the duplicate-name checks in registerAgent.
	 */
	public List getRegisteredAgentNames()
	{
		return registeredAgentNames;
	}

	public String getDescriptorFilePathName()
	{
		return descriptorFilePathName;
	}

	public void setDescriptorFilePathName(String descriptorFilePathName)
	{
		this.descriptorFilePathName = descriptorFilePathName;
	}
}
