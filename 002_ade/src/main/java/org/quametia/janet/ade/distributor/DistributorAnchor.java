/*
 * Keeps a lock-guarded picture of cluster load, one image per workstation holding its node images,
 * and uses it to choose target nodes when work is distributed or evicted. Monitoring callers feed
 * it through the register, set and setNew methods, which take the write lock and create
 * workstation images on demand. Selection callers read it through methods that take the read lock
 * and narrow candidates in stages: threshold, workstation queue size category product, node queue
 * size category, then per-capability queue size. Decision information objects passed in record
 * each stage. Waiting and executing queue stores, a cached agent count map and billboard masks sit
 * alongside the images.
 */
package org.quametia.janet.ade.distributor;

import EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quametia.commons.events.IVetoableCallbackHandler;
import org.quametia.commons.events.IVetoableEventRegistry;
import org.quametia.commons.threads.IExecutable;
import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.Association;
import org.quametia.commons.util.collection.ListUtility;
import org.quametia.commons.util.collection.MapUtility;
import org.quametia.commons.util.swing.BillboardPanelController;
import org.quametia.janet.ade.commands.ExecuteWorkloadCommand;
import org.quametia.janet.ade.executor.AbstractAnchor;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.CapabilityPath;
import org.quametia.janet.cas.node.LocalAgentPath;
import org.quametia.janet.cas.node.LocalCapabilityPath;
import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.NodeName;

public class DistributorAnchor extends AbstractAnchor
{
    /**
     * Label constants for this distributor; nothing in this class reads them.
     */
    public final static String NODE_LABEL = "ADÉ Distributor";
    public final static String NODE_VIEW_PREFIX = "ADÉ Distributor on";
    
    public static final String LABEL = "ADE_LOAD_DISTRIBUTOR_ANCHOR";
    public static final String CAPABILITY_NAME = "ADE_LOAD_DISTRIBUTOR";
    public static final String BALANCING_AGENT_NAME = "BALANCING_DISTRIBUTOR";
    public static final String SHARING_AGENT_NAME = "SHARING_DISTRIBUTOR";
    public static final String LOAD_ADMINISTRATOR_AGENT_NAME = "LOAD_ADMINISTRATOR";
    
    /**
     * Suffixes appended to a node name to form billboard attribute keys, so "N1" gives
     * "N1.QueueSizeCategory".
     */
    public static final String BILLBOARD_ATTRIBUTE_QUEUE_SIZE_CATEGORY = ".QueueSizeCategory";
    public static final String BILLBOARD_ATTRIBUTE_COMMANDS_WAITING_TIME = ".CommandsWaitingTime";
    
    /**
     * Log event names for distribution outcomes; logCommandDistributed takes its event name from
     * the command instead.
     */
    public static final String LOG_EVENT_SHARING_COMMAND_DISTRIBUTED = "SHARING_COMMAND_DISTRIBUTED";
    public static final String LOG_EVENT_BALANCING_COMMAND_DISTRIBUTED = "BALANCING_COMMAND_DISTRIBUTED";
    public static final String LOG_EVENT_PANIC_CANNOT_FIND_ANY_AGENT = "PANIC_CANNOT_FIND_ANY_AGENT";
    
    /**
     * Workstation load images keyed by workstation name; every method here that reads or changes
     * this map does so under imagesLock.
     */
    protected Map workstationLoadImages;
    /**
     * Guards the load images; it is reentrant, so a thread already holding it can take it again in
     * nested calls, and a write lock holder can also take the read lock.
     */
    protected ReentrantWriterPreferenceReadWriteLock imagesLock;
    protected Logger logger;
    
    /**
     * Last node chosen for sharing and when it was chosen; a time of -1 means none yet, and
     * getLastSelectedSharingNode lets the name expire.
     */
    protected String lastSelectedSharingNodeName;
    protected long lastSelectedSharingNodeNameTime;
    protected Descriptor descriptor;
    protected Node node;
    /**
     * Billboard mask per node name, a list of the full attribute keys shown for that node, created
     * on first display.
     */
    protected Map billboardMasks;
    protected IAgentProxy loadAdministratorAgent;
    protected IAgentProxy balancerAgent;
    /**
     * Per-node, per-capability queue sizes, replaced on each setNewNodeValues call;
     * getCapabilityQueueSize adds the waiting and executing figures together.
     */
    protected CapabilityQueueSizeStore waitingQueuesStore;
    protected CapabilityQueueSizeStore executingQueuesStore;
    /**
     * Cache of agent counts keyed "capabilityPath.nodeName"; clearCaches replaces it with an empty
     * map.
     */
    protected Map agentsCountByCapability;
    /**
     * Index from node name to the workstation image owning that node; lookups through it take no
     * lock and yield null for unknown nodes.
     */
    protected Map workstationLoadImageByNodeName;
    /**
     * Separate from the sharing selection: this name has no timestamp and never expires.
     */
    protected String lastSelectNodeName;
    
    /**
     * Sets every field to its empty default; node, descriptor, logger and the agent proxies stay
     * null until set.
     */
    protected DistributorAnchor()
    {
        workstationLoadImages = new Hashtable();
        imagesLock = new ReentrantWriterPreferenceReadWriteLock();
        logger = null;
        lastSelectedSharingNodeName = null;
        lastSelectedSharingNodeNameTime = -1;
        descriptor = null;
        node = null;
        billboardMasks = new Hashtable();
        loadAdministratorAgent = null;
        balancerAgent = null;
        waitingQueuesStore = new CapabilityQueueSizeStore();
        executingQueuesStore = new CapabilityQueueSizeStore();
        agentsCountByCapability = new Hashtable();
        workstationLoadImageByNodeName = new Hashtable();
        lastSelectNodeName = null;
    }
    
    /**
     * The order matters: node must be set before systemApplication is read from it, and the logger
     * before event registration so later callbacks can log.
     */
    public DistributorAnchor( Node node, Logger parentLogger )
    {
        this();
        this.node = node;
        this.systemApplication = node.getSystemApplication();
        setLogger( parentLogger );
        registerForEvents();
    }

    /**
     * Registers a handler with the node so that this anchor takes part when the node asks for
     * shutdown vetoes.
     */
    protected void registerForEvents()
    {
        IVetoableEventRegistry vetoableEventRegistry = node.getVetoableEventRegistry();
        IVetoableCallbackHandler handler = new AskVetoShutdownCallbackHandler( this );
        vetoableEventRegistry.register( "ASK_VETO_SHUTDOWN", handler );
    }

    /**
     * Derives a child logger whose entries default to the sharing agent, the distributor
     * capability and the "SYSTEM" application, then registers and subscribes the events from
     * registeredLogEvents.
     */
    protected void setLogger( Logger parentLogger )
    {
        logger = Logger.getChildLogger( parentLogger );
        logger.getDefaultValues().setAgentName( SHARING_AGENT_NAME );
        logger.getDefaultValues().setCapabilityName( CAPABILITY_NAME );
        logger.getDefaultValues().setApplicationName( "SYSTEM" );
        logger.registerForEvents( registeredLogEvents() );
        logger.subscribeForEvents( registeredLogEvents() );
    }
    
