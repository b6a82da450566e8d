/*
 * Extends a local agent path (application, capability, agent) with a node name, giving a four-part
 * address. The address can be built from parts, parsed from a dot-separated string or copied from
 * another path. Construction goes through the init overloads: they check the node name, let the
 * parent check and store the local parts, and only then set the node name. A node name equal to
 * LOCAL_NODE_TAG marks an agent on the local node, and both the no-argument constructor and
 * setLocal produce that state. Equality compares the inherited local parts first and then the node
 * name.
 */
package org.quametia.janet.cas.node;

import java.io.Serializable;
import java.util.StringTokenizer;

import org.quametia.commons.util.StringUtility;

public class AgentPath extends LocalAgentPath implements IPath, Serializable
{
    public static final String LOCAL_NODE_TAG = "LOCAL_NODE";

    protected String nodeName = LOCAL_NODE_TAG;

    protected AgentPath()
    {
    }

    public AgentPath(String nodeName, String appName, String capabilityName, String agentName) throws IllegalArgumentException
    {
        init(nodeName, appName, capabilityName, agentName);
    }

    public AgentPath(String qualifiedAgentPath) throws IllegalArgumentException
    {
        // StringTokenizer skips empty tokens and only four are read, so "n1..app.cap.ag" parses
        // like "n1.app.cap.ag" and a fifth part such as ".x" is ignored. Fewer than four parts
        // throw, naming the first part that is missing.
        StringTokenizer tokenizer = new StringTokenizer(qualifiedAgentPath, ".");

        if (!tokenizer.hasMoreTokens())
        {
            throw new IllegalArgumentException(qualifiedAgentPath + " contains no node name");
        }
        String nodeName = tokenizer.nextToken();
        if (!tokenizer.hasMoreTokens())
        {
            throw new IllegalArgumentException(qualifiedAgentPath + " contains no application name");
        }
        String appName = tokenizer.nextToken();
        if (!tokenizer.hasMoreTokens())
        {
            throw new IllegalArgumentException(qualifiedAgentPath + " contains no capability name");
        }
        String capName = tokenizer.nextToken();
        if (!tokenizer.hasMoreTokens())
        {
            throw new IllegalArgumentException(qualifiedAgentPath + " contains no agent name");
        }
        String agentName = tokenizer.nextToken();

        init(nodeName, appName, capName, agentName);
    }

    public AgentPath(AgentPath agentPath) throws IllegalArgumentException
    {
        agentPath.checkValidity();
        init(agentPath);
    }

    public AgentPath(String nodeName, AgentPath agentPath)
    {
        // Validates and copies the whole source path, including its node name, then replaces the
        // node name with the argument, which is not checked.
        init(agentPath);
        this.nodeName = nodeName;
    }

    public AgentPath(String nodeName, LocalAgentPath agentPath)
    {
        // The node name is taken as given, without the validity check that the four-string
        // constructor applies.
        super(agentPath);

        this.nodeName = nodeName;
    }

    protected void init(AgentPath agentPath) throws IllegalArgumentException
    {
        agentPath.checkValidity();

        init(agentPath.getNodeName(), agentPath.getApplicationName(), agentPath.getCapabilityName(), agentPath.getAgentName());

    }

    protected void init(String nodeName, String appName, String capabilityName, String agentName) throws IllegalArgumentException
    {
        // All four parts are checked before any field is written, so a failed check leaves the
        // fields as they were.
        checkValidity(nodeName, appName, capabilityName, agentName);

        init(appName, capabilityName, agentName);

        this.nodeName = nodeName;
    }

    public void checkValidity() throws IllegalArgumentException
    {
        if (!StringUtility.isValid(getNodeName()))
        {
            throw new IllegalArgumentException("illegal node name " + getNodeName());
        }

        super.checkValidity(getApplicationName(), getCapabilityName(), getAgentName());
    }

    protected void checkValidity(String nodeName, String appName, String capabilityName, String agentName) throws IllegalArgumentException
    {
        if (!StringUtility.isValid(nodeName))
        {
            throw new IllegalArgumentException("illegal node name " + nodeName);
        }
        super.checkValidity(appName, capabilityName, agentName);
    }

    public String getQualifiedPathName()
    {
        return getNodeName() + "." + super.getQualifiedPathName();
    }

    public String getNodeName()
    {
        return nodeName;
    }

    /**
     * Only the application, capability and agent levels are mapped; the node name is never
     * returned, and any other level yields null.
     */
    public String getElement(int compareLevel)
    {
        if (compareLevel == NoSuchAgentException.APPLICATION_LEVEL)
            return getApplicationName();

        if (compareLevel == NoSuchAgentException.CAPABILITY_LEVEL)
            return getCapabilityName();

        if (compareLevel == NoSuchAgentException.AGENT_LEVEL)
            return getAgentName();

        return null;
    }

    public static AgentPath getSystemPath(String nodeName)
    {
        return new AgentPath(nodeName, "SYSTEM", "CORE",
                "SYSTEM_AGENT");
    }

    /**
     * Keeps this path's application, capability and agent but addresses them on the given node,
     * and validates all four parts.
     */
    public AgentPath getReplyPath(String nodeName)
    {
        return new AgentPath(nodeName, applicationName, capabilityName, agentName);
    }

    protected void appendDisplayPath(StringBuffer str)
    {
        str.append(getNodeName() + "->");
        super.appendDisplayPath(str);
    }

    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }

    public void setLocal()
    {
        nodeName = LOCAL_NODE_TAG;
    }

    public boolean isLocalTag()
    {
        return LOCAL_NODE_TAG.equals(nodeName);
    }

    public LocalAgentPath toLocalAgentPath()
    {
        return new LocalAgentPath(this);
    }

    public boolean equals(Object arg)
    {
        if (this == arg)
        {
            return true;
        }

        // A LocalAgentPath that is not an AgentPath is never equal, even when its local parts
        // match.
        if (arg instanceof AgentPath)
        {
            AgentPath agentPath = (AgentPath) arg;

            return sameAttributeValues(agentPath);
        } else
        {
            return false;
        }
    }

    protected boolean sameAttributeValues(AgentPath path)
    {
        if (!super.sameAttributeValues(path))
        {
            return false;
        } else
        {
            return nodeName.equals(path.getNodeName());
        }
    }

    public String getCapabilityPath()
    {
        LocalCapabilityPath path = new LocalCapabilityPath(getApplicationName(), getCapabilityName());

        return path.getQualifiedPathName();
    }
}
