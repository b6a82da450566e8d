/*
 * Records the inputs and results of choosing the heaviest loaded node and capability, and renders
 * them through DecisionInformation.printOn, which puts the newest text at the top. Callers fill it
 * through the constructor and setters. printOnPrim then writes one tab-indented section per filled
 * field in a fixed order, skipping any field that is empty or null. List and map setters copy
 * their argument, so later changes by the caller do not show.
 */
package org.quametia.janet.ade.distributor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HeaviestLoadedNodeDecisionInformation extends DecisionInformation{
  /**
   * Every list entry must be a String, because printOnString casts each element to String.
   */
  protected List nodeNamesToConsider = new ArrayList();
  protected String heaviestLoadedNodeName = null;
  protected List capabilityPathNames = new ArrayList();
  protected String heaviestLoadedCapabilityName = null;
  /**
   * Stays null until setCQSByCapabilityName is called; keys must be Strings and values Integers
   * for printing to work.
   */
  protected Map cqsByCapabilityName = null;
  protected String nodeNameDroppedToQSC1 = null;

  protected List candidateNodeNamesWithRequiredCapabilities = new ArrayList();

  public HeaviestLoadedNodeDecisionInformation() {
    super();
  }
  /**
   * The argument must not be null; its elements are copied, so the caller may reuse the list.
   */
  public HeaviestLoadedNodeDecisionInformation(List nodeNamesToConsider) {
    this.nodeNamesToConsider.addAll(nodeNamesToConsider);
  }
  public void setHeaviestLoadedNodeName(String heaviestLoadedNodeName) {
    this.heaviestLoadedNodeName = heaviestLoadedNodeName;
  }
  /**
   * Appends rather than replaces, so calling it twice keeps the names from both lists, duplicates
   * included.
   */
  public void setCapabilitiesOfHeaviestLoadedNode (List capabilityPathNames) {
    this.capabilityPathNames.addAll(capabilityPathNames);
  }
  public void setHeaviestLoadedCapabilityName(String heaviestLoadedCapabilityName) {
    this.heaviestLoadedCapabilityName = heaviestLoadedCapabilityName;
  }
  public void setCQSByCapabilityName (Map cqsByCapabilityName) {
    // Copied into a Hashtable, which throws NullPointerException for a null argument or for any
    // null key or value.
    this.cqsByCapabilityName = new Hashtable(cqsByCapabilityName);
  }
  /*
   * @see DecisionInformation#printOnPrim(java.lang.StringBuffer, java.lang.String)
   */
  protected void printOnPrim(StringBuffer text, String tab) {
    // Sections appear in this order: considered nodes, candidates, capability paths, node,
    // capability and queue sizes, each ending with a newline.
    printNodeNamesAboveQSC1(text,tab);
    printCandidateNodeNamesWithRequiredCapabilities(text,tab);
    printCapabilityPathNames(text,tab);
    printHeaviestLoadedNodeName(text,tab);
    printHeaviestLoadedCapabilityName(text,tab);
    printCQSByCapabilityName(text, tab);
  }
  protected void printNodeNamesAboveQSC1(StringBuffer text, String tab) {
    if (this.nodeNamesToConsider.isEmpty()) return;
    text.append (tab);
    text.append ("Considered nodes for eviction with QSC >= 2: ");
    printOnString (text, this.nodeNamesToConsider);
  }
  protected void printCapabilityPathNames(StringBuffer text , String tab) {
    if (this.capabilityPathNames.isEmpty()) return;
    text.append (tab);
    text.append ("Capability path names: ");
    printOnString (text, this.capabilityPathNames);
  }
  protected void printHeaviestLoadedNodeName(StringBuffer text, String tab) {
    if (this.heaviestLoadedNodeName == null) return;
    text.append (tab);
    text.append ("Heaviest loaded node: "+this.heaviestLoadedNodeName+"\n");
  }
  protected void printHeaviestLoadedCapabilityName(StringBuffer text, String tab) {
    if (this.heaviestLoadedCapabilityName == null) return;
    text.append (tab);
    text.append ("Heaviest loaded capability: "+this.heaviestLoadedCapabilityName+"\n");
  }
  protected void printCQSByCapabilityName(StringBuffer text, String tab) {
    if(this.cqsByCapabilityName == null || this.cqsByCapabilityName.isEmpty()) return;
    text.append (tab);
    // The header names the heaviest loaded node, so the queue sizes that follow read as belonging
    // to that node.
    text.append ("CQS on "+this.heaviestLoadedNodeName+" by capability: ");
    printOnStringAssocStringInteger(text, this.cqsByCapabilityName);
  }
  protected void printNodeNameDroppedToQSC1(StringBuffer text, String tab) {
    if (this.nodeNameDroppedToQSC1 == null) return;
    text.append (tab);
    text.append ("Node dropped to QSC1: "+this.nodeNameDroppedToQSC1+"\n");
  }
  protected void printCandidateNodeNamesWithRequiredCapabilities(StringBuffer text, String tab) {
    if (this.candidateNodeNamesWithRequiredCapabilities.isEmpty()) return;
    text.append (tab);
    text.append ("Candidate eviction nodes with QSC >= 2: ");
    printOnString (text, this.candidateNodeNamesWithRequiredCapabilities);
  }
  /**
   * Copies the set into the list in the set's iteration order, appending to any names already
   * held.
   */
  public void setCandidateNodeNamesWithRequiredCapabilities(Set candidateNodeNamesWithRequiredCapabilities) {
    this.candidateNodeNamesWithRequiredCapabilities.addAll(candidateNodeNamesWithRequiredCapabilities);
  }
  protected void printHeaviestLoadedNodeNameWithCapabilityName(StringBuffer text, String tab) {
    // Both missing values are reported before returning, because each check only clears success
    // instead of returning at once.
    boolean success = true;
    if (this.heaviestLoadedNodeName == null) {
      text.append (tab);
      text.append ("No heavily loaded node found!");
    success = false;
    }
    if  (this.heaviestLoadedCapabilityName == null) {
      text.append (tab);
      text.append ("No heavily loaded capability found!");
    success = false;
    }
    if (success == false) return;

    text.append (tab);
    text.append ("Heaviest loaded capability: "+this.heaviestLoadedCapabilityName+" on "+this.heaviestLoadedNodeName+"\n");
  }
}
