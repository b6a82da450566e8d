package org.quametia.janet.cas.node;

import java.io.Serializable;

/**
 * this class identifies the location of a capability within a larger context.
 * identifying parts are the node, application and capability name.
 */
public class CapabilityPath extends LocalCapabilityPath implements IPath, Serializable
{
	protected String nodeName = null;
	
	protected CapabilityPath()
	{
		super();
	}
	
	public CapabilityPath(String nodeName, 
						String applicationName,
						String capabilityName)
	{
		init(applicationName, capabilityName);
		
		this.nodeName = nodeName;
	}

	/**
	 * @see org.quametia.janet.cas.node.LocalCapabilityPath#getNodeName()
	 */
	public String getNodeName()
	{
		return nodeName;
	}

	public boolean equals(Object arg)
	{
		if(this == arg) return true;
		if(arg instanceof CapabilityPath)
		{
			CapabilityPath path = (CapabilityPath) arg;
			return sameAttributeValues(path); 
		}
		return false;
	}

	protected boolean sameAttributeValues(CapabilityPath path)
	{
		if(!super.sameAttributeValues(path)) return false;
		// Two paths are equal only if the node name also matches, on top of the application and
		// capability names compared by the superclass.
		return nodeName.equals(path.getNodeName());
	}
	
	public String getQualifiedPathName()
	{
		// Puts the node name and a dot in front of the superclass path name.
		return nodeName + "." + super.getQualifiedPathName();
	}
}
