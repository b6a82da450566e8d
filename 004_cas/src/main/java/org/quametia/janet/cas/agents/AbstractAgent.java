/*
 * Base agent that binds an agent to a node, a capability, a logger and a unique id generated at
 * construction, and routes commands to a scheduler supplied by the subclass. Each constructor
 * generates the id before init(), which sets the logger's default agent name and registers log
 * events only when a logger already exists. Application, object space, paths and privilege checks
 * all go through the capability, so it must be set before those calls. Access to the node and
 * system application is granted only when the capability's application reports itself as a system
 * application. stop() halts the scheduler first and then calls the subclass hook
 * schedulerStopped().
 */
package org.quametia.janet.cas.agents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.quametia.commons.util.collection.CollectionUtility;
import org.quametia.commons.util.exception.InsufficientPrivilegeException;
import org.quametia.commons.util.globalId.IUniqueGlobalIdObject;
import org.quametia.commons.util.globalId.UniqueId;
import org.quametia.commons.util.globalId.UniqueIdGenerator;
import org.quametia.commons.util.logging.ILoggable;
import org.quametia.janet.cas.node.AbstractApplication;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.Capability;
import org.quametia.janet.cas.node.IllegalAgentAccessException;
import org.quametia.janet.cas.node.LocalAgentPath;
import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.NoSuchAgentException;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.schedulers.CommandScheduler;
import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.IInterpreter;
import org.quametia.janet.cas.spaces.IObjectSpace;

/** 
*
* This abstract class encapsulates common functionality of agents.
* <br><br> 
* 
* The agent's unique global id (UniqueId instance) is generated
* once when the agent is created.
*
*/
public abstract class AbstractAgent implements IAgent,ILoggable,IUniqueGlobalIdObject {

    /**
     * Event names written by logStarted and logStopped; only the start event is registered by
     * registeredLogEvents.
     */
    public static final String LOG_EVENT_STARTED_AGENT = "STARTED_AGENT";
    public static final String LOG_EVENT_STOPPED_AGENT = "STOPPED_AGENT";
    
    protected Node node = null;
    protected String name = null; 

    protected Logger logger = null; 
    protected Capability capability = null;
    protected UniqueId id = null;

    
    /**
     * default constructor
     **/
    protected AbstractAgent() {	
        // The logger is still null here, so init() returns at once and registers nothing.
        id = UniqueIdGenerator.next();
        init(); 
    }

     /**
     * constructor
     **/
    protected AbstractAgent(Node node, Logger parentLogger, String name) {	

        this.node = node;
        this.name = name;
        // The agent keeps a child of the given logger, not the parent itself.
        this.logger = Logger.getChildLogger(parentLogger); 
        id = UniqueIdGenerator.next();
        // init() runs before any subclass constructor body, so overrides of getName or
        // registeredLogEvents see subclass fields still unset.
        init(); 
    }    
 
	/**
	 * Returns an error message describing the first problem found, or an empty message when the
	 * set passes every check; it never throws for bad input.
	 */
	protected String checkCapabilities( Set capabilities ) {

		if( capabilities==null ) return "capabilities must not be null!";
		if( capabilities.isEmpty() ) return "capabilities must not empty!";
		
		// One list per capability, later compared across capabilities to find interpreters that
		// appear in more than one.
		List interpreterLists = new ArrayList();
		Iterator it = capabilities.iterator();
		while( it.hasNext() ) {
			Capability cap = (Capability)it.next();
			// One entry per interpreter, so only interpreters shared between capabilities count.
			interpreterLists.add( CollectionUtility.toList( CollectionUtility.toSet( cap.getInterpreters() ) ) );
			// The check runs after the capability's list was added; the early return skips the
			// shared-interpreter check for all remaining capabilities.
			if( cap.hasInterpreters()==false ) {
				return "capability "+cap.getName()+" has no interpreters!";	
			}
		}
		
		StringBuffer buffer = new StringBuffer();
		// Each element returned by CollectionUtility.duplicates is cast to IInterpreter, so the
		// lists must hold interpreter instances.
		it = CollectionUtility.duplicates( interpreterLists ).iterator();
		while( it.hasNext() ) {
			IInterpreter interpreter = (IInterpreter)it.next();
			// Only class names are reported; with shared interpreters of classes A and B the
			// result ends "identical interpreters: A, B".
			buffer.append( interpreter.getClass().getName() );
			if( it.hasNext() ) {
				buffer.append(", ");
			}			
		}
		if( buffer.length()>0 ) {
			return "capabilities must not share identical interpreters: "+buffer.toString();
		}
		// Reached only when no shared interpreter was found, so the buffer is empty here.
		return buffer.toString();
	}

