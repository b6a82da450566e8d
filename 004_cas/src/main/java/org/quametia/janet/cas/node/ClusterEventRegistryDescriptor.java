package org.quametia.janet.cas.node;

import org.quametia.commons.util.xml.XMLParseException;
import org.jdom.Element;

/**
 * Descriptor for one clusterEventRegistry element. The name, hostname and port attributes are read
 * by the inherited fill.
 */
public class ClusterEventRegistryDescriptor extends ClusterSubobjectDescriptor
{
	public static final String XMLParentTag = "clusterEventRegistries";
	public static final String XMLNodeTag = "clusterEventRegistry";
	

	/**
	 * Factory method for creating a <code>ClusterEventRegistryDescriptor</code> based
	 * on the passed in XML structure.
	 * 
	 * @param element XML structure from which to build the <code>Descriptor</code>.
	 * @return <code>Descriptor</code> type built from XML passed in.
	 * @throws XMLParseException if XML structure does not contain information required to
	 * build the descriptor.
	 */
	public static ClusterEventRegistryDescriptor create( Element element ) throws XMLParseException 
	{
		// fill throws XMLParseException if the name or hostname is missing or the port is not a
		// number, so a half-filled descriptor is never returned.
		ClusterEventRegistryDescriptor desc = new ClusterEventRegistryDescriptor();
		desc.fill( element );


		return desc;
	} // create( Element element ) .



	/**
	 * Method for getting top-level tag for this type of XML Node. These nodes contain other XML
	 * nodes representing other Descriptors.
	 * 
	 */
	protected String getXMLParentTag()
	{
		return XMLParentTag;
	} // getXMLParentTag(.


	/**
	 * Method for getting XML element name for this base XMLNode representing an Descriptor.
	 * 
	 */
	protected String getXMLNodeTag()
	{
		return XMLNodeTag;
	} // getXMLNodeTag()



}
