package org.quametia.janet.cas.node;

import java.rmi.registry.Registry;

import org.quametia.commons.util.inet.InetUtility;
import org.quametia.commons.util.inet.RegistryLocation;
import org.quametia.commons.util.xml.XMLParseException;
import org.jdom.Element;

/**
 * Base for descriptors that carry a name and a registry location. Subclasses supply only their
 * parent and node XML tags.
 */
public abstract class ClusterSubobjectDescriptor extends Descriptor
{
	public static final String XMLNameTag = "name"; 
	public static final String XMLHostnameTag = "hostname"; 
	public static final String XMLPortTag = "port"; 

	protected String name = null;
	protected RegistryLocation registryLocation = null;
	
	
	public ClusterSubobjectDescriptor()
	{
		super();
	}


	public ClusterSubobjectDescriptor(String nameGiven, RegistryLocation locationGiven)
	{
		super();
		
		this.name = nameGiven;
		this.registryLocation = locationGiven;
	}
	
	public String getName()
	{
		return name;
	}
	
	public RegistryLocation getRegistryLocation()
	{
		return registryLocation;
	}	
	
	/**
	 * Method for getting top-level tag for this type of XML Node. These nodes contain other XML
	 * nodes representing other Descriptors.
	 * 
	 */
	protected abstract String getXMLParentTag();


	/**
	 * Method for getting XML element name for this base XMLNode representing an Descriptor.
	 * 
	 */
	protected abstract String getXMLNodeTag();


	/**
	 * This method fills this <code> Descriptor</code> with the given <code>Element</code>'s
	 * data: the name attribute and the registry location.
	 *
	 * @param element Element created from XML, that represents the XML for this Descriptor.
	 * @throws XMLParseException if XML is incorrectly constructed.
	 */
	protected void fill( Element element ) throws XMLParseException
	{
		name = element.getAttributeValue( XMLNameTag );
		if ( name == null )
		{
			throw new XMLParseException( "no cluster objectSpace name specified!" );
		} // if ( name == null )
		
		// Runs after name is set so the hostname and port error messages can include it.
		fillRegistryLocation(element);
		
	} // fill( Element element ).
	
	protected void fillRegistryLocation(Element element) throws XMLParseException
	{
		
		String hostnameString = element.getAttributeValue( XMLHostnameTag );
		
		// "localhost" is replaced by this machine's host name
		if (hostnameString != null && hostnameString.toLowerCase().equals("localhost"))
		{
			// This swap happens before the null check, so a null from getHostName also fails with
			// the missing-hostname error.
			hostnameString = InetUtility.getHostName();
		}
		
		if ( hostnameString == null )
		{
			throw new XMLParseException( "no central objectSpace hostname found for " + name );
		} // if ( hostnameString == null )

		int port = -1;
		String portString = element.getAttributeValue( XMLPortTag );
		if (portString == null)
		{
			// With no port attribute the registry uses 1099, the standard RMI registry port.
			port = Registry.REGISTRY_PORT;
			registryLocation =  new RegistryLocation(hostnameString, port);
			return;
		} // if ( portString == null )

		try
		{	
			// The port's range is not checked: "0" or "70000" is accepted as given.
			port = Integer.parseInt( portString );
		} // try
		catch ( NumberFormatException ex )
		{
			throw new XMLParseException( "invalid port registry number " + portString + " for central objectSpace: " + name + "!" );
		} // catch ( NumberFormatException ex )

		registryLocation = new RegistryLocation(hostnameString, port);	
		
		
	}
	

}