    /**
     * initializes logger
     **/
    protected void init() {
        if( logger==null ) return;
        logger.getDefaultValues().setAgentName(getName());
        logger.registerForEvents(registeredLogEvents());
    }
    
	public void accept(CommandEnvelope commandEnvelope) {
		// The envelope is stamped with this agent, the scheduler's logger and this agent's node
		// before the scheduler receives it, so the scheduler sees a complete context.
		setCommandEnvelope( commandEnvelope, this, getScheduler().getLogger(), node );
		getScheduler().accept(commandEnvelope);
	}
     
    /**
     * Static so that callers outside this class can stamp an envelope the same way without an
     * agent instance.
     */
    public static void setCommandEnvelope( CommandEnvelope commandEnvelope, IAgent agent, Logger logger, Node node ) {
        commandEnvelope.setCurrentAgent(agent);
        commandEnvelope.setLogger(logger);
        commandEnvelope.setNode(node);
    }

    protected abstract CommandScheduler getScheduler();	

    /**
     * A AbstractAgent or DefaultAgent must have a defined (non-empty) name.
     *
     * @return (non-empty) name
     **/
    public String getName() {
        return name; 
    }

    /**
     * A AbstractAgent or DefaultAgent must have a defined (non-empty) name.
     *
     * @param name (non-empty) name of agent 
     **/
    public void setName(String name) throws IllegalArgumentException,NullPointerException {
        // The constructors assign the name directly, so only this setter enforces the non-null,
        // non-empty rule.
        if( name==null ) throw new NullPointerException("name is null");
        if( name.length()==0 ) throw new IllegalArgumentException("no name specified");
        this.name = name; 
    }   
	  
    /**
     * This method is called once in init().
     *
     * It returns a list of event strings of log messages, that are relevant
     * to the agent/node.
     *
     * @return list of logger event strings
     **/
    public List registeredLogEvents() {
            // A new list is built on every call; overrides add further event strings to be
            // registered with the logger.
            List result = new ArrayList(); 
            result.add(LOG_EVENT_STARTED_AGENT);
            return result;
    }
  
    /**
     * get the unique id of the agent
     *
     * @return unique id of the agent
     **/
    public UniqueId getUniqueId() {
        // Returns the same id as getGlobalId; both come from the single value generated in the
        // constructor.
        return id;
    }
 

    /**
     * assigns logger from outside
     *
     * @param logger the logger for this agent
     **/
    public void setLogger(Logger logger) {
        // Unlike the constructor, the given logger is used as is, with no child logger created and
        // no events re-registered.
        this.logger = logger;      
    }
 
    /**
     * set the node of this agent
     *
     * @param node node of the agent
     **/
    protected void setNode(Node node) {
        this.node = node;
    } 

   	public UniqueId getGlobalId() {
		return id;
	}
	
	/**
	 * Hook called by stop() after the scheduler has stopped.
	 */
	protected abstract void schedulerStopped();

    /**
     * Logs the start of the agent.
     **/
    protected void logStarted() {    
        LogEntry entry = LogEntry.getEntryTemplate(logger);
        entry.setEvent(LOG_EVENT_STARTED_AGENT);
        // The argument reads "agent name/id={<name>/<id value>}"; the logger must be non-null when
        // this runs.
        entry.setArgument( "agent name/id={"+getName()+"/"+getGlobalId().getValue()+"}" );
        logger.info(entry);
    }    
     
    /**
     * Logs the stop of the agent.
     **/
    protected void logStopped() {    
        LogEntry entry = LogEntry.getEntryTemplate(logger);
        entry.setEvent(LOG_EVENT_STOPPED_AGENT);
        entry.setArgument("agent name/id={"+getName()+"/"+getGlobalId().getValue()+"}");
        logger.info(entry);
    }