    /**
     * Returns the sharing node only while it is fresh. With a 2000 ms delay and a selection at
     * t=10000, a call at t=12000 returns the name because 12000-2000 <= 10000, but at t=12001 it
     * returns null.
     */
    public String getLastSelectedSharingNode()
    {
        if ( lastSelectedSharingNodeNameTime == -1 )
            return null;
        if ( lastSelectedSharingNodeName == null )
            return null;

        long timeNow = System.currentTimeMillis();
        
        // The comparison is inclusive, so a call exactly one delay after the selection still
        // counts as fresh.
        if ( ( timeNow - getSharingDelay() ) <= lastSelectedSharingNodeNameTime )
            return lastSelectedSharingNodeName;
        
        return null;
    }
    
    /**
     * Records the name and the current time together so the freshness window starts from this
     * call.
     */
    public void setLastSelectedSharingNode( String nodeName  )
    {
        lastSelectedSharingNodeName = nodeName;
        lastSelectedSharingNodeNameTime = System.currentTimeMillis();
    }
    
    public void setDescriptor( Descriptor descriptor )
    {
        this.descriptor = descriptor;
    }
    
    /**
     * Yields 2000 ms when no descriptor is set or the descriptor reports -1; otherwise the
     * descriptor's value, including 0, which limits freshness to the same millisecond.
     */
    protected long getSharingDelay()
    {
        long defaultDelay = 2000;
        
        if ( descriptor == null )
            return defaultDelay;
        
        long delay = descriptor.getSharingDelay();

        if ( delay == -1 )
            return defaultDelay;
        
        return delay;
    }
    
    /**
     * Convenience form that excludes no workstation.
     */
    public List getAvailableNodes()
    {
        return getAvailableNodes( null );
    }
    
    /**
     * Returns the node names of all the available workstations, skipping the given one
     * @param ignoreWorkstationNameOrNull workstation to skip, or null to skip none
     * @return
     */
    public List getAvailableNodes( String ignoreWorkstationNameOrNull )
    {
        // Collects the node names of every workstation below threshold, skipping the workstation
        // whose name equals the argument. If interrupted while waiting for the lock, it returns
        // what was gathered so far, which is empty.
        List availableNodes = new ArrayList();

        boolean acquired = false;
        try
        {
            // getAvailableWorkstations takes the read lock again inside; the lock's reentrancy
            // lets the nested acquire go through on the same thread.
            imagesLock.readLock().acquire();
            acquired = true;

            Iterator it = getAvailableWorkstations().iterator();
            while( it.hasNext() )
            {
                WorkstationLoadImage workstation = (WorkstationLoadImage)it.next();
                
                // The null check comes first, so a null argument excludes nothing rather than
                // failing in equals.
                if ( ignoreWorkstationNameOrNull == null
                    || !workstation.getWorkstationName().equals( ignoreWorkstationNameOrNull ) )
                    availableNodes.addAll( workstation.getNodeNames() );
            }
            
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
        }
        finally
        {
            // The flag ensures release is called only after a successful acquire, since an
            // interrupted acquire leaves nothing to release.
            if (acquired) imagesLock.readLock().release();
        }
        
        return availableNodes;
    }
    
    /**
     * Returns a new list of the workstation images not above threshold. It does not copy the
     * images, so callers see later changes to them.
     */
    public List getAvailableWorkstations()
    {
        boolean acquired = false;
        try
        {
            try
            {
                List availableWorkstations = new ArrayList();
                
                imagesLock.readLock().acquire();
                acquired = true;
    
                Iterator it = workstationLoadImages.values().iterator();
                while( it.hasNext() )
                {
                    WorkstationLoadImage image = (WorkstationLoadImage)it.next();
                    // Only the workstation-level threshold flag is tested here; node-level load is
                    // not considered.
                    if ( !image.isAboveThreshold() ) 
                        availableWorkstations.add( image );
                }
                
                // The return value is computed before the finally block releases the read lock.
                return availableWorkstations;
            }
            catch( InterruptedException e )
            {
                System.out.println( e.getMessage() );
                e.printStackTrace();
                logger.exception( e );
            }
        }
        finally
        {
            if (acquired) imagesLock.readLock().release();
        }        
        
        // Reached only after an interrupt, giving callers an empty list rather than null.
        return new ArrayList();
    }
    
    /**
     * Adds a new image under the write lock; getWorkstationLoadImage calls this while already
     * holding the write lock, which the reentrant lock allows.
     */
    public void addWorkstationLoadImage( WorkstationLoadImage image )
    {
        boolean acquired = false;
        try
        {
            imagesLock.writeLock().acquire();
            acquired = true;
            // The name must not be registered yet; callers check first so an existing image is
            // never silently replaced.
            AssertUtility.assertFalse( workstationLoadImages.containsKey( image.getWorkstationName() ) );
            workstationLoadImages.put( image.getWorkstationName(), image );
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
        }    
        finally
        {
            if (acquired) imagesLock.writeLock().release();
        }        
    }
    
    /**
     * Shows a node's new queue size category on the node's billboard, if one exists.
     */
    protected void displayQueueSizeCategory( String nodeName, int newQueueSizeCategory )
    {
        displayValue( nodeName, BILLBOARD_ATTRIBUTE_QUEUE_SIZE_CATEGORY, String.valueOf( newQueueSizeCategory ) );
    }
    
    /**
     * Writes one attribute value for a node to the billboard and does nothing when the node has no
     * billboard. The first call for a node builds and installs the node's mask before the value is
     * set.
     */
    protected void displayValue( String nodeName, String attribute, String value )
    {
        BillboardPanelController billboard = node.getBillboard();
        if ( billboard == null )
            return;
        
        // For node "N1" and attribute ".QueueSizeCategory" this gives "N1.QueueSizeCategory".
        String fullAttributeName = new StringBuffer().append( nodeName ).append( attribute ).toString();
        
        List mask = (List)billboardMasks.get( nodeName );
        
        if ( mask == null )
        {
            mask = new LinkedList();
            // Only the very first mask created across all nodes gets a leading "BLANK_LINE" entry.
            if ( billboardMasks.isEmpty() )
                mask.add( "BLANK_LINE" );

            mask.add( new StringBuffer().append( nodeName ).append( BILLBOARD_ATTRIBUTE_QUEUE_SIZE_CATEGORY ).toString() );
            // The mask only ever holds the queue size category key, so any other attribute passed
            // here fails this assertion.
            AssertUtility.assertTrue( mask.contains( fullAttributeName ) );
            
            billboardMasks.put( nodeName, mask );
            billboard.setMask( nodeName, mask );
        }
        
        // The value is set on every call, whether or not the mask was just created.
        billboard.setValue( nodeName, fullAttributeName, value );
    }
     
    /**
     * Returns the queue size category of a node
     * @param nodeName
     * @return the queue size category, or -1 if interrupted while waiting for the lock
     */
    public int getQueueSizeCategory( String nodeName )
    {
        // Reads the category under the read lock; getNodeLoadImage returns null for a node with no
        // workstation image.
        boolean acquired = false;
        try
        {
            imagesLock.readLock().acquire();
            acquired = true;
            NodeLoadImage nodeLoadImage = getNodeLoadImage( nodeName );
            return nodeLoadImage.getQueueSizeCategory();
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
        }
        finally
        {
            if (acquired) imagesLock.readLock().release();
        }
        
        // Reached only when the acquire was interrupted.
        return -1;
    }

