/*
 * Describes an event read from XML: its name, its handler and the dotted path of the agent that
 * handles it. createNoAgent requires the name and handler attributes, and create builds on it by
 * adding and checking the agent attribute. setApplicationName later puts the application name in
 * front of that path, and getAgentPath adds the LOCAL_NODE prefix when it builds the AgentPath.
 */
package org.quametia.janet.cas.node;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.xml.XMLParseException;
import org.jdom.Element;

public class EventDescriptor 
{

	public static final String XMLEventTag = "event";

	public static final String XMLEventNameTag = "name";
	public static final String XMLEventHandlerTag = "handler";
	public static final String XMLAgentPathTag = "agent";
	
	protected String name = null;
	protected String handlerName = null;
	protected String agentPathString = null;
	

	protected EventDescriptor()
	{
	}
	
	public EventDescriptor(String name, String handlerName)
	{
		this.name = name;
		this.handlerName = handlerName;
		
	}	
	
	public String getHandlerName()
	{
		return handlerName;
	}
	
	public String getName()
	{
		return name;
	}
	
	public static EventDescriptor create( Element element ) throws XMLParseException
	{
		EventDescriptor desc = createNoAgent(element);	
		
		desc.agentPathString = element.getAttributeValue(XMLAgentPathTag);		
	
	
		if (desc.agentPathString == null)
		{
			throw new XMLParseException("no agent path supplied!");				
			
		}
		// Only at least one dot is required, so "CAP.AGENT" passes and "AGENT" is rejected; empty
		// parts such as "CAP." are not caught here.
		if (desc.agentPathString.indexOf(".") == -1)
		{
			throw new XMLParseException("agent path must be in format \"CAPABILITY_NAME.AGENT_NAME\"!");						
		}
		
		return desc;
	}
	
	/**
	* @return the string used to display this Descriptor type.
	*/
   public String toTreeNodeString()
   {
	   return "event name=\"" +getName() + "\" handler=\"" + getHandlerName() + "\"";
   }
   
   public AgentPath getAgentPath()
   {
		// Example: with agent path "CAP.AGENT" and setApplicationName("APP") already called, this
		// builds "LOCAL_NODE.APP.CAP.AGENT".
		return new AgentPath("LOCAL_NODE." + agentPathString);   	
   }
	
	/**
	 * Leaves agentPathString null, so it must be set through setAgentPathString before
	 * setApplicationName or getAgentPath can use it.
	 */
	public static EventDescriptor createNoAgent( Element element ) throws XMLParseException
	{
		String name = element.getAttributeValue( XMLEventNameTag );
		if ( name == null )
		{
			throw new XMLParseException( "event name not specified!" );
		} // if ( name == null )
		
		String handler = element.getAttributeValue( XMLEventHandlerTag );
		if ( handler == null )
		{
			throw new XMLParseException( "handler for event " + name + " not specified!" );
		} // if ( handler == null )

		EventDescriptor desc = new EventDescriptor(name, handler);
		
		return desc;		
	}
	
	
	public String getAgentPathString()
	{
		return agentPathString;
	}

	
	public void setAgentPathString(String agentPathString)
	{
		this.agentPathString = agentPathString;
	}	
	
	public void setApplicationName(String applicationName)
	{
		// The agent path must already be set, or the assertion fails; each call adds another
		// prefix, so calling it twice repeats the application name.
		AssertUtility.assertTrue(StringUtility.isValid(agentPathString));
		
		agentPathString = applicationName + "." + agentPathString;
		
	}
	
   
} // EventDescriptor.
