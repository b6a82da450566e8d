/*
 * Parses a node configuration element into fields. fill reads logger settings, arbitration flags,
 * cluster spaces and cluster event registries, then checks the version. After that it reads the
 * showGUI, exitVMOnNodeShutdown and clearTextTabAfterLines attributes, builds the local and
 * central registry locations, and finally reads the system application and application
 * descriptors. A bad or missing required value raises XMLParseException at the step that found it,
 * and fields filled by earlier steps stay set. Application objects are built from the stored
 * descriptors on request, and visit passes one value map to the system application descriptor and
 * then to each application descriptor.
 */
package org.quametia.janet.cas.node;

import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.quametia.commons.util.BooleanUtility;
import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.inet.InetUtility;
import org.quametia.commons.util.inet.RegistryLocation;
import org.quametia.commons.util.xml.JDOMUtility;
import org.quametia.commons.util.xml.XMLParseException;
import org.jdom.Element;

public class NodeDescriptor
    extends Descriptor
{

    /** the currently supported versions
     */
    public static final StringVector SUPPORTED_VERSIONS = GetSupportedVersions();
    /** standard file name
     */
    public static final String FILE_NAME = "NodeDescriptor.xml";
    /** label for positive processing
     */
    public static final String LABEL = "NodeDescriptor";
    public static final String TAG_REGISTRY = "registry";
    public static final String TAG_VERSION = "version";
    public static final String TAG_SHOW_GUI = "showGUI";
    public static final String TAG_EXIT_VM_ON_NODE_SHUTDOWN = "exitVMOnNodeShutdown";
    public static final String TAG_CLEAR_TEXT_TAB_AFTER_LINES = "clearTextTabAfterLines";
    public static final String TAG_VERSION_ATTRIBUTE_NAME = "name";
    public static final String TAG_REGISTRY_ATTRIBUTE_CENTRAL_HOSTNAME = "centralHostname";
    public static final String TAG_REGISTRY_ATTRIBUTE_CENTRAL_PORT = "centralPort";
    public static final String TAG_REGISTRY_ATTRIBUTE_LOCAL_PORT = "localPort";

    public static final String TAG_ARBITRATION = "arbitration";
    public static final String TAG_ARBITRATION_ATTRIBUTE_ENABLE_APPLICATION_ARBITRATOR = "enableApplicationArbitrator";
    public static final String TAG_ARBITRATION_ATTRIBUTE_ENABLE_SYSTEM_ARBITRATOR = "enableSystemArbitrator";
    public static final String DESCRIPTOR_BASE_DIR = "DescriptorBaseDir";
    /** system application descriptor
     */
    protected SystemApplicationDescriptor systemApplicationDescriptor = null;
    /** application descriptors
     */
    protected List applicationDescriptors = new LinkedList();
    /** cluster space descriptors
     */
    protected List clusterSpaceDescriptors = new LinkedList();
    /** cluster event registry descriptors
     */
    protected List clusterEventRegistryDescriptors = new LinkedList();
    /** node version name
     */
    protected String versionName = null;
    /** central registry location
     */
    protected RegistryLocation centralRegistryLocation = null;
    /** local registry location
     */
    protected RegistryLocation localRegistryLocation = null;
    /**
     * Created up front because fill calls getLocalLoggerDescriptor().fill before anything else.
     */
    protected LocalLoggerDescriptor localLoggerDescriptor = new LocalLoggerDescriptor();
    /** whether to show the GUI
     */
    protected boolean showGUI = false;
    /**
     * Stays false when the attribute is absent.
     */
    protected boolean exitVMOnNodeShutdown = false;
    /**
     * The value -1 means no limit has been set. readClearTextTabAfterLines also turns zero and
     * negative inputs into -1.
     */
    protected int clearTextTabAfterLines = -1;
    /** whether to enable the application arbitrator
     */
    protected boolean enableApplicationArbitrator = true;
    /** whether to enable the system arbitrator
     */
    protected boolean enableSystemArbitrator = true;

    private static StringVector GetSupportedVersions()
    {
        StringVector supportedVersions = new StringVector();
        supportedVersions.add("0.1");
        return supportedVersions;
    }

    /** getter for system application descriptor
     * @return
     */
    public SystemApplicationDescriptor getSystemApplicationDescriptor()
    {
        return systemApplicationDescriptor;
    }

    /** setter for system application descriptor
     * @param systemApplicationDescriptor
     */
    public void setSystemApplicationDescriptor(SystemApplicationDescriptor systemApplicationDescriptor)
    {
        this.systemApplicationDescriptor = systemApplicationDescriptor;
    }

    /**
     * Builds a fresh descriptor and fills it. An XMLParseException from fill propagates, so no
     * partly filled descriptor is returned.
     */
    public static NodeDescriptor create(Element element)
            throws XMLParseException
    {
        NodeDescriptor nodeDesc = new NodeDescriptor();
        nodeDesc.fill(element);
        return nodeDesc;
    }

    /** fills this descriptor from the given element
     * @param element
     */
    protected void fill(Element element)
            throws XMLParseException
    {
        // Sections are read in this order. If an invalid cluster space appears together with an
        // unsupported version, the cluster space error is reported, because checkVersion runs
        // later.
        getLocalLoggerDescriptor().fill(element);
        fillArbitration(element);
        fillClusterSpaces(element);
        fillClusterEventRegistries(element);
        checkVersion(element);
        readShowGUI(element);
        readExitVMOnNodeShutdown(element);
        readClearTextTabAfterLines(element);
        fillRegistry(element);
        // The applications section is read with the two-argument getChild, unlike the optional
        // sections, which pass false and check for null.
        Element applicationsNode = JDOMUtility.getChild(element, "applications");
        Element systemApplicationNode = JDOMUtility.getChild(applicationsNode, "systemApplication");

        SystemApplicationDescriptor sysAppDesc = SystemApplicationDescriptor.createSysAppDesc(systemApplicationNode);
        setSystemApplicationDescriptor(sysAppDesc);
        // Each application element becomes one descriptor, in document order.
        List applications = JDOMUtility.getChildren(applicationsNode, "application", false);
        List appDescs = new LinkedList();
        for (int i = 0; i < applications.size(); i++)
        {
            Element applicationNode = (Element) applications.get(i);
            ApplicationDescriptor desc = ApplicationDescriptor.createAppDesc(applicationNode);
            appDescs.add(desc);
        }
        // Appends to applicationDescriptors, so an empty applications list leaves it unchanged.
        setApplicationDescriptors(appDescs);
    }

    /** reads arbitration context
     * @param element
     * @throws org.quametia.commons.util.xml.XMLParseException
     */
    protected void fillArbitration(Element element)
            throws XMLParseException
    {
        // read arbitration; not specified means enabled
        Element arbitrationElement = element.getChild(TAG_ARBITRATION);
        if (arbitrationElement == null)
        {
            return;
        }

        // Only checked when the arbitration element exists. A value for which getBooleanCode gives
        // -1 is rejected, a code of 1 enables the arbitrator, and any other code disables it.
        String enableApplicationArbitratorString = arbitrationElement.getAttributeValue(TAG_ARBITRATION_ATTRIBUTE_ENABLE_APPLICATION_ARBITRATOR);
        int booleanCode = BooleanUtility.getBooleanCode(enableApplicationArbitratorString);
        if (booleanCode == -1)
        {
            throw new XMLParseException("invalid parameter: " + enableApplicationArbitratorString + "!");
        }
        enableApplicationArbitrator = (booleanCode == 1);

        // Evaluated after the first attribute. If the first attribute fails,
        // enableSystemArbitrator keeps its default of true.
        String enableSystemArbitratorString = arbitrationElement.getAttributeValue(TAG_ARBITRATION_ATTRIBUTE_ENABLE_SYSTEM_ARBITRATOR);
        booleanCode = BooleanUtility.getBooleanCode(enableSystemArbitratorString);
        if (booleanCode == -1)
        {
            throw new XMLParseException("invalid parameter: " + enableSystemArbitratorString + "!");
        }
        enableSystemArbitrator = (booleanCode == 1);
    }

    protected void readClearTextTabAfterLines(Element element)
            throws XMLParseException
    {
        String clearTextTabAfterLinesString = element.getAttributeValue(TAG_CLEAR_TEXT_TAB_AFTER_LINES);
        if (clearTextTabAfterLinesString == null)
        {
            return;
        }
        // StringUtility.toInteger gives null for text it cannot convert, such as "abc", and that
        // becomes a parse error.
        Integer clearTextTabAfterLinesInt = StringUtility.toInteger(clearTextTabAfterLinesString);
        if (clearTextTabAfterLinesInt == null)
        {
            throw new XMLParseException("illegal value for clearTextTabAfterLines: " + clearTextTabAfterLinesString);
        }
        clearTextTabAfterLines = clearTextTabAfterLinesInt;
        // Zero and negative values collapse to the -1 sentinel. For example "0" and "-5" both give
        // -1, while "200" is kept as 200.
        if (clearTextTabAfterLines <= 0)
        {
            clearTextTabAfterLines = -1;
        }

    }

    private void readExitVMOnNodeShutdown(Element element)
            throws XMLParseException
    {
        String exitVMOnNodeShutdownString = element.getAttributeValue(TAG_EXIT_VM_ON_NODE_SHUTDOWN);
        if (exitVMOnNodeShutdownString == null)
        {
            return;
        }
        // Lowercasing first lets "TRUE" and "False" through, while "yes" or "1" are rejected.
        exitVMOnNodeShutdownString = exitVMOnNodeShutdownString.toLowerCase();
        if (!exitVMOnNodeShutdownString.equals("true") && !exitVMOnNodeShutdownString.equals("false"))
        {
            throw new XMLParseException("illegal value for exitVMOnNodeShutdown: " + exitVMOnNodeShutdownString);
        }
        exitVMOnNodeShutdown = Boolean.valueOf(exitVMOnNodeShutdownString);
    }

    protected void fillClusterSpaces(Element element)
            throws XMLParseException
    {
        // If getChild gives null, the section is skipped and clusterSpaceDescriptors stays empty.
        Element node = JDOMUtility.getChild(element, "clusterSpaces", false);
        if (node == null)
        {
            return;
        }
        List clusterSpaces = JDOMUtility.getChildren(node, "clusterSpace", false);
        for (int i = 0; i < clusterSpaces.size(); i++)
        {
            Element clusterSpaceNode = (Element) clusterSpaces.get(i);
            // Descriptors are appended in document order. A failing create stops the loop, and the
            // entries added before it are kept.
            ClusterSpaceDescriptor desc = ClusterSpaceDescriptor.create(clusterSpaceNode);
            clusterSpaceDescriptors.add(desc);
        }
    }

    protected void fillClusterEventRegistries(Element element)
            throws XMLParseException
    {
        // Same optional handling as the cluster spaces: a missing section leaves the list empty.
        Element node = JDOMUtility.getChild(element, "clusterEventRegistries", false);
        if (node == null)
        {
            return;
        }
        List clusterEventRegistries = JDOMUtility.getChildren(node, "clusterEventRegistry", false);
        for (int i = 0; i < clusterEventRegistries.size(); i++)
        {
            Element clusterEventRegistryNode = (Element) clusterEventRegistries.get(i);
            ClusterEventRegistryDescriptor desc = ClusterEventRegistryDescriptor.create(clusterEventRegistryNode);
            clusterEventRegistryDescriptors.add(desc);
        }

    }

    protected void readShowGUI(Element element)
            throws XMLParseException
    {
        String showGUIString = element.getAttributeValue(TAG_SHOW_GUI);
        if (showGUIString == null)
        {
            return;
        }
        // Same case-insensitive true/false check as exitVMOnNodeShutdown.
        showGUIString = showGUIString.toLowerCase();
        if (!showGUIString.equals("true") && !showGUIString.equals("false"))
        {
            throw new XMLParseException("illegal value for showGUI: " + showGUIString);
        }
        showGUI = Boolean.valueOf(showGUIString);
    }

    protected void checkVersion(Element element)
            throws XMLParseException
    {
        // Stored before it is validated, so after an unsupported-version error the field still
        // holds the rejected string.
        versionName = element.getAttributeValue(TAG_VERSION);
        if (versionName == null)
        {
            throw new XMLParseException("version stamp missing!");
        }
        if (!SUPPORTED_VERSIONS.contains(versionName))
        {
            throw new XMLParseException("version name " + versionName + " not supported!");
        }
    }

    protected void fillRegistry(Element element)
            throws XMLParseException
    {
        Element registryElement = element.getChild(TAG_REGISTRY);
        if (registryElement == null)
        {
            throw new XMLParseException("no registry tag found!");
        }
        // The local port is optional. If given, it must parse as an int. If not, the local
        // location is built from this machine's host name instead of a port.
        String portString = registryElement.getAttributeValue(TAG_REGISTRY_ATTRIBUTE_LOCAL_PORT);
        if (portString != null)
        {
            try
            {
                int localPort = Integer.parseInt(portString);
                localRegistryLocation = new RegistryLocation(localPort);
            } catch (NumberFormatException ex)
            {
                throw new XMLParseException("invalid local port registry number: " + portString + "!");
            }
        } else
        {
            localRegistryLocation = new RegistryLocation(InetUtility.getHostName());
        }

        String centralHostName = registryElement.getAttributeValue(TAG_REGISTRY_ATTRIBUTE_CENTRAL_HOSTNAME);
        // map local host
        if (centralHostName != null)
        {
            // "localhost" in any letter case is replaced by InetUtility's host name, so the stored
            // central location carries that name.
            if (centralHostName.toLowerCase().equals("localhost"))
            {
                centralHostName = InetUtility.getHostName();
            }
        }
        if (centralHostName == null)
        {
            throw new XMLParseException("no registry central hostname found!");
        }
        // Defaults to the standard RMI registry port, 1099, when centralPort is absent.
        int centralPort = Registry.REGISTRY_PORT;
        portString = registryElement.getAttributeValue(TAG_REGISTRY_ATTRIBUTE_CENTRAL_PORT);
        if (portString != null)
        {
            try
            {
                centralPort = Integer.parseInt(portString);
            } catch (NumberFormatException ex)
            {
                throw new XMLParseException("invalid central port registry number: " + portString + "!");
            }
        }
        // For example, centralHostname="localhost" without centralPort gives a location of the
        // local host name and port 1099.
        centralRegistryLocation = new RegistryLocation(centralHostName, centralPort);
    }

    public SystemApplication getSystemApplication()
            throws DescriptorParseException
    {
        // Builds a new SystemApplication on each call. It needs the system application descriptor
        // to be set, as fill does.
        return getSystemApplicationDescriptor().toSystemApplication();
    }

    public List getApplicationDescriptors()
    {
        return applicationDescriptors;
    }

    /**
     * Copies the entries into the existing list, so repeated calls accumulate and the argument
     * list itself is not kept.
     */
    public void setApplicationDescriptors(final List applicationDescriptors)
    {
        this.applicationDescriptors.addAll(applicationDescriptors);
    }

    public List getApplications()
            throws DescriptorParseException
    {
        // Converts the descriptors in list order. The first DescriptorParseException propagates,
        // and the applications built so far are dropped.
        List apps = new ArrayList();
        for (Iterator it = getApplicationDescriptors().iterator(); it.hasNext();)
        {
            ApplicationDescriptor appDesc = (ApplicationDescriptor) it.next();
            Application application = appDesc.toApplication();
            apps.add(application);
        }
        return apps;
    }

    public RegistryLocation getCentralRegistryLocation()
    {
        return centralRegistryLocation;
    }

    public RegistryLocation getLocalRegistryLocation()
    {
        return localRegistryLocation;
    }

    public LocalLoggerDescriptor getLocalLoggerDescriptor()
    {
        return localLoggerDescriptor;
    }

    public boolean isShowGUI()
    {
        return showGUI;
    }

    public void setShowGUI(boolean showGUI)
    {
        this.showGUI = showGUI;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public List getClusterSpaceDescriptors()
    {
        return clusterSpaceDescriptors;
    }

    public List getClusterEventRegistryDescriptors()
    {
        return clusterEventRegistryDescriptors;
    }

    public void setClusterEventRegistryDescriptors(List clusterEventRegistryDescriptors)
    {
        // Replaces the list reference instead of appending, unlike setApplicationDescriptors.
        // Later changes the caller makes to that list are seen here.
        this.clusterEventRegistryDescriptors = clusterEventRegistryDescriptors;
    }

    public boolean isExitVMOnNodeShutdown()
    {
        return exitVMOnNodeShutdown;
    }

    public void setExitVMOnNodeShutdown(boolean exitVMOnNodeShutdown)
    {
        this.exitVMOnNodeShutdown = exitVMOnNodeShutdown;
    }

    /** returns relevant prefixes for cluster subobject cleaning
     * @return
     */
    public static String[] getClusterSubobjectPrefixes()
    {
        // A new three-element array is built on each call, so a caller changing it does not affect
        // other callers.
        String[] prefixes = new String[3];
        prefixes[0] = "Janet.clusterSpace.";
        prefixes[1] = "Janet.clusterEventRegistry.";
        prefixes[2] = "Janet.localClusterEventRegistry.";
        return prefixes;
    }

    public void visit(Map values)
    {
        // The system application descriptor is visited before the applications, which follow in
        // list order. It must be set, or this dereference fails.
        systemApplicationDescriptor.visit(values);
        for (Iterator it = applicationDescriptors.iterator(); it.hasNext();)
        {
            ApplicationDescriptor desc = (ApplicationDescriptor) it.next();
            desc.visit(values);
        }
    }

    public int getClearTextTabAfterLines()
    {
        return clearTextTabAfterLines;
    }

    public boolean isEnableApplicationArbitrator()
    {
        return enableApplicationArbitrator;
    }

    public boolean isEnableSystemArbitrator()
    {
        return enableSystemArbitrator;
    }
}
