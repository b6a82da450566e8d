/*
 * Serializable pair of a node name and the registry location where that node is reached. Both are
 * set by the public constructor and read through getters, with no setters here.
 */
package org.quametia.janet.cas.node;

import java.io.Serializable;

import org.quametia.commons.util.inet.RegistryLocation;

public class NodeLocation
    implements Serializable
{

    protected RegistryLocation registryLocation = null;
    protected String nodeName = null;

    private NodeLocation()
    {
    }

    public NodeLocation(String nodeName, RegistryLocation registryLocation)
    {
        this.nodeName = nodeName;
        this.registryLocation = registryLocation;
    }

    public RegistryLocation getRegistryLocation()
    {
        return registryLocation;
    }

    public String getNodeName()
    {
        return nodeName;
    }
}
