/*
 * Holds a node name split into a workstation name and an integer id, either given directly or
 * parsed from a string of the form workstation-id.
 */
package org.quametia.janet.cas.node;

import org.quametia.commons.util.StringUtility;

public class NodeName
{

    protected String workstationName = null;
    /**
     * Stays -1 when the protected no-argument constructor is used.
     */
    protected int nodeId = -1;

    protected NodeName()
    {
    }

    public NodeName(String workstationName, int nodeId)
    {
        this.workstationName = workstationName;
        this.nodeId = nodeId;
    }
    
	/** parses a node name of the form workstation-id
	 */
	public NodeName(String nodeName)
		throws IllegalArgumentException
	{
		init(nodeName);
	}
	
	private void init(String nodeName)
		throws IllegalArgumentException
	{
		String invalidArgument = "invalid node name " + nodeName;
		// A string failing StringUtility.isValid is rejected with no message.
		if (!StringUtility.isValid(nodeName))
		{
			throw new IllegalArgumentException();
		}
		// Splits at the first hyphen. "ws-12" gives workstation "ws" and id 12, while "ws-a-3"
		// fails because "a-3" is not an integer.
		int offset = nodeName.indexOf("-");
		if (offset == -1)
		{
			throw new IllegalArgumentException(invalidArgument);
		}
		// A trailing hyphen, as in "ws-", leaves no id text and is rejected.
		if (offset + 1 == nodeName.length())
		{
			throw new IllegalArgumentException(invalidArgument);
		}
		workstationName = nodeName.substring(0, offset);
		Integer number = StringUtility.toInteger(nodeName.substring(offset + 1, nodeName.length()));
		if (number == null)
		{
			throw new IllegalArgumentException(invalidArgument);
		}
		nodeId = number.intValue();
	}
	
    public int getNodeId()
    {
        return nodeId;
    }

    public Integer getNodeIdInt()
    {
        // Returns a new boxed copy of the id on each call.
        return new Integer(nodeId);
    }

    public String getWorkstationName()
    {
        return workstationName;
    }
}
