/*
 * Gives callers a narrowed view of one application. Every method forwards to the wrapped
 * AbstractApplication, and node-level questions go through that application's node. No state is
 * kept apart from the wrapped reference, so each result, including the lists and sets returned, is
 * whatever the application returns.
 */
package org.quametia.janet.cas.node;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quametia.commons.util.exception.InsufficientPrivilegeException;
import org.quametia.janet.cas.agents.AgentProxy;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.events.ILocalEventRegistry;
import org.quametia.janet.cas.spaces.IObjectSpace;

public class ApplicationAccessor
{
    /**
     * This stays null when the protected constructor is used, so a subclass using that constructor
     * must set the field before any method is called, because every method dereferences it.
     */
    protected AbstractApplication application = null;

    public IAgentProxy getAllAgents(LocalAgentPath localPath)
    {
        return application.getAllAgents(localPath);
    }

    public IAgentProxy getAllAgentsWithCapability(String capabilityName, String agentName)
    {
        return application.getAllAgentsWithCapability(capabilityName, agentName);
    }

    public Logger getLogger()
    {
        return application.getLogger();
    }

    public ApplicationAccessor(AbstractApplication application)
    {
        this.application = application;
    }

    protected ApplicationAccessor()
    {
    }

    public Set getCapabilities()
    {
        return application.getCapabilities();
    }

    public Capability getCapability(String capabilityName)
    {
        return application.getCapability(capabilityName);
    }

    public IObjectSpace getObjectSpace()
    {
        return application.getObjectSpace();
    }

    public String getName()
    {
        return application.getName();
    }

    public boolean hasCapabilities(Set capabilities)
    {
        return application.hasCapabilities(capabilities);
    }

    public List registeredLogEvents()
    {
        return application.registeredLogEvents();
    }

    /**
     * Reads the name from the node the application is attached to, so the application must already
     * have a node set.
     */
    public String getNodeName()
    {
        return application.getNode().getName();
    }

    public IAgentProxy getAgent(AgentPath path) throws NoSuchAgentException, IllegalAgentAccessException
    {
        return application.getAgent(path);
    }

    public List getForeignNodeNames()
    {
        return application.getForeignNodeNames();
    }

    public List getNodeNames()
    {
        return application.getNodeNames();
    }

    /**
     * Returns the accessor of the node as a whole, not one scoped to this application.
     */
    public NodeAccessor getNodeAccessor()
    {
        return application.getNode().getAccessor();
    }

    public AgentPath getLocalAgentPath(String capName, String agentName) throws NoSuchAgentException
    {
        return application.getLocalAgentPath(capName, agentName);
    }

    public List getAllNodeNames()
    {
        return application.getAllNodeNames();
    }

    public ILocalEventRegistry getEventRegistry()
    {
        return application.getEventRegistry();
    }

    public boolean isSystemApplication()
    {
        return application.isSystemApplication();
    }

    /**
     * Unlike getAgent, this can also throw InsufficientPrivilegeException, as the application
     * method it forwards to declares.
     */
    public AgentProxy getCrossAgent(AgentPath path) throws NoSuchAgentException, IllegalAgentAccessException, InsufficientPrivilegeException
    {
        return application.getCrossAgent(path);
    }

    public List getMonitorMask()
    {
        return application.getMonitorMask();
    }
    
    public Map getMonitorMaskDefaultValues()
    {
        return application.getMonitorMaskDefaultValues();
    }

    public List getAllAgentPaths(LocalAgentPath localPath)
    {
        return application.getAllAgentPaths(localPath);
    }

}
