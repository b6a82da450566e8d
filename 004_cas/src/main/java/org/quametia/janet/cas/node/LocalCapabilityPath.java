package org.quametia.janet.cas.node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.quametia.commons.util.StringUtility;

/**
 * Class that represents a qualified path to a capability within an application
 */
public class LocalCapabilityPath implements IPath, Serializable
{
	/**
	 * Both names are set together by init and checked there. The setters below change them without
	 * checks.
	 */
	protected String capabilityName = null;
	protected String applicationName = null;
	
	protected LocalCapabilityPath()
	{
		super();
	} // LocalCapabilityPath().


	/**
	 * The hash comes from the current names. Changing a name through a setter after the path is
	 * placed in a hash-based collection changes its hash.
	 */
	public int hashCode ()
	{
		return getQualifiedPathName().hashCode();
	}
		/**
	 * Constructor that allows assignement of paths in the form
	 * <application>.<capability name paths>
	 */
	public LocalCapabilityPath(String applicationName, String capabilityName)
	{
		init( applicationName, capabilityName );
	} // LocalCapabilityPath( String, String ).


	/**
	 * Constructor that allows assignement of paths in the form application.<capability name
	 * paths>
	 */
	public LocalCapabilityPath(String capabilityPath)
	{
		// Splits at the first dot only, so "APP.CAP.SUB" gives application "APP" and capability
		// "CAP.SUB". The capability part may contain dots.
		int index = capabilityPath.indexOf(".");
		if (index == -1)
		{
			throw new IllegalArgumentException( "invalid capability path: " + capabilityPath );
		} // if ( index == -1 )

		String applicationName = capabilityPath.substring(0, index);
		String capabilityName = capabilityPath.substring(index + 1, capabilityPath.length());
		init( applicationName, capabilityName );
	} // LocalCapabilityPath( String ).
	
	/**
	 * Each element is cast to AgentPath, so an element of another type throws ClassCastException.
	 * An empty list gives false.
	 */
	public static boolean containsApplication(List agentPaths, String applicationName)
	{
		for (Iterator it = agentPaths.iterator() ; it.hasNext(); )
		{
			AgentPath agentPath = (AgentPath) it.next();
			if (agentPath.getApplicationName().equals(applicationName))
			{
				return true;
			}			
			
		}
		
		return false;
	}
	
	/**
	 * Matches the capability name alone; the application name is not considered.
	 */
	public static boolean containsCapability(List agentPaths, String capabilityName)
	{
		for (Iterator it = agentPaths.iterator() ; it.hasNext(); )
		{
			AgentPath agentPath = (AgentPath) it.next();
			if (agentPath.getCapabilityName().equals(capabilityName))
			{
				return true;
			}			
			
		}
		
		return false;
	}
	
	/**
	 * Accepts any IPath elements and keeps their order. An empty list gives an empty list.
	 */
	public static List getQualifiedPathNames(List localCapabilityPaths)
	{
		List names = new ArrayList<>();	
		
		for (Iterator it = localCapabilityPaths.iterator(); it.hasNext();)
		{
			IPath path = (IPath) it.next();
			
			names.add(path.getQualifiedPathName());
			
		}
		
		
		return names;
	}

	protected void init( String applicationName, String capabilityName )
	{
		// Invalid names throw before either field is assigned.
		checkValidity( applicationName, capabilityName );
		
		this.capabilityName = capabilityName;
		this.applicationName = applicationName;
	} // init( * ).


	/**
	 * Checks the capability path's validity, throws an IllegalArgumentException if being
	 * set to incorrect values.
	 */
	public void checkValidity( String appName, String capabilityName )
	{
		if ( !StringUtility.isValid( appName ) )
		{
			throw new IllegalArgumentException( "illegal application name " + appName );
		} // if ( !StringUtility.isValid( appName ) )

		if ( !StringUtility.isValid( capabilityName) )
		{
			throw new IllegalArgumentException( "illegal capability name " + capabilityName );
		} // if ( !StringUtility.isValid( capabilityName) )
	} // checkValidity( * ).




	public String getApplicationName()
	{
		return applicationName;
	} // getApplicationName(..)


	/**
	 * Getter for capability name
	 */
	public String getCapabilityName()
	{
		return capabilityName;
	} // getCapabilityName(..)


	/**
	 * @param applicationName The applicationName to set.
	 */
	public void setApplicationName( String applicationName )
	{
		// No validity check: null is stored as given.
		this.applicationName = applicationName;
	} // setApplicationName( .. String ).


	/**
	 * @param capabilityName The capabilityName to set.
	 */
	public void setCapabilityName( String capabilityName )
	{
		this.capabilityName = capabilityName;
	} // setCapabilityName( .. String ).


	/**
	 * Overriden equals method. 
	 * @param arg
	 * @return true if arg has same attributes and values as the calling path.
	 */	 	  
	public boolean equals( Object arg )
	{			
		if ( this == arg )	return true;

		if ( arg != null && arg.getClass() == getClass() )
		{
			LocalCapabilityPath path = (LocalCapabilityPath) arg;
			return sameAttributeValues( path );
		} // if ( arg instanceof LocalCapabilityPath )

		// else
		return false;
	} // equals( Object ).

	/**
	 * Helper method. Tests to see if this path has same attribute values
	 * as path given
	 * @param path
	 * @return true if path has same attribute values as this LocalCapabilityPath
	 */
	protected boolean sameAttributeValues( LocalCapabilityPath path )
	{
		// A null capability or application name in this path makes this comparison throw
		// NullPointerException.
		if (!capabilityName.equals(path.getCapabilityName())) return false;
		
		if (!applicationName.equals(path.getApplicationName())) return false;

		return true;
	} // sameAttributeValues( * LocalCapabilityPath )

	
	public String getQualifiedPathName()
	{
		// For example, application APP and capability CAP give "APP.CAP".
		return getApplicationName() + "." + getCapabilityName(); 
	}	
	
}
// class LocalCapabilityPath