    /**
     * Returns the WorkstationLoadImage by workstationName, if none found creates one
     * @param workstationName
     * @return
     */
    public WorkstationLoadImage getWorkstationLoadImage( String workstationName )
    {
        // First tries a cheap lookup under the read lock and, only if that misses, takes the write
        // lock to create the image. This keeps concurrent readers from blocking one another in the
        // common case.
        WorkstationLoadImage workstationLoadImage = null;
        
        boolean acquired = false;
        try
        {
            imagesLock.readLock().acquire();
            acquired = true;
            workstationLoadImage = (WorkstationLoadImage)workstationLoadImages.get( workstationName );
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
        }
        finally
        {
            // The read lock is released before the write lock is requested, because waiting for
            // the write lock while still holding a read lock would wait on itself.
            if (acquired) imagesLock.readLock().release();
        }
        
        // On an interrupt the lookup result stays null and creation is attempted here as well.
        if ( workstationLoadImage == null )
        {
            acquired = false;
            try
            {
                imagesLock.writeLock().acquire();
                acquired = true;
                // Checks again under the write lock because another thread may have created the
                // image between the two locks.
                workstationLoadImage = (WorkstationLoadImage)workstationLoadImages.get( workstationName );
                if ( workstationLoadImage == null )
                {
                    workstationLoadImage = new WorkstationLoadImage( this, workstationName );
                    // addWorkstationLoadImage takes the write lock again, which works because the
                    // lock is reentrant.
                    addWorkstationLoadImage( workstationLoadImage );
                }
            }
            catch( InterruptedException e )
            {
                System.out.println( e.getMessage() );
                e.printStackTrace();
                logger.exception( e );
            }
            finally
            {
                if (acquired) imagesLock.writeLock().release();
            }
        }
        
        return workstationLoadImage;
    }
    
    /**
     * Resolves the node through the node-to-workstation index, then asks that workstation for the
     * node image; takes no lock, so callers that need a stable view hold the lock themselves.
     */
    public NodeLoadImage getNodeLoadImage( String nodeName )
    {
        WorkstationLoadImage workstationLoadImage = (WorkstationLoadImage)workstationLoadImageByNodeName.get( nodeName );
        if ( workstationLoadImage == null )
            return null;
        return workstationLoadImage.getNodeLoadImage( nodeName );
    }

    /**
     * Reads agent queue sizes straight from the node's cluster image, not from the load images
     * held here.
     */
    public Map getAgentsQueueSizes( LocalAgentPath localAgentPath )
    {
        return node.getClusterImage().getAgentsQueueSizes( localAgentPath );
    }
    
    /**
     * Returns the workstation's product for the workstation that hosts the node, or -1 if
     * interrupted.
     */
    protected int getWorkstationQueueSizeCategoryProduct( String nodeName )
    {
        boolean acquired = false;
        try
        {
            // The workstation name is parsed from the node name, and the image is fetched, or
            // created, before the read lock is taken, since that call does its own locking.
            WorkstationLoadImage workstationLoadImage = getWorkstationLoadImage( new NodeName( nodeName ).getWorkstationName() );
            imagesLock.readLock().acquire();
            acquired = true;
            
            return workstationLoadImage.getProduct();
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
            return -1;
        }    
        finally
        {
            if (acquired) imagesLock.readLock().release();
        }        
    }
    
    /**
     * Returns a node queue size category in an armored way
     * @param nodeName
     * @return
     */
    protected int getNodeQueueSizeCategory( String nodeName )
    {
        // Returns the node's category under the read lock, or -1 if interrupted; the node must be
        // known, as the image is used without a null check.
        boolean acquired = false;
        try
        {
            imagesLock.readLock().acquire();
            acquired = true;
            
            return getNodeLoadImage( nodeName ).getQueueSizeCategory();
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
            return -1;
        }    
        finally
        {
            if (acquired) imagesLock.readLock().release();
        }        
    }

    /**
     * Stores the load reported outside this system for a workstation, creating its image if it is
     * not yet known.
     */
    public void setNonJanetCPULoad( String workstationName, int nonJanetCPULoad )
    {
        boolean acquired = false;
        try
        {
            imagesLock.writeLock().acquire();
            acquired = true;
            // Called with the write lock held; the nested read lock taken inside is granted to the
            // writing thread.
            WorkstationLoadImage image = getWorkstationLoadImage( workstationName );
            image.setNonJanetCPULoad( nonJanetCPULoad );
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
        }    
        finally
        {
            if (acquired) imagesLock.writeLock().release();
        }        
    }
    
    /**
     * Updates the threshold flag and the outside load together under one write lock, so readers
     * never see one changed without the other.
     */
    public void setIsAboveThreshold( String workstationName, boolean isAboveThreshold, int nonJanetCPULoad )
    {
        boolean acquired = false;
        try
        {
            imagesLock.writeLock().acquire();
            acquired = true;
            WorkstationLoadImage image = getWorkstationLoadImage( workstationName );
            image.setAboveThreshold( isAboveThreshold );
            image.setNonJanetCPULoad( nonJanetCPULoad );
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
        }    
        finally
        {
            if (acquired) imagesLock.writeLock().release();
        }        
    }
    
    /**
     * Swaps in a new outside load and returns the previous one, for example 30 when it moves from
     * 30 to 55, or -1 if interrupted before the swap.
     */
    public int setNewNonJanetCPULoad( String workstationName, int nonJanetCPULoad )
    {
        boolean acquired = false;
        try
        {
            imagesLock.writeLock().acquire();
            acquired = true;
            WorkstationLoadImage image = getWorkstationLoadImage( workstationName );
            int previousNonJanetCPULoad = image.getNonJanetCPULoad();
            image.setNonJanetCPULoad( nonJanetCPULoad );
            return previousNonJanetCPULoad;
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
            return -1;
        }    
        finally
        {
            if (acquired) imagesLock.writeLock().release();
        }        
    }
    
    /**
     * Applies a node's periodic load report: category and waiting time on the node image, the
     * billboard display, then both queue stores, all under one write lock.
     */
    public void setNewNodeValues( String nodeName, int newQueueSizeCategory, long waitingTime, Map waitingQueuesByCapability, Map executingQueuesByCapability )
    {
        boolean acquired = false;
        try
        {
            imagesLock.writeLock().acquire();
            acquired = true;
    
            // An unknown node is reported on standard output and the update is skipped entirely,
            // queue stores included; the finally block still releases the lock.
            NodeLoadImage nodeLoadImage = getNodeLoadImage( nodeName );
            if ( nodeLoadImage == null )
            {
                System.out.println( "NodeLoadImage for " + nodeName + " not found!" );
                return;
            }
            nodeLoadImage.setQueueSizeCategory( newQueueSizeCategory );
            nodeLoadImage.setWaitingTime( waitingTime );

            // The billboard is updated while the write lock is held, so display updates from
            // concurrent reports stay in report order.
            displayQueueSizeCategory( nodeName, newQueueSizeCategory );
            
            // The waiting and executing stores are updated in separate calls; each replaces that
            // node's sizes with the given map.
            waitingQueuesStore.update( waitingQueuesByCapability, nodeName );
            executingQueuesStore.update( executingQueuesByCapability, nodeName );
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
        }    
        finally
        {
            if (acquired) imagesLock.writeLock().release();
        }        
        
        
    }
    
