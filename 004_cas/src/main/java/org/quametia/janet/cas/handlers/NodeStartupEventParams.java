/*
 * Carries everything NodeStartedEventHandler passes into a NodeStartedCommand: the startup future,
 * the central and local registry locations, both descriptor lists and the GUI flag. All six values
 * are set together by the single public constructor, because the no-argument constructor is
 * private. Each value is handed back unchanged through a getter, and the handler reads every one
 * of them in turn when it builds the command.
 */
package org.quametia.janet.cas.handlers;

import java.util.ArrayList;
import java.util.List;

import org.quametia.commons.events.AbstractEventParams;
import org.quametia.commons.events.IEventParams;
import org.quametia.commons.threads.FutureResult;
import org.quametia.commons.util.inet.RegistryLocation;

/**
 * Params structure for event "EVENT_NODE_STARTED".
 * The params store the informations needed for node startup
 * like:
 *  - registry locations
 *  - a future result
 *  - cluster space and cluster event registry descriptors
 *  - the GUI start flag
 */
public class NodeStartupEventParams extends AbstractEventParams implements IEventParams
{

    /**
     * Unlike the sibling params classes, this event name carries an EVENT_ prefix, so
     * registrations must use this constant rather than a guessed string.
     */
    public static final String EVENT_NAME = "EVENT_NODE_STARTED";
    
    /**
     * The future is the path back to whoever started the node. If the system agent lookup or
     * accept throws, NodeStartedEventHandler sets the exception on it and signals it, so a waiting
     * start ends instead of blocking.
     */
    protected FutureResult      future                          = null;
    protected RegistryLocation  centralRegistryLocation         = null;
    protected RegistryLocation  localRegistryLocation           = null;
    /**
     * These empty ArrayList defaults are always overwritten by the constructor's arguments,
     * including null, so the getters may return null.
     */
    protected List                        clusterSpaceDescriptors           = new ArrayList();
    protected List                        clusterEventRegistryDescriptors   = new ArrayList();
    protected boolean                       startGUI                  = false;
    
    public FutureResult getFuture()
    {
        return future;
    }
    
    /**
     * Keeping this constructor private forces every instance through the full constructor, so no
     * params object exists without its future and locations being assigned.
     */
    private NodeStartupEventParams()
    {
    }
        
    public NodeStartupEventParams( 
                                       FutureResult      future, 
                                       RegistryLocation  centralRegistryLocation, 
                                       RegistryLocation  localRegistryLocation,
                                       List              clusterSpaceDescriptors,
                                       List              clusterEventRegistryDescriptors,
                                       boolean           startGUI
                                     )
    {
        this.future                         = future;
        this.centralRegistryLocation        = centralRegistryLocation;
        this.localRegistryLocation          = localRegistryLocation;
        // The lists are stored by reference, so later changes the caller makes to them are visible
        // to whoever reads these params.
        this.clusterSpaceDescriptors        = clusterSpaceDescriptors;
        this.clusterEventRegistryDescriptors= clusterEventRegistryDescriptors;
        this.startGUI                       = startGUI;
    }
    
    public RegistryLocation getCentralRegistryLocation()
    {
        return centralRegistryLocation;
    }

    public RegistryLocation getLocalRegistryLocation()
    {
        return localRegistryLocation;
    }

    public boolean isStartGUI()
    {
        return startGUI;
    }

    
    /**
        Returns the cluster space descriptors.
    */
    public List getClusterSpaceDescriptors()
    {
        return clusterSpaceDescriptors;
    }
    /**
    Returns the cluster event registry descriptors.
   */
    public List getClusterEventRegistryDescriptors()
    {
        return clusterEventRegistryDescriptors;
    }

}
