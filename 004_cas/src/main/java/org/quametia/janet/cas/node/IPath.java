package org.quametia.janet.cas.node;

/**
 * Interface used to supply a string representation of a path.
 */
public interface IPath
{
	/**
	 * LocalCapabilityPath returns "app.capability"; LocalAgentPath appends ".agent".
	 */
	public String getQualifiedPathName();	
}