    /**
     * Looks up the local balancing agent on first use and caches it. If the lookup fails, the
     * error goes to the node's logger, the field stays null, and the next call tries again.
     */
    public IAgentProxy getBalancerAgent()
    {
        if ( balancerAgent == null )
        {
            try
            {
                AgentPath agentPath = new AgentPath( "LOCAL_NODE", "SYSTEM",
                    CAPABILITY_NAME, BALANCING_AGENT_NAME );
                
                // The path names the "LOCAL_NODE" node, "SYSTEM" application, the distributor
                // capability and the balancing agent.
                balancerAgent = node.getSystemApplication().getAgent( agentPath );
            }
            catch( Exception e )
            {
                System.out.println( e.getMessage() );
                e.printStackTrace();
                node.getLogger().exception( e );
            }
        }
    
        return balancerAgent;
    }
    
    /**
     * Same lazy lookup and retry on failure as getBalancerAgent, for the load administrator agent.
     */
    public IAgentProxy getLoadAdministratorAgent()
    {
        if ( loadAdministratorAgent == null )
        {
            try
            {
                AgentPath agentPath = new AgentPath( "LOCAL_NODE", "SYSTEM",
                    CAPABILITY_NAME, LOAD_ADMINISTRATOR_AGENT_NAME );
                
                loadAdministratorAgent = node.getSystemApplication().getAgent( agentPath );
            }
            catch( Exception e )
            {
                System.out.println( e.getMessage() );
                e.printStackTrace();
                node.getLogger().exception( e );
            }
        }
    
        return loadAdministratorAgent;
    }

    public Node getNode()
    {
        return node;
    }
    
    public Logger getLogger()
    {
        return logger;
    }
    
    /**
     * Runs the given executable with this anchor as its argument while holding the write lock. It
     * returns false if the acquire is interrupted or the executable throws, and true otherwise.
     */
    public boolean writeProtectedDo(IExecutable executable)
    {
        boolean acquired = false;
        try
        {
            imagesLock.writeLock().acquire();   
            acquired = true;
            // Anything the executable changes on the load images happens atomically with respect
            // to all readers that use imagesLock.
            executable.execute( this );
        }
        catch( Exception e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
            return false;
        }    
        finally
        {
            if (acquired) imagesLock.writeLock().release();
        }        
        
        return true;
    }
    
    /**
     * Returns the system agent proxy of each node on the workstation, creating the workstation
     * image if it is missing; on any failure it returns the proxies gathered so far.
     */
    public List getAllSystemAgents( String workstationName )
    {
        List agentProxies = new ArrayList();
        boolean acquired = false;
        try
        {
            // The node list is taken before the read lock and then iterated under it, so the lock
            // covers the agent lookups rather than the list fetch.
            List nodeNames = getWorkstationLoadImage( workstationName ).getNodeNames();
            imagesLock.readLock().acquire();
            acquired = true;
            Iterator it = nodeNames.iterator();
            while( it.hasNext() )
            {
                String nodeName = (String)it.next();
                agentProxies.add( node.getSystemApplication().getSystemAgent( nodeName ) );
            }
        }
        catch( Exception e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
        }
        finally
        {
            if (acquired) imagesLock.readLock().release();
        }        
        
        return agentProxies;
    }
    
    public CapabilityQueueSizeStore getExecutingQueuesStore()
    {
        return executingQueuesStore;
    }

    public CapabilityQueueSizeStore getWaitingQueuesStore()
    {
        return waitingQueuesStore;
    }

    /**
     * Returns the number of agents for a capability on a node, asking the system application only
     * on a cache miss; the cache takes no lock.
     */
    public long getAgentsCount( String nodeName, String capabilityPath )
    {
        // For capabilityPath "APP.CAP" and nodeName "N1", the key is "APP.CAP.N1".
        String key = new StringBuffer()
            .append( capabilityPath )
            .append( "." )
            .append( nodeName ).toString();

        org.quametia.commons.number.Long countObject = (org.quametia.commons.number.Long)agentsCountByCapability.get( key );
        if ( countObject == null )
        {
            // The count comes back as an int and is wrapped for caching; counts stay cached until
            // clearCaches.
            int count = node.getSystemApplication().getAgentCount( nodeName, capabilityPath );
            countObject = new org.quametia.commons.number.Long( count );
            agentsCountByCapability.put( key, countObject );
        }
        
        return countObject.longValue();
    }

    /**
     * Replaces the map instead of clearing it, so a caller holding the old map keeps an unchanged
     * snapshot.
     */
    public void clearCaches()
    {
        agentsCountByCapability = new Hashtable();
    }

    /**
     * Ensures an image exists for the workstation and adds a node image for each listed name, all
     * under one write lock.
     */
    public void registerWorkstation( String workstationName, List nodeNames )
    {
        boolean acquired = false;
        try
        {
            imagesLock.writeLock().acquire();
            acquired = true;

            WorkstationLoadImage image = getWorkstationLoadImage( workstationName );
            Iterator it = nodeNames.iterator();
            while( it.hasNext() )
            {
                String nodeName = (String)it.next();
                image.addNodeLoadImage( nodeName );
            }
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
        }    
        finally
        {
            if (acquired) imagesLock.writeLock().release();
        }        
        
    }

    /**
     * Removes the listed nodes from the workstation image and drops the workstation from the map
     * once no nodes remain.
     */
    public void deregisterWorkstation( String workstationName, List nodeNames )
    {
        boolean acquired = false;
        try
        {
            imagesLock.writeLock().acquire();
            acquired = true;

            WorkstationLoadImage workstationLoadImage = getWorkstationLoadImage( workstationName );
            if ( workstationLoadImage != null )
                workstationLoadImage.removeNodeLoadImagesNamed( nodeNames );
            // getWorkstationLoadImage creates an image for an unknown name, so an unknown
            // workstation is added and then removed again here.
            if ( !workstationLoadImage.hasNodes() )
                workstationLoadImages.remove( workstationName );
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
        }    
        finally
        {
            if (acquired) imagesLock.writeLock().release();
        }        
        
    }

    /**
     * Returns the node names of all the nodes of the cluster having a certain capablity
     * @param path
     * @param nodeNamestoConsider
     * @return
     */
    public List getAllNodesWithCapability( LocalCapabilityPath path, List nodeNamestoConsider )
    {
        // Delegates to the system application, limiting the search to the names in
        // nodeNamestoConsider.
        return systemApplication.getAllNodeNamesWithCapability( path, nodeNamestoConsider );
    }

