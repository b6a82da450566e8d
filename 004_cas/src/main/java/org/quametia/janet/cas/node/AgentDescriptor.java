/*
 * Holds one agent's name and its executeWhenStarted setting, read from the attributes of an XML
 * element by create. The name attribute is required, and create throws XMLParseException when
 * StringUtility.isValid rejects it. The executeWhenStarted value is copied as given and stays null
 * when the attribute is absent.
 */
package org.quametia.janet.cas.node;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.xml.XMLParseException;
import org.jdom.Element;

public class AgentDescriptor extends Descriptor
{

  public static final String XMLExecuteWhenAppStartedTag    = "executeWhenStarted";
  public static final String XMLAgentNameTag    = "name";

  
  protected String           name                   = null;
  /**
   * Kept as the raw attribute text; nothing here interprets it.
   */
  protected String           executeWhenAppStarted  = null;







  public AgentDescriptor()
  {

  }

  public AgentDescriptor(String name)
  {
    this.name = name;
  }



  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }







  public static AgentDescriptor create(Element node) throws XMLParseException
  {
    AgentDescriptor desc = new AgentDescriptor();
    String value = node.getAttributeValue(XMLAgentNameTag);
    if (!StringUtility.isValid(value)) throw new XMLParseException ("no valid agent name specified!");
    desc.setName(value);
    desc.setExecuteWhenAppStarted(node.getAttributeValue(XMLExecuteWhenAppStartedTag));
    return desc;
  }

  public String getExecuteWhenAppStarted()
  {
    return executeWhenAppStarted;
  }

  public void setExecuteWhenAppStarted(String executeWhenAppStarted)
  {
    this.executeWhenAppStarted = executeWhenAppStarted;
  }



  
  
}