	public Node getNode() throws InsufficientPrivilegeException {
		// Privilege is decided by the application behind the capability, not by isSystemAgent().
		if( isSystemApplication() ) return node;
		throw new InsufficientPrivilegeException("privilege only granted to system agent");
	}

	public AbstractApplication getApplication() {
		// Throws NullPointerException when no capability is set, for example after the default
		// constructor or prepareFinalize.
		return capability.getApplication();
	}

    public boolean isActive() {
        return getScheduler().isActive();
    }
    
    public IObjectSpace getObjectSpace() {
        return getApplication().getObjectSpace();
    }

	public String getQualifiedName() {
        return capability.getQualifiedName()+"."+getName();
	}

	public Capability getCapability() {
		return capability;
	}

    public abstract boolean isSystemAgent();
    
    public abstract boolean isApplicationAgent();

	public SystemApplication getSystemApplication() throws InsufficientPrivilegeException {
		if( isSystemApplication() ) {
			return (SystemApplication)getApplication(); 
		}
		throw new InsufficientPrivilegeException("privilege only granted to system agent");
	}

	public IAgentProxy getAgentProxy() {
		try {
			// Looks up this agent's own proxy through its application using its full path; both
			// lookup failures are printed, logged and turned into a null result.
			return getApplication().getAgent( getPath() );
		}	catch( NoSuchAgentException e ) {
			System.out.println( e.getMessage() );
			e.printStackTrace();
			logger.exception(e);
		} catch( IllegalAgentAccessException e ) {
			System.out.println( e.getMessage() );
			e.printStackTrace();
			logger.exception(e);
		}
		return null;
	}
	
	public AgentPath getPath() {
		// Takes the node name from the application's node, while getAgentPath uses this agent's
		// own node field.
		return new AgentPath( getApplication().getNode().getName(), getApplication().getName(), getCapability().getName(), getName() );
	}
	
	public LocalAgentPath getLocalPath() {
		return new LocalAgentPath( getApplication().getName(), getCapability().getName(), getName() );
	}

	public void stop() {
		// The scheduler is stopped before the hook so the subclass cleans up a scheduler that no
		// longer runs.
		getScheduler().stop();
		schedulerStopped();
	}

	protected void prepareFinalize() {
		// After clearing, calls that need the node, logger or capability fail with
		// NullPointerException.
		node = null;
		logger = null;
		capability = null;
	}

    public IAgentProxy getAllForeignAgents() throws IllegalArgumentException, NoSuchAgentException, IllegalAgentAccessException	{
    	// The application resolves foreign agents from this agent's own local path of application,
    	// capability and agent name.
    	return getApplication().getAllForeignAgents( getLocalPath() );
    }

	public AgentPath getAgentPath() {
		return new AgentPath( node.getName(), getApplication().getName(), getCapability().getName(), getName() );
	}

    public IAgentProxy getAllForeignAgents( String capabilityName ) throws IllegalArgumentException, NoSuchAgentException, IllegalAgentAccessException	{
    	LocalAgentPath localPath = getLocalPath();
    	// The copy of this agent's local path keeps the application and agent name and replaces
    	// only the capability.
    	localPath.setCapabilityName( capabilityName );
    	return getApplication().getAllForeignAgents( localPath );
    }

    public IAgentProxy getAllForeignAgents( String capabilityName, String agentName ) throws IllegalArgumentException, NoSuchAgentException, IllegalAgentAccessException	{
    	LocalAgentPath localPath = getLocalPath();
    	localPath.setCapabilityName( capabilityName );
    	// Both the capability and the agent name are replaced; only the application name is kept
    	// from this agent.
    	localPath.setAgentName( agentName );
    	return getApplication().getAllForeignAgents( localPath );
    }

    public IAgentProxy getForeignAgent( String nodeName, String capabilityName ) throws IllegalArgumentException, NoSuchAgentException, IllegalAgentAccessException	{
    	// Addresses an agent in the same application with this agent's own name, on the given node
    	// and capability.
    	return getApplication().getAgent( new AgentPath( nodeName, getApplication().getName(), capabilityName, getName() ) );
    }

	public Logger getLogger() {
		return logger;
	}

	public boolean isSystemApplication() {
		return getApplication().isSystemApplication();
	}
	
	public abstract boolean isIdle();

    public abstract long getQueueSize();
	
}
