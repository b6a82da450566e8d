/*
 * Holds the parsed description of an application and turns it into a runnable Application or
 * SystemApplication. fill(Element) reads the name attribute, the optional exported events and the
 * capability list from an XML element. fill(AbstractApplication) then copies the name, builds one
 * Capability per capability descriptor and stamps the application name onto each exported event
 * before handing the events over. visit passes a value map down to every capability descriptor in
 * turn.
 */
package org.quametia.janet.cas.node;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.quametia.commons.util.xml.JDOMUtility;
import org.quametia.commons.util.xml.XMLParseException;
import org.jdom.Element;

public class ApplicationDescriptor extends Descriptor
{
    public static final String XMLParentTag = "applications";

    public static final String XMLNodeTag = "application";

    public static final String XMLNameTag = "name";

    public static final String XMLAgentsTag = "agents";

    public static final String XMLAgentNameTag = "agentName";

    public static final String XMLExportedEventsTag = "exportedEvents";

    protected String name = null;

    /**
     * fillCapabilities replaces this list rather than adding to it, so descriptors added earlier
     * with addCapabilityDescriptor are dropped when an element is parsed.
     */
    protected List capabilityDescriptors = new LinkedList();

    protected List agentNames = new LinkedList();

    protected List exportedEvents = new LinkedList();

    public String getName()
    {
        return name;
    }

    public void setName(String applicationName)
    {
        name = applicationName;
    }

    public List getCapabilityDescriptors()
    {
        return capabilityDescriptors;
    }

    /**
     * Builds new Capability objects on every call, in the order of the descriptor list, and fills
     * each one from its descriptor.
     */
    public List getCapabilities(AbstractApplication app) throws DescriptorParseException
    {
        List capabilities = new LinkedList();

        Iterator it = capabilityDescriptors.iterator();

        while (it.hasNext())
        {
            CapabilityDescriptor desc = (CapabilityDescriptor) it.next();

            Capability capability = new Capability(app, desc.getName()); // TODO visibility?

            desc.fill(capability);

            capabilities.add(capability);

        }

        return capabilities;
    }

    public void addCapabilityDescriptor(CapabilityDescriptor desc)
    {
        capabilityDescriptors.add(desc);
    }

    public static ApplicationDescriptor createAppDesc(Element element) throws XMLParseException
    {
        ApplicationDescriptor desc = new ApplicationDescriptor();

        desc.fill(element);

        return desc;
    }

    public void fill(Element element) throws XMLParseException
    {
        setName(element);

        setExportedEvents(element);

        fillCapabilities(element);
    }

    protected void setExportedEvents(Element element) throws XMLParseException
    {
        // The false argument makes the exportedEvents child optional; when it is absent, no events
        // are added.
        Element eventsNode = JDOMUtility.getChild(element, XMLExportedEventsTag, false);

        if (eventsNode == null)
        {
            return;
        }

        List eventsNodes = JDOMUtility.getChildren(eventsNode, "event");

        Iterator it = eventsNodes.iterator();

        while (it.hasNext())
        {
            Element eventNode = (Element) it.next();

            // Events are appended to any already held, so calling fill twice on one descriptor
            // duplicates them.
            exportedEvents.add(createEventDescriptor(eventNode));
        }
    }

    protected EventDescriptor createEventDescriptor(Element eventNode) throws XMLParseException
    {
        return EventDescriptor.create(eventNode);
    }

    protected void setName(Element element) throws XMLParseException
    {
        name = element.getAttributeValue(XMLNameTag);

        // A missing name attribute is the check here that stops parsing, and it runs before events
        // and capabilities are read.
        if (name == null)
            throw new XMLParseException("no application name specified!");
    }

    /**
     * Overridable hook; returning true here makes each capability descriptor require agent
     * definitions.
     */
    protected boolean isMustHaveAgentsDefined()
    {
        return true;
    }

    protected void fillCapabilities(Element element) throws XMLParseException
    {
        fillCapabilities(element, isMustHaveAgentsDefined());
    }

    protected void fillCapabilities(Element element, boolean mustHaveAgentsDefined) throws XMLParseException
    {
        Element capabilities = JDOMUtility.getChild(element, "capabilities");

        List capabilityNodes = JDOMUtility.getChildren(capabilities, "capability");

        List capabilityDescs = new LinkedList();

        for (int i = 0; i < capabilityNodes.size(); i++)
        {
            Element capabilityNode = (Element) capabilityNodes.get(i);

            // If any capability fails to parse, the method throws before the new list is stored,
            // so the previous descriptors stay in place.
            capabilityDescs.add(CapabilityDescriptor.create(capabilityNode, mustHaveAgentsDefined));
        }

        setCapabilityDescriptors(capabilityDescs);
    }

    public void setCapabilityDescriptors(List capabilityDescriptors)
    {
        this.capabilityDescriptors = capabilityDescriptors;
    }

    public void addAgentName(String agentName)
    {
        agentNames.add(agentName);
    }

    protected void fill(AbstractApplication app) throws DescriptorParseException
    {
        // The name is set first, before any capabilities are created against this application.
        app.setName(getName());

        app.addCapabilities(getCapabilities(app));

        Iterator it = getExportedEvents().iterator();

        while (it.hasNext())
        {
            EventDescriptor desc = (EventDescriptor) it.next();

            // Changes the shared event descriptors in place, so afterwards the list returned by
            // getExportedEvents carries the application name.
            desc.setApplicationName(getName());
        }

        app.addExportedEventDescriptors(getExportedEvents());
    }

    public SystemApplication toSystemApplication() throws DescriptorParseException
    {
        // Each call builds a new application object with new capabilities, but all of them share
        // the same event descriptors.
        SystemApplication app = new SystemApplication();

        fill(app);

        return app;
    }

    public Application toApplication() throws DescriptorParseException
    {
        Application app = new Application();

        fill(app);

        return app;
    }

    public List getExportedEvents()
    {
        return exportedEvents;
    }

    public void visit(Map values)
    {
        Iterator it = capabilityDescriptors.iterator();

        while (it.hasNext())
        {
            CapabilityDescriptor desc = (CapabilityDescriptor) it.next();

            desc.visit(values);
        }
    }
}
