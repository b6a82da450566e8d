/*
 * Turns one capability XML element into plain data (name, optional descriptor file, agent
 * descriptors and interpreter class names) and later copies it into a runtime Capability. create
 * reads the element; visit can put a base directory in front of the descriptor path; fill moves
 * agents, descriptor path, interpreters and the start setting into a Capability. Interpreter
 * classes are only loaded and built, through their no-argument constructors, when getInterpreters
 * runs.
 */
package org.quametia.janet.cas.node;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.xml.JDOMUtility;
import org.quametia.commons.util.xml.XMLParseException;
import org.jdom.Element;

/**
 * describes a capability.
 * 
 * encapsulates all information regarding a capability
 * as read from its xml element.
 */
public class CapabilityDescriptor  extends Descriptor
{
	public static final String XMLParentTag = "capabilities";
	public static final String XMLNodeTag = "capability";
	
	/**
	 * The name and descriptor tags are read as attributes of the capability element; the agent and
	 * interpreter tags name child elements.
	 */
	public static final String XMLNameTag = "name";
	
	public static final String XMLAgentsTag = "agents";
	public static final String XMLAgentTag = "agent";

	public static final String XMLInterpreterNodeTag = "interpreters";
	public static final String XMLInterpreterTag = "interpreter";
	
	public static final String XMLDescriptorTag = "descriptor";
	
	protected String name = null;
	/**
	 * Path from the descriptor attribute; visit puts the base directory in front of it.
	 */
	protected String descriptor = null;
	protected List agentDescriptors = new ArrayList();
	/**
	 * Fully qualified interpreter class names in the order they were added.
	 */
	protected List interpreterNames = new LinkedList();
	protected String executeWhenAppStarted = null;
	
	public CapabilityDescriptor()
	{
		super();
	}
		
	//e.g. Display (capability name)
	public String getName()
	{
		return name;
	}
	public void setName(String capabilityName)
	{
		this.name = capabilityName;
	}

	public List getInterpretersNames()
	{
		return interpreterNames;
	}
	/**
	 * Each call makes new instances with Class.forName and newInstance. Any loading or
	 * construction failure becomes a DescriptorParseException built from the message and
	 * e.getCause(), not from e itself.
	 */
	public List getInterpreters() throws DescriptorParseException
	{
		List interpreters = new LinkedList();
		Iterator it = interpreterNames.iterator();
		while (it.hasNext()) 
		{
			String interpreterName = (String) it.next();
			try
			{
				//create a real instance of interpreter with the given name
				Class interpreterClass = Class.forName(interpreterName);
				interpreters.add(interpreterClass.newInstance());
			}
			catch (ClassNotFoundException e)
			{
				System.out.println("no such interpreter named " + interpreterName + " found in node descriptor!");
				System.out.println(e.getMessage());
				e.printStackTrace();
				throw new DescriptorParseException(e.getMessage(), e.getCause());
			} 
			catch (InstantiationException e)
			{
				System.out.println(e.getMessage());
				e.printStackTrace();
				throw new DescriptorParseException(e.getMessage(), e.getCause());
			} 
			catch (IllegalAccessException e)
			{
				System.out.println(e.getMessage());
				e.printStackTrace();
				throw new DescriptorParseException(e.getMessage(), e.getCause());
			}
		}
		return interpreters;
	}
	public void addInterpreter(String fullyQualifiedClassName)
	{
		interpreterNames.add(fullyQualifiedClassName);
	}

	
	/**
	 * A missing name attribute throws XMLParseException. The descriptor attribute may be absent
	 * and stays null. mustHaveAgentsDefined is passed on to the JDOMUtility lookups for the agents
	 * element and its agent children. Agents are then read into descriptors, and each interpreter
	 * element yields one class name.
	 */
	public static CapabilityDescriptor create(Element element,
											 boolean mustHaveAgentsDefined)
		throws XMLParseException
	{
		CapabilityDescriptor desc = new CapabilityDescriptor();
		
		//name
		String name = element.getAttributeValue(CapabilityDescriptor.XMLNameTag); 
		if(name == null) throw new XMLParseException("no capability name specified!");
		desc.setName(name);
	
		//descriptor data file name
		desc.descriptor = element.getAttributeValue(CapabilityDescriptor.XMLDescriptorTag);
		
		//agent names
		//agents may be contained within 2 different element hierarchies:
		//a) agents in a capability descriptor
		//b) agents not defined within a capability within an application
		Element agentsNode = JDOMUtility.getChild(element, 
										CapabilityDescriptor.XMLAgentsTag, 
										mustHaveAgentsDefined);
		
		// Throws when agents are required but the agents element is missing.
		if(mustHaveAgentsDefined && (agentsNode == null))
			desc.throwNoAgentsDefined(name);
		
		//only if there are agents	
		if(agentsNode != null)
		{
			List agentNodes = JDOMUtility.getChildren(agentsNode, 
													XMLAgentTag, mustHaveAgentsDefined);
			for(Iterator it = agentNodes.iterator(); it.hasNext(); )
			{
				Element agentNode = (Element) it.next();
				AgentDescriptor agentDesc = AgentDescriptor.create(agentNode);
				desc.getAgentDescriptors().add(agentDesc);
			}
		}
		
		//interpreters
		Element interpretersNode = JDOMUtility.getChild(element, 
				CapabilityDescriptor.XMLInterpreterNodeTag);
		List interpreterNodes = JDOMUtility.getChildren(interpretersNode, 
				CapabilityDescriptor.XMLInterpreterTag);
		
		for(int i=0; i<interpreterNodes.size(); i++)
		{
			Element interpreterNode = (Element) interpreterNodes.get(i);
			// The class name is the content read by getSingleChildContent with the interpreter
			// tag.
			desc.addInterpreter(JDOMUtility.getSingleChildContent(interpreterNode,
								CapabilityDescriptor.XMLInterpreterTag));
		}
		
		return desc;
	}
	