    /**
     * Chooses the least loaded nodes for a capability, returning node load images. It returns null
     * when there are no candidates, none has a known workstation, or the acquire is interrupted.
     */
    public List getLeastLoadedCapabilitiesAtLeastOne(
        List nodeNamesOfNodesWithCapability, LocalCapabilityPath path, LeastLoadedNodeDecisionInformation decisionInformation )
    {
        // The decision object always receives the candidate list, even when the method then
        // returns null.
        decisionInformation.setNodeNamesWithCapability( nodeNamesOfNodesWithCapability );
        
        // An empty candidate list gives null rather than an empty list, so callers must check for
        // null.
        if ( nodeNamesOfNodesWithCapability.isEmpty() )
            return null;
                
        // A single candidate is returned as its node load image, without taking the lock and
        // without checking threshold or load.
        if ( nodeNamesOfNodesWithCapability.size() == 1 )
            return getNodeImages( nodeNamesOfNodesWithCapability );

        boolean acquired = false;
        try
        {
            // From here on the node images and their workstations are read under one read lock, so
            // every stage compares one consistent set of values.
            imagesLock.readLock().acquire();
            acquired = true;
            
            // Get node load images, skipping nodes without a known workstation
            List nodeImages = getNodeImages( nodeNamesOfNodesWithCapability );
    
            if ( nodeImages.isEmpty() )
                return null;
            
            // This never returns an empty list for a non-empty input: if all nodes are above
            // threshold, it returns the one with the lowest outside load.
            List availableNodeLoadImages = getAvailableNodeLoadAtLeastOne( nodeImages, decisionInformation );
            
            // A single remaining node is chosen without any queue size comparison.
            if ( availableNodeLoadImages.size() == 1 )
                return ListUtility.toList( availableNodeLoadImages.get( 0 ) );
    
            // The result may hold several images when they tie through every stage.
            return getLeastLoadedNodes( availableNodeLoadImages, path, decisionInformation );
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
            return null;
        }    
        finally
        {
            if (acquired) imagesLock.readLock().release();
        }        
    }

    /**
     * Returns a list with a single node load image... o more if the least loaded can't be 
     * found in order to choose from the least loaded nodes names in it
     * @param availableNodeLoadImages
     * @param path
     * @param decisionInformation
     * @return
     */
    protected List getLeastLoadedNodes( 
        List availableNodeLoadImages, LocalCapabilityPath path,
        LeastLoadedNodeDecisionInformation decisionInformation )
    {
        // Narrows in three stages, each keeping only the ties of the one before. For A, B (product
        // 2) and C (product 4): stage one keeps A and B; both have category 1, so stage three
        // compares capability queue sizes 3 and 5 and returns [A].
        if ( availableNodeLoadImages.size() == 1 )
            return ListUtility.toList( availableNodeLoadImages.get( 0 ) );
        
        // Maps are keyed by the node image objects themselves, so two images for the same node
        // name count as different keys.
        Map workstationQSCByNode = new Hashtable();
        
        Iterator it = availableNodeLoadImages.iterator();
        while( it.hasNext() )
        {
            NodeLoadImage nodeLoadImage = (NodeLoadImage)it.next();
            // The product belongs to the node's workstation, so all nodes on one workstation score
            // the same here.
            int qsc = nodeLoadImage.getWorkstationLoadImage().getQSCProduct();
            decisionInformation.addWorkstationQSCByNodeName( nodeLoadImage.getNodeName(), new Integer( qsc ) );            
            workstationQSCByNode.put( nodeLoadImage, new Integer( qsc ) );
        }
        
        // Keeps every node sharing the smallest product, which may be several.
        List nodesWithSmallestWorkstationQSC = MapUtility.getKeysWithSmallestIntegerValue( workstationQSCByNode );
        decisionInformation.addNodeNamesWithSmallestWorkstationQSC( NodeLoadImage.getNodeNames( nodesWithSmallestWorkstationQSC ) );
        
        // Second stage: the node's own queue size category among the nodes that survived the
        // workstation stage.
        Map nodeQSCByNode = new Hashtable();
	    it = nodesWithSmallestWorkstationQSC.iterator();
	    while( it.hasNext() )
	    {
	        NodeLoadImage nodeLoadImage = (NodeLoadImage)it.next(); 
		    nodeQSCByNode.put( nodeLoadImage, new Integer( nodeLoadImage.getQueueSizeCategory() ) );
	    }
	    
	    List nodesWithSmallestOverAllQSC = MapUtility.getKeysWithSmallestIntegerValue( nodeQSCByNode );
	    decisionInformation.addNodeNamesWithSmallestOverAllQSC( NodeLoadImage.getNodeNames( nodesWithSmallestOverAllQSC ) );
	    
	    // A unique winner on node category is returned at once, and the capability queue stage is
	    // skipped.
	    if ( nodesWithSmallestOverAllQSC.size() == 1 )
	    {
	        NodeLoadImage nodeLoadImage = (NodeLoadImage)nodesWithSmallestOverAllQSC.get( 0 );
	        decisionInformation.setNodeNameWithSmallestOverAllQSC( nodeLoadImage.getNodeName() );
	        return ListUtility.toList( nodeLoadImage );
	    }
	        
	    // Third stage: the waiting plus executing queue size of the requested capability on each
	    // still-tied node.
	    Map cqsByNode = new Hashtable(); 
        it = nodesWithSmallestOverAllQSC.iterator();
        while( it.hasNext() )
        {
            NodeLoadImage nodeLoadImage = (NodeLoadImage)it.next();
            int cqs = nodeLoadImage.getCapabilityQueueSize( path );
            decisionInformation.addCQSByNode( nodeLoadImage.getNodeName(), new Integer( cqs ) );
            cqsByNode.put( nodeLoadImage, new Integer( cqs ) );
        }
        
        // Ties here are all returned, and the decision object records them as the least loaded
        // nodes.
        List leastLoadedNodes = MapUtility.getKeysWithSmallestIntegerValue( cqsByNode );
        decisionInformation.setLeastLoadedNodes( NodeLoadImage.getNodeNames( leastLoadedNodes ) );
        return leastLoadedNodes;
    }

    /**
     * Throw away those nodes that are beyond capacity... if all nodes area beyond capacity prefer
     * the one with the lowest non Janet CPU load
     * @param nodeImages
     * @param decisionInformation
     * @return
     */
    protected List getAvailableNodeLoadAtLeastOne( List nodeImages, 
        LeastLoadedNodeDecisionInformation decisionInformation )
    {
        // Splits the images by node threshold and records the names of the available ones in the
        // decision object, even when that list is empty.
        List availableNodeLoadImages = new ArrayList(); 
        List availableNodeNames = new ArrayList();
        List notAvailableNodeLoadImages = new ArrayList();
        Iterator it = nodeImages.iterator();
        while( it.hasNext() )
        {
            NodeLoadImage nodeLoadImage = (NodeLoadImage)it.next();
            // Each image lands in exactly one of the two lists.
            if ( nodeLoadImage.isAboveThreshold() )
	            notAvailableNodeLoadImages.add( nodeLoadImage );
	        else
            {
	            availableNodeLoadImages.add( nodeLoadImage );
	            availableNodeNames.add( nodeLoadImage.getNodeName() );
            }    
        }
        
        decisionInformation.setAvailableNodeNames( availableNodeNames );
        
        // When at least one node is below threshold, every such node is returned and the
        // over-threshold ones are dropped.
        if ( availableNodeLoadImages.size() >= 1 )
            return availableNodeLoadImages;
    
        // All nodes are above threshold: pick the lowest non Janet load and go.
	    
	    int minNonJanetCPULoad = Integer.MAX_VALUE;
	    // The input is non-empty when called from getLeastLoadedCapabilitiesAtLeastOne, so this is
	    // always set when the loop ends.
	    NodeLoadImage leastLoadedNotAvailableNodeLoadImage = null;
	    it = notAvailableNodeLoadImages.iterator();
	    while( it.hasNext() )
	    {
	        NodeLoadImage nodeLoadImage = (NodeLoadImage)it.next();
		    // A strict comparison keeps the first of equal loads: with loads 40, 25, 25 the second
		    // node wins.
		    if ( nodeLoadImage.getNonJanetCPULoad() < minNonJanetCPULoad )
 		    {
		        leastLoadedNotAvailableNodeLoadImage = nodeLoadImage;
			    minNonJanetCPULoad = nodeLoadImage.getNonJanetCPULoad();
            }
        }
        
        decisionInformation.setLeastLoadedNotAvailableNodeName( leastLoadedNotAvailableNodeLoadImage.getNodeName());
        // The single over-threshold node is returned in a one-element list, so the caller always
        // gets at least one node.
        return ListUtility.toList( leastLoadedNotAvailableNodeLoadImage );
    }

    
    /**
     * Return the load information for each node... does not lock the process while 
     * processing the nodes.
     * @param nodeNames
     * @return
     */
    protected List getNodeImages( List nodeNames )
    {
        // Maps each name to its node image through the node-to-workstation index; names with no
        // workstation are reported on standard output and left out, so the result can be shorter
        // than the input.
        List nodeLoadImages = new ArrayList();

        Iterator it = nodeNames.iterator();
        while( it.hasNext() )
        {
            String nodeName = (String)it.next();
            
            WorkstationLoadImage workstationLoadImage = (WorkstationLoadImage)workstationLoadImageByNodeName.get( nodeName );
            // Only the workstation is checked for null; the node image it returns is added as is.
            if ( workstationLoadImage != null )
            {
                NodeLoadImage nodeLoadImage = workstationLoadImage.getNodeLoadImage( nodeName ); 
                nodeLoadImages.add( nodeLoadImage );
            }
            else
            {
                System.out.println( getClass().getName() + ".getNodeImages: no workstationLoadImage for node " + nodeName );
            }
        }
        
        return nodeLoadImages;
    }

