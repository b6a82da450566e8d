/*
 * Params for FOREIGN_APPLICATION_REGISTERED, carrying the list of agent paths that arrived. It can
 * also derive the set of distinct node names those agents live on.
 */
package org.quametia.janet.cas.handlers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.quametia.commons.events.AbstractEventParams;
import org.quametia.commons.events.IEventParams;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.node.AgentPath;

public class ForeignApplicationRegisteredParams extends AbstractEventParams implements IEventParams
{

    public static final String EVENT_NAME = "FOREIGN_APPLICATION_REGISTERED";

    protected List agentPaths = new LinkedList();

    /**
     * The given list replaces the default empty LinkedList and is stored without copying. A null
     * argument makes both getAgentPaths and getNodeNames misbehave, with getNodeNames throwing
     * NullPointerException.
     */
    public ForeignApplicationRegisteredParams( List agentPaths )
    {
        this.agentPaths = agentPaths;
    }

    public List getAgentPaths()
    {
        return agentPaths;
    }
    
    public StringVector getNodeNames()
    {
        // A HashSet collapses duplicate node names. For example, agents on nodes A, A and B give a
        // StringVector of two names, in no fixed order, and an empty list gives an empty vector.
        Set nodeNames = new HashSet();
        
        for( Iterator it = agentPaths.iterator(); it.hasNext(); )
        {
            // Every list element must be an AgentPath; any other element throws
            // ClassCastException.
            AgentPath path = (AgentPath)it.next();
            nodeNames.add( path.getNodeName() );
        }
        
        return new StringVector( nodeNames );
    }
    

}