	protected void throwNoAgentsDefined(String name) throws XMLParseException
	{
		throw new XMLParseException("no agents specified for capability " + name + "!");
	}
	
	
	protected StringVector getAgentNames()
	{
		Iterator it = agentDescriptors.iterator();
		StringVector agentNames = new StringVector();
		while (it.hasNext()) 
		{
			AgentDescriptor desc = (AgentDescriptor) it.next();
			agentNames.add(desc.getName());	
		}
		return agentNames;
	}
	public void addAgentName(String agentName)
	{
		agentDescriptors.add(new AgentDescriptor(agentName));
	}
	
	public String getExecuteWhenAppStarted()
	{
		return executeWhenAppStarted;
	}
	public void setExecuteWhenAppStarted(String l)
	{
		executeWhenAppStarted = l;
	}
	
	
	/**
	 * Steps run in order: agents appended without a duplicate check, descriptor path set,
	 * interpreters built and added, start setting copied. If the interpreter step throws (bad
	 * class or a clashing command name), the agents and path are already in the capability and the
	 * start setting is not copied.
	 */
	public void fill(Capability capability) throws DescriptorParseException
	{
		capability.getAgentDescriptors().addAll(getAgentDescriptors());
		capability.setDescriptorFilePathName(getDescriptor());
		capability.addInterpreters(getInterpreters());
		capability.setExecuteWhenAppStarted(getExecuteWhenAppStarted());
	}
	
	public List getAgentDescriptors()
	{
		return agentDescriptors;
	}
	public void setAgentDescriptors(List agentDescriptors)
	{
		this.agentDescriptors = agentDescriptors;
	}

	
	/**
	 * Throws XMLParseException through throwNoAgentsDefined when no agent descriptors were read or
	 * added.
	 */
	public void checkHasAgents() throws XMLParseException
	{
		if(getAgentNames().isEmpty())
			throwNoAgentsDefined(getName());
	}

	public String getDescriptor()
	{
		return descriptor;
	}

	/**
	 * Only a non-null descriptor is changed. For example, base "conf" and descriptor "cap.xml"
	 * become "conf/cap.xml" on a system whose separator is "/". A second call would add the prefix
	 * again.
	 */
	public void visit(Map values)
	{
		if(descriptor != null)
		{
			String baseDir = (String) values.get("DescriptorBaseDir");
			descriptor = baseDir + File.separator + descriptor;
		}	
	}
}