    /**
     * Return the load information of the wokstations given the nodes names
     * @param nodeNames
     * @return
     */
    protected List getWorkstationImages( List nodeNames )
    {
        // Returns one entry per node name, in the same order; a name with no known workstation
        // adds null, and several nodes on one workstation repeat the same image.
        List workstationImages = new ArrayList();
        
        Iterator it = nodeNames.iterator();
        while( it.hasNext() )
        {
            String nodeName = (String)it.next();
            workstationImages.add( workstationLoadImageByNodeName.get( nodeName ) );
        }
        
        return workstationImages;
    }
    
    /**
     * Returns an agent path to send the command to, given its node name and its application/capability
     * @param nodeName
     * @param originAgentPath
     * @return
     */
    public AgentPath getAgentPathToNode( String nodeName, AgentPath originAgentPath )
    {
        // Builds a capability path on the target node with the origin's application and
        // capability, and returns the first agent path found; the system application must list at
        // least one agent there.
        CapabilityPath path = new CapabilityPath( nodeName, 
            originAgentPath.getApplicationName(),
			originAgentPath.getCapabilityName() );
		
        List agentPaths = systemApplication.getAllAgentPaths( path );        
        return (AgentPath)agentPaths.get( 0 );
    }

    public void logCommandDistributed( ExecuteWorkloadCommand command, AgentPath originAgentPath, AgentPath selectedAgentPath )
    {
        // Builds a log entry whose event comes from the command, with an argument like
        // "distributed <type><command> from <origin path> to <target path>", and logs it at info
        // level.
        LogEntry entry = (LogEntry)logger.getNewLogEntry();

        String eventName = command.getLogEventName();
        String typeName = command.getLogTypeName();
        
        entry.setEvent( eventName ); 
        StringBuffer buffer = new StringBuffer();
        
        // The type name and the command's log string are joined with no separator between them.
        buffer.append( 
            new StringBuffer()
            	.append( "distributed " )
            	.append( typeName )
            	.append( command.toLogString() )
            	.append( " from " )
            	.append( originAgentPath.getQualifiedPathName() )
            	.toString() 
            );
            
        buffer.append( 
            new StringBuffer()
            	.append( " to " )
            	.append( selectedAgentPath.getQualifiedPathName() )
            	.toString() 
        );
            
        entry.setArgument( buffer.toString() );
        
        logger.info( entry );
    }

    /**
     * Return the sum of the executing and waiting queue sizes for a node and a capability
     * @param nodeName
     * @param qualifiedCapabilityPath app.capa
     * @return
     */
    public int getCapabilityQueueSize( String nodeName, String qualifiedCapabilityPath )
    {
        // Sums both stores for the node and the qualified "app.capa" path, for example 3 waiting
        // plus 2 executing gives 5.
        return waitingQueuesStore.getQueueSize( nodeName, qualifiedCapabilityPath ) +
            	executingQueuesStore.getQueueSize( nodeName, qualifiedCapabilityPath );
    }

    /**
     * Return the sum of the executing and waiting queue sizes for a node and a capability
     * @param nodeName
     * @param path
     * @return
     */
    public int getCapabilityQueueSize( String nodeName, LocalCapabilityPath path )
    {
        // Same sum as the String form, using the path's qualified name as the store key.
        return waitingQueuesStore.getQueueSize( nodeName, path.getQualifiedPathName() )
        	+ executingQueuesStore.getQueueSize( nodeName, path.getQualifiedPathName() );
    }

    public List getAlternativeCapabilitiesOnOtherNodes( String workstationName, String nodeName )
    {
        // Lists the capabilities found on the given node that also exist on the workstation's
        // nodes, as reported by the system application.
        List nodeNames = getWorkstationLoadImage( workstationName ).getNodeNames();
        
        List localCapabilityPaths = systemApplication.getAllApplicationCapabilitesOn( nodeName );
        
        // The workstation's node list is passed as the set of other nodes to search; whether the
        // given node itself is excluded depends on the system application.
        return systemApplication.existingCapabilitiesOnOtherNodes( localCapabilityPaths, nodeNames );        
    }

    /**
     * Returns the available node names having QSC 0 in all workstations
     * @return
     */
    public List getAvailableNodeNamesWithQSC0()
    {
        // Gathers, under the read lock, each workstation's own list of available nodes with
        // category 0; it returns an empty list if interrupted.
        boolean acquired = false;
        try
        {
            try
            {
                imagesLock.readLock().acquire();
                acquired = true;
    
                List nodeNamesWithQSC0 = new ArrayList();
                
                Iterator it = workstationLoadImages.values().iterator();
                while( it.hasNext() )
                {
                    WorkstationLoadImage workstationLoadImage = (WorkstationLoadImage)it.next();
                    // The choice of available nodes is made by each workstation image, not by this
                    // method.
                    nodeNamesWithQSC0.addAll( workstationLoadImage.getAvailableNodeNamesWithQSC0() );
                }
                
                return nodeNamesWithQSC0;
            }
            catch( InterruptedException e )
            {
                System.out.println( e.getMessage() );
                e.printStackTrace();
                logger.exception( e );
            }
        }    
        finally
        {
            if (acquired) imagesLock.readLock().release();
        }        
        
        return new ArrayList();
    }
    
    /**
     * Return the capability paths common to both given nodes
     * @param nodeName1
     * @param nodeName2
     * @return
     */
    public List getCapabilityIntersection( String nodeName1, String nodeName2 )
    {
        // Intersects the application capabilities found on the two nodes; which one's order the
        // result follows depends on ListUtility.
        List localCapabilityPaths1 = systemApplication.getAllApplicationCapabilitesOn( nodeName1 );
        List localCapabilityPaths2 = systemApplication.getAllApplicationCapabilitesOn( nodeName2 );
        
        return ListUtility.getIntersection( 
            localCapabilityPaths1, 
            localCapabilityPaths2 
        );
    }

