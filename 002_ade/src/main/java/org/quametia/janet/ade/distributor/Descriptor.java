/*
 * Holds the distributor's configuration, read from a JDOM element. create builds an instance, and
 * fill reads the sharing and balancing child elements; any absent element or attribute keeps its
 * default. Only sharingDelay and disableEviction are read from XML, while the other eviction flags
 * start false and change only through their setters. The fields are volatile, so a value set by
 * one thread is seen by threads that read it afterwards.
 */
package org.quametia.janet.ade.distributor;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.xml.XMLParseException;
import org.jdom.Element;

public class Descriptor {
  public static final String TAG_SHARING_DISTRIBUTOR = "sharingDistributor";
  public static final String TAG_SHARING_DISTRIBUTOR_DELAY = "delayLastConsideredNode";
  public static final String TAG_BALANCING = "balancing";
  public static final String TAG_DISABLE_EVICTION = "disableEviction";
  public static final String TAG_EVICT_COMMANDS_IF_CPU_LOAD_ABOVE = "evictCommandsIfNonJanetCPULoadAbovePercent";

  /**
   * -1 marks that no sharing delay was configured.
   */
  protected volatile long sharingDelay = -1;
  protected volatile boolean disableEviction = false;
  protected volatile boolean disableFullEviction = false;
  protected volatile boolean disablePartialEviction = false;
  protected volatile boolean disableNodesWithQSC0Exist = false;
  protected volatile boolean disableNodeDroppedToQSC1 = false;

  /**
   * @param root is the root element of the descriptor.
   * @return Descriptor with all elements filled out, except the fields <code>evict..</code> that are empty.
   * @exception XMLParseException error while parsing the configuration.
   */
  public static Descriptor create(Element root) throws XMLParseException {
    Descriptor desc = new Descriptor();
    desc.fill(root);
    return desc;
  }
  /**
   * The order does not matter, because the two readers touch different fields.
   */
  protected void fill(Element root) {
    fillDistributorSharing(root);
    fillDistributorBalancing(root);
  }
  protected void fillDistributorBalancing(Element root) {
    Element balancingElement = root.getChild (TAG_BALANCING);
    if (balancingElement == null) return;

    // The value is matched case-insensitively: "TRUE" sets the flag, "False" clears it, and any
    // other value such as "yes" leaves the current value.
    String disableEvictionString = balancingElement.getAttributeValue(TAG_DISABLE_EVICTION);
    if (disableEvictionString != null) {
      disableEvictionString = disableEvictionString.toLowerCase();
      if (disableEvictionString.equals("true")) this.disableEviction = true;
      if (disableEvictionString.equals("false")) this.disableEviction = false;
    }
  }

  protected void fillDistributorSharing(Element root) {
    Element distributorSharingElement = root.getChild (TAG_SHARING_DISTRIBUTOR);
    if (distributorSharingElement == null) return;

    // A missing element, a missing attribute or a null from toInteger returns early and keeps
    // sharingDelay at -1; for example, delayLastConsideredNode="500" gives 500.
    String sharingDelayString = distributorSharingElement.getAttributeValue (TAG_SHARING_DISTRIBUTOR_DELAY);
    if (sharingDelayString == null) return;

    Integer delayInt = StringUtility.toInteger (sharingDelayString);
    if (delayInt == null) return;

    // The value is widened from the parsed Integer, so it is limited to the int range.
    this.sharingDelay = delayInt.longValue();
  }
  public long getSharingDelay() { return sharingDelay; }
  public boolean isDisableEviction() {
    return disableEviction;
  }
  public boolean isDisableFullEviction() {
    return disableFullEviction;
  }
  /**
   * fill never touches this flag, so only callers of this setter change it.
   */
  public void setDisableFullEviction(boolean disableFullEviction) {
    this.disableFullEviction = disableFullEviction;
  }
  public boolean isDisableNodeDroppedToQSC1() {
    return disableNodeDroppedToQSC1;
  }
  public void setDisableNodeDroppedToQSC1(boolean disableNodeDroppedToQSC1) {
    this.disableNodeDroppedToQSC1 = disableNodeDroppedToQSC1;
  }
  public boolean isDisableNodesWithQSC0Exist() {
    return disableNodesWithQSC0Exist;
  }
  public void setDisableNodesWithQSC0Exist(boolean disableNodesWithQSC0Exist) {
    this.disableNodesWithQSC0Exist = disableNodesWithQSC0Exist;
  }
  public boolean isDisablePartialEviction() {
    return disablePartialEviction;
  }
  public void setDisablePartialEviction(boolean disablePartialEviction) {
    this.disablePartialEviction = disablePartialEviction;
  }
  public void setDisableEviction(boolean disableEviction) {
    this.disableEviction = disableEviction;
  }
}
