/*
 * Builds the descriptor of the node's system application from an XML element, fixing its name to
 * SYSTEM and tying its CORE capability to the single agent SYSTEM_AGENT. createSysAppDesc rejects
 * a null element and leaves the parsing to the inherited fill, which the overrides here adjust.
 * After the inherited capability parsing, fillCapabilities adds SYSTEM_AGENT to CORE, calls
 * checkHasAgents on every other capability and then runs checkValidity. Events get the agent path
 * CORE.SYSTEM_AGENT, which names that injected agent.
 */
package org.quametia.janet.cas.node;

import java.util.Iterator;

import org.quametia.commons.util.xml.XMLParseException;
import org.jdom.Element;

public class SystemApplicationDescriptor extends ApplicationDescriptor {

    public final static String XMLNodeTag = "systemApplication";
    public static final String NAME = "SYSTEM";
    public static final String AGENT_NAME = "SYSTEM";
    
    public static SystemApplicationDescriptor createSysAppDesc(Element element) throws XMLParseException {

        // A null element means the system application section is absent, and that is reported as a
        // parse error.
        if (element == null)
            throw new XMLParseException("no system application specified!");

        SystemApplicationDescriptor desc = new SystemApplicationDescriptor();
        desc.fill(element);

        return desc;
    }

    //
    // System Application descriptor doesn't contain any agent specific information
    // (except for the core capability) as the core capability must contain the 
    // system agent.
    //
    protected void checkValidity() throws XMLParseException {
        
        // Only the first capability named CORE is checked; the loop stops at it.
        Iterator it = this.getCapabilityDescriptors().iterator();
        
        CapabilityDescriptor coreCap = null;

        while (it.hasNext())
        {
            CapabilityDescriptor capDesc = (CapabilityDescriptor)it.next();
            
            if (capDesc.getName().equals("CORE"))
            {
                coreCap = capDesc;
                break;
            }
        }

        if (coreCap == null)
            throw new XMLParseException("no CORE capability defined for system application!");
        
        // Example: a CORE capability with no agents in the XML holds one agent, SYSTEM_AGENT,
        // after fillCapabilities. That passes this check and the next one.
        if (coreCap.getAgentNames().size() == 0)
            throw new XMLParseException("no agent specified for CORE capability of system application!");
        
        // Example: if the XML also lists one agent for CORE, fillCapabilities adds SYSTEM_AGENT as
        // a second agent, the size is 2, and parsing fails here.
        if (coreCap.getAgentNames().size() > 1)
            throw new XMLParseException("no user defined agents allowed for CORE capability of system application!");
    }
    
    protected void fillCapabilities(Element element) throws XMLParseException {
        
        super.fillCapabilities(element);
        
        Iterator it = this.getCapabilityDescriptors().iterator();
        
        while (it.hasNext())
        {
            CapabilityDescriptor capDesc = (CapabilityDescriptor)it.next();
            
            // The system agent is injected rather than read from XML. CORE is exempt from
            // checkHasAgents because its agent comes from here.
            if (capDesc.getName().equals("CORE"))
                capDesc.addAgentName("SYSTEM_AGENT");
            else
                capDesc.checkHasAgents();
        }
        
        // Validation runs only after the injection, so a CORE left empty in the XML still passes.
        this.checkValidity();
    }

    protected boolean isMustHaveAgentsDefined() {
        return false;
    }

    protected void setName(Element element) {
        // The element is ignored, so any name given in the XML is replaced by SYSTEM.
        this.setName(SystemApplicationDescriptor.NAME);
    }

    protected EventDescriptor createEventDescriptor(Element eventNode) throws XMLParseException {
        
        EventDescriptor desc = EventDescriptor.createNoAgent(eventNode);  // system application events are not allowed to define agents!
        // The path matches the CORE capability and the SYSTEM_AGENT name injected in
        // fillCapabilities.
        desc.setAgentPathString("CORE.SYSTEM_AGENT");
        
        return desc;
    }
}