    /**
     * Get the node name to evict from all the posible
     * @param nodeNameToMigrateTo The node each will execute work from other nodes
     * @param nodeNamesAboveQSC1 The list of all node names above QSC 1 
     * @param capabilities just a return! add all the capability paths chosen to be migrated
     * @return
     */
    public String getNodeNameToEvictCommandFrom( String nodeNameToMigrateTo,
        List nodeNamesAboveQSC1, List capabilities, NodeDroppedToQSC1DecisionInformation decisionInformation )
    {
        // get all local available capabilities of the node
        List destinationCapabilities = systemApplication.getAllApplicationCapabilitesOn( nodeNameToMigrateTo );
        // Records the destination's capabilities as qualified path names before any candidate
        // search.
        decisionInformation.setDestinationCapabilities( LocalCapabilityPath.getQualifiedPathNames( destinationCapabilities ) );
        
        // Read back by node name, each value being a list of qualified capability path names;
        // allCandidateNodes holds every node seen across all capabilities.
        Map capabilitiesByCandidateNodeName = new Hashtable();
        Set allCandidateNodes = new HashSet(); 
        
        // for each capability of the destination node
        Iterator it = destinationCapabilities.iterator();
        while( it.hasNext() )
        {
            LocalCapabilityPath path = (LocalCapabilityPath)it.next();
            
            // get all nodes in capacity to execute commands with this capability path
            List nodeNames = getAllNodesWithCapability( path, nodeNamesAboveQSC1 );
            
            // A capability that no above-category node offers contributes nothing to the
            // candidates.
            if ( !nodeNames.isEmpty() )
            {
                // MapUtility.putAll fills the map from the path and its list of node names.
                MapUtility.putAll( capabilitiesByCandidateNodeName, path.getQualifiedPathName(), nodeNames );
                allCandidateNodes.addAll( nodeNames );
            }
        }

        // Returns null, and leaves the capabilities list untouched, when no candidate node shares
        // any capability with the destination.
        if ( capabilitiesByCandidateNodeName.isEmpty() ) // no migrations possible
            return null;

        decisionInformation.setCandidateNodeNamesWithRequiredCapabilities( allCandidateNodes );
        
        //	so known nodes to migrate work to and a list of capabilities supported by the node that 
        //	requested to evict and require some work to migrate, lets do the best to tell who was the 
        //	heaviest loaded node.
        
        String heaviestLoadedNodeName = getHeaviestLoadedNodeName( allCandidateNodes, capabilitiesByCandidateNodeName, capabilities, decisionInformation );
        decisionInformation.setHeaviestLoadedNodeName( heaviestLoadedNodeName );
        // The capabilities list first receives the single path picked in
        // getHeaviestLoadedNodeName, then every path of the chosen node from the map.
        capabilities.addAll( (Collection)capabilitiesByCandidateNodeName.get( heaviestLoadedNodeName ) );
        decisionInformation.setCapabilitiesOfHeaviestLoadedNode( capabilities );
        
        return heaviestLoadedNodeName;
    }

    /**
     * Get the heaviest node load weighting:
     *	The workstation queue size product
     *	The node queue size
     *	The greatest capability queue size 
     *  Returns null if no capability path found that a node could execute work from
     * @param allCandidateNodes
     * @param capabilitiesByCandidateNodeName
     * @param heaviestLoadedCapabilityPaths
     * @param decisionInformation
     * @return
     */
    protected String getHeaviestLoadedNodeName( Set allCandidateNodes, Map capabilitiesByCandidateNodeName, List heaviestLoadedCapabilityPaths, 
        NodeDroppedToQSC1DecisionInformation decisionInformation )
    {
        // Narrows the candidates by smallest workstation product, then smallest node category,
        // then picks the node and capability pair with the greatest capability queue size. It
        // returns null if no pair is left, and adds the winning path to the given list.
        Map workstationQSCByNodeName = new Hashtable();
        Iterator it = allCandidateNodes.iterator();
        while( it.hasNext() )
        {
            String nodeName = (String)it.next();
            int workstationQSC = getNodeLoadImage( nodeName ).getWorkstationLoadImage().getQSCProduct();
            workstationQSCByNodeName.put( nodeName, new Integer( workstationQSC ) );
        }
        
        // Ties are kept at this stage, so every node sharing the minimum product moves on.
        List smallestWorkstationQSCNodeNames = MapUtility.getKeysWithSmallestIntegerValue( workstationQSCByNodeName );
        Map nodeQSCByNodeName = new Hashtable();
        it = smallestWorkstationQSCNodeNames.iterator();
        while( it.hasNext() )
        {
            String nodeName = (String)it.next();
            int nodeQSC = getNodeLoadImage( nodeName ).getQueueSizeCategory();
            nodeQSCByNodeName.put( nodeName, new Integer( nodeQSC ) );
        }
        
        // Second stage keeps the nodes sharing the smallest node queue size category.
        List smallestNodesQSCNodeNames = MapUtility.getKeysWithSmallestIntegerValue( nodeQSCByNodeName );
        // Keys pair a node name with a capability path so each capability is scored separately;
        // for example (N1, "A.X")=7 and (N2, "A.Y")=4 makes N1 and "A.X" the pick.
        Map cqsByNodeCapabilityPathAssoc = new Hashtable();
        it = smallestNodesQSCNodeNames.iterator();
        while( it.hasNext() )
        {
            String nodeName = (String)it.next();
            NodeLoadImage nodeLoadImage = getNodeLoadImage( nodeName );
            List capabilities = (List)capabilitiesByCandidateNodeName.get( nodeName );
            Iterator innerIt = capabilities.iterator();
            while( innerIt.hasNext() )
            {
             	String capabilityPath = (String)innerIt.next();
             	int cqs = nodeLoadImage.getCapabilityQueueSize( capabilityPath );
             	cqsByNodeCapabilityPathAssoc.put( new Association( nodeName, capabilityPath ), new Integer( cqs ) ); 
            }
        }
        
        // Null arises only when no surviving node has any capability entry.
        Association heaviestNodeCapabilityPathAssoc = (Association)MapUtility.getKeyWithGreatestIntegerValue( cqsByNodeCapabilityPathAssoc );
        if ( heaviestNodeCapabilityPathAssoc == null )
            return null;
        
        String heaviestLoadedNode = (String)heaviestNodeCapabilityPathAssoc.getKey();
        String heaviestLoadedCapabilityPath = (String)heaviestNodeCapabilityPathAssoc.getValue();
        // The winning path is added to the caller's list here, before the caller adds the rest.
        heaviestLoadedCapabilityPaths.add( heaviestLoadedCapabilityPath );
        
        return heaviestLoadedNode;
    }

    /**
     * @param nodeName
     * @param capabilityPath
     * @return an agent path of any agent at the given node and capability or null if none was found
     */
    public AgentPath getAnyAgent( String nodeName, String capabilityPath )
    {
        // Splits the qualified "app.capa" path and looks up agents for that application and
        // capability on the given node.
        LocalCapabilityPath path = new LocalCapabilityPath( capabilityPath );
        
        List agentPaths = systemApplication.getAllAgentPaths(
            new CapabilityPath( nodeName, path.getApplicationName(), path.getCapabilityName() ) );
        
        // Both a null and an empty result are treated as no agent.
        if ( agentPaths == null || agentPaths.isEmpty() )
            return null;
        
        return (AgentPath)agentPaths.get( 0 );
    }

    /**
     * Given a node name and a list of capability paths get the one having the greatest number 
     * of commands waiting and executing
     * @param nodeName
     * @param capabilities
     * @return
     */
    public String getHeaviestLoadedCapabilityPath( String nodeName, List capabilities )
    {
        // Returns the qualified path with the greatest waiting plus executing size on the node, as
        // computed by the node image, or null when the node is unknown.
        NodeLoadImage nodeLoadImage = getNodeLoadImage( nodeName );
        if ( nodeLoadImage == null )
            return null;
        
        Map cqsByCapabilityPath = new Hashtable();
        
        Iterator it = capabilities.iterator();
        while( it.hasNext() )
        {
            LocalCapabilityPath capabilityPath = (LocalCapabilityPath)it.next();
            
            int cqs = nodeLoadImage.getCapabilityQueueSize( capabilityPath.getQualifiedPathName() );
            cqsByCapabilityPath.put( capabilityPath.getQualifiedPathName(), new Integer( cqs ) );
        }
        
        // The capability list must hold LocalCapabilityPath objects, unlike
        // getHeaviestLoadedCapability, which takes path name strings.
        return (String)MapUtility.getKeyWithGreatestIntegerValue( cqsByCapabilityPath );
    }

    /**
     * Returns a copy of a list with all the connected node names
     * @return
     */
    public List getAllConnectedNodeNames()
    {
        // A new list built from the node-to-workstation index without locking, so it reflects that
        // index at the moment of copying.
        return ListUtility.toList( workstationLoadImageByNodeName.keySet() );
    }

    /**
     * Return a list with the names of the nodes above the given QSC
     * in workstations below threshold
     * @param qsc
     * @return
     */
    public List getAvailableNodeNamesAboveQSC( int qsc )
    {
        // Lists, under the read lock, the nodes whose category is strictly above the given value
        // on workstations below threshold; it returns an empty list if interrupted.
        boolean acquired = false;
        try
        {
            try
            {
                List nodeNames = new ArrayList();
                        
                imagesLock.readLock().acquire();
                acquired = true;
    
                Iterator it = workstationLoadImages.values().iterator();
                while( it.hasNext() )
                {
                    WorkstationLoadImage workstationLoadImage = (WorkstationLoadImage)it.next();
                    // Over-threshold workstations are skipped entirely, whatever their nodes'
                    // categories.
                    if ( workstationLoadImage.isBelowThreshold() )
                    {
                        Iterator innerIt = workstationLoadImage.getNodeLoadImages().iterator();
                        while( innerIt.hasNext() )
                        {
                            NodeLoadImage nodeLoadImage = (NodeLoadImage)innerIt.next();
                            // Strictly greater: for qsc 1, nodes at categories 0, 1, 2 and 3 give
                            // only those at 2 and 3.
                            if ( nodeLoadImage.getQueueSizeCategory() > qsc )
                                nodeNames.add( nodeLoadImage.getNodeName() );
                        }
                    }
                }
    
                return nodeNames;        
            }
            catch( InterruptedException e )
            {
                System.out.println( e.getMessage() );
                e.printStackTrace();
                logger.exception( e );
            }
        }    
        finally
        {
            if (acquired) imagesLock.readLock().release();
        }        
        
        return new ArrayList();
    }

    public boolean existsNodeAboveQSC0()
    {
        // True when any node on a below-threshold workstation has a category of 1 or more.
        return !getAvailableNodeNamesAboveQSC( 0 ).isEmpty();
    }

    public boolean isDisableEviction()
    {
        // Reads the flag from the descriptor, so setDescriptor must have been called before this
        // or any other isDisable method.
        return descriptor.isDisableEviction();
    }
    
    public String getLastSelectNodeName()
    {
        return lastSelectNodeName;
    }
    
    public void setLastSelectNodeName(String lastSelectNodeName)
    {
        // Stores the name only; unlike setLastSelectedSharingNode, no timestamp is recorded.
        this.lastSelectNodeName = lastSelectNodeName;
    }
    
    public String getHeaviestLoadedCapability( String nodeNameHeaviestLoaded, List capabilityPathNames,
        NodeDroppedToQSC1DecisionInformation decisionInformation )
    {
        // Find the most loaded capability of the node!
        
        Map cqsByCapabilityName = new Hashtable();
        
        // Scores each capability name by waiting plus executing size on the given node, reading
        // the stores directly rather than the node image.
        Iterator it = capabilityPathNames.iterator();
        while( it.hasNext() )
        {
            String capabilityPathName = (String)it.next();
	        int cqs = getCapabilityQueueSize( nodeNameHeaviestLoaded, capabilityPathName );
	        cqsByCapabilityName.put( capabilityPathName, new Integer( cqs ) );  
        }
        
        decisionInformation.setCQSByCapabilityName( cqsByCapabilityName );
        // With scores "A.X"=3 and "A.Y"=8 the result is "A.Y"; how ties are broken depends on
        // MapUtility.
        String heaviestLoadedCapabilityName = (String)MapUtility.getKeyWithGreatestIntegerValue( cqsByCapabilityName );
        decisionInformation.setHeaviestLoadedCapabilityName( heaviestLoadedCapabilityName );
        
        return heaviestLoadedCapabilityName;
    }

    /**
     * For callers that need several reads to see one consistent view; each acquire must be matched
     * by releaseReadLock.
     */
    public void acquireReadLock() throws InterruptedException
    {
        imagesLock.readLock().acquire();
    }
    
    /**
     * Must be called only after a successful acquireReadLock on the same thread.
     */
    public void releaseReadLock()
    {
        imagesLock.readLock().release();
    }

    public boolean isDisableFullEviction()
    {
        return descriptor.isDisableFullEviction();        
    }

    public boolean isDisableNodeDroppedToQSC1()
    {
        return descriptor.isDisableNodeDroppedToQSC1();
    }

    public boolean isDisableNodesWithQSC0Exist()
    {
        return descriptor.isDisableNodesWithQSC0Exist();
    }

    public boolean isDisablePartialEviction()
    {
        return descriptor.isDisablePartialEviction();
    }

    public Descriptor getDescriptor()
    {
        return descriptor;
    }

    /**
     * Return true if there is a workstations
     * @return 
     */
    public boolean hasWorkstations()
    {
        // True when at least one workstation image exists.
        boolean acquired = false;
        try
        {
            imagesLock.readLock().acquire();
            acquired = true;
	        return !workstationLoadImages.isEmpty();
        }
        catch( InterruptedException e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
        }    
        finally
        {
            if (acquired) imagesLock.readLock().release();
        } 
        
        // Reached only after an interrupt, where the method answers true without having checked.
        return true;
    }

    /**
     * 
     * @return a list of all the connected workstations names
     */
    public List getWorkstationNames()
    {
        // Returns a new list of workstation names taken under the read lock, or an empty list if
        // interrupted.
        boolean acquired = false;
        try
        {
            imagesLock.readLock().acquire();
            acquired = true;
	        return ListUtility.toList( workstationLoadImages.keySet() );
        }
        catch(InterruptedException e)
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            logger.exception( e );
        }
        finally
        {
            if (acquired) imagesLock.readLock().release();
        } 
        
        return new ArrayList();
    }
}
