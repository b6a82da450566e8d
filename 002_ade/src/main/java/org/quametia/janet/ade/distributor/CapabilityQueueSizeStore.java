package org.quametia.janet.ade.distributor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps three Hashtables in step: node sets per capability, capability sets per node, and queue
 * sizes keyed "capability.node". Hashtable rejects null keys and values, so null names or sizes
 * throw.
 */
public class CapabilityQueueSizeStore {
  /**
   * One entry per capability, listing all workstations.<br>
   * A capabilityPath->Set of workstation names.
   */
  protected Map nodesByCapability = new Hashtable();
  /**
   * One entry per workstation, listing all capabilities.
   * A workstationName->Set of capabilityPaths.
   */
  protected Map capabilitiesByNode = new Hashtable();
  /** Key to the task queue sizes by capability and host name combination.<br>
   * capabilityName.workstationName->org.quametia.commons.number.Long task queue size
   */
  protected Map queueSizeByCapabilityAndNode = new Hashtable();

  public CapabilityQueueSizeStore() {
    super();
  }

  protected void removeCapabilitiesNotInUse(Map queuesByCapability, String nodeName) {
    List unusedCapabilities = new ArrayList();
    // first find difference between current set of capabilities of the node
    // and the set used by the distributor
    Set currentCapabilities = (Set) this.capabilitiesByNode.get(nodeName);
    // A node that has never been updated has no set, so there is nothing to remove.
    if (currentCapabilities != null) {
      Iterator it = currentCapabilities.iterator();
      while(it.hasNext()) {
        String capabilityPath = (String) it.next();
        if (queuesByCapability.containsKey(capabilityPath) == false) {
          // Collected first and removed later, because removing from currentCapabilities while
          // iterating it would throw ConcurrentModificationException.
          unusedCapabilities.add(capabilityPath);
        }
      }
    }
    // then remove the capability from all copies,
    // because it is not longer in use by this node.
    Iterator it = unusedCapabilities.iterator();
    while(it.hasNext()) {
      String unusedCapability = (String) it.next();
      Set nodes = (Set) this.nodesByCapability.get (unusedCapability);
      if (nodes != null) {
        // The emptied set stays in nodesByCapability, so getNodes then returns an empty set rather
        // than a fresh one.
        nodes.remove(nodeName);
      }
      Set capabilities = (Set) this.capabilitiesByNode.get (nodeName);
      if (capabilities != null) {
        capabilities.remove (unusedCapability);
      }
      // remove queue size information
      this.queueSizeByCapabilityAndNode.remove(unusedCapability+"."+nodeName);
    }
  }

  /**
   * Removes old entries and adds the new ones. Puts the updatd queue sizes into the store.
   * @param queuesByCapability Map containing all key capability path names containing task queue size org.quametia.commons.number.Long objects.
   * @param nodeName name of the node as declared by the node tag org.quametia.janet.cas.util.AgentTags.NodeNameTag.
   */
  public void update(Map queuesByCapability, String nodeName) {
    // Removal must run first. Inserting alone never drops a capability that is missing from the
    // new report. With an empty map, all of the node's capabilities go, but an empty set stays for
    // the node.
    removeCapabilitiesNotInUse(queuesByCapability, nodeName);
    insertCapabilitiesInUse (queuesByCapability,nodeName);
  }
  /**
   * Removes all entries for the node (technically it remove the set of associated capabilities of the node).
   * @param nodeName nodeName to remove.
   */
  public void removeEntries(String nodeName) {
    // Taking the set out of the map first means the loop below iterates a detached set and can't
    // hit concurrent modification.
    Set capabilities = (Set) this.capabilitiesByNode.remove (nodeName);
    if (capabilities == null || capabilities.isEmpty()) {
      return;
    }
    Iterator it = capabilities.iterator();
    while(it.hasNext()) {
      String capabilityPath = (String) it.next();
      Set nodes = (Set) this.nodesByCapability.get(capabilityPath);
      if (nodes != null) {
        nodes.remove(nodeName);
      }
      // remove queue size information
      this.queueSizeByCapabilityAndNode.remove(capabilityPath+"."+nodeName);
    }
  }
  /**
   * Again inserts the capabilities of queuesByCapability in the local map of capabilities,
   * however this time inserts also the names of the nodes in to the switched map.
   * @param queuesByCapability Map containing all key capability path names containing task queue size org.quametia.commons.number.Long objects.
   * @param nodeName name of the node as declared by the node tag org.quametia.janet.cas.util.AgentTags.NodeNameTag.
   */
  protected void insertCapabilitiesInUse (Map queuesByCapability, String nodeName) {
    Iterator it = queuesByCapability.entrySet().iterator();
    // add the capabilties to the set of capabilities that belong to the node
    while(it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      String capabilityPath = (String) entry.getKey();
      org.quametia.commons.number.Long queueSize = (org.quametia.commons.number.Long) entry.getValue();
      // add workstationNames to the list of known workstations for the capability
      Set nodes = (Set) this.nodesByCapability.get(capabilityPath);
      if (nodes == null) {
        nodes = new HashSet();
        this.nodesByCapability.put (capabilityPath, nodes);
      }
      // Sets ignore duplicates, so repeated updates with the same capability don't grow the sets.
      nodes.add(nodeName);
      // add the capabilities to the list of known capabilities for a workstation.
      Set capabilities = (Set) this.capabilitiesByNode.get(nodeName);
      if (capabilities == null) {
        capabilities = new HashSet();
        this.capabilitiesByNode.put(nodeName, capabilities);
      }
      capabilities.add(capabilityPath);
      // Overwrites the previous size, for example "cpu.ws1" going from 3 to 5. A null size makes
      // Hashtable.put throw.
      this.queueSizeByCapabilityAndNode.put(capabilityPath+"."+nodeName, queueSize);
    }
  }

  /**
   * Returns all capabilities of the node nodeName.
   * @param nodeName name of the node we want to know the capabilities of.
   * @return Set of capability path names.
   */
  public Set getCapabilities (String nodeName) {
    // When the node is known, this returns the live internal set, so changes by callers alter the
    // store. The empty fallback is not stored.
    Set capabilities = (Set) this.capabilitiesByNode.get(nodeName);
    if (capabilities == null) {
      capabilities = new HashSet();
    }
    return capabilities;
  }
  /**
   * Returns all nodes of the capability capabilityPath.
   * @param capabilityPath name of the capability we want to get all nodes of.
   * @return Set of node names as declared by the node tag org.quametia.janet.cas.util.AgentTags.NodeNameTag.
   */
  public Set getNodes (String capabilityPath) {
    // Same rule as getCapabilities: it returns the live set when present and an unstored empty set
    // otherwise.
    Set nodes = (Set) this.nodesByCapability.get(capabilityPath);
    if (nodes == null) {
      nodes = new HashSet();
    }
    return nodes;
  }
  /**
   * Returns the latest sent task queue size of the capability on the node
   * <code>nodeName</code> that is stored in the store.
   * @param  nodeName name of the node as declared by the node tag org.quametia.janet.cas.util.AgentTags.NodeNameTag.
   * @param  capabilityPath The capability name for which the size is wanted.
   * @return the size of the task queue for the capability capabilityPath at the node nodeName or
   * zero if no entry exists.
   */
  public int getQueueSize (String nodeName, String capabilityPath) {
    // key is combination capabilityPath,nodeName
    org.quametia.commons.number.Long queueSize = (org.quametia.commons.number.Long) this.queueSizeByCapabilityAndNode.get(capabilityPath+"."+nodeName);
    // A pair never reported, or already removed, reads as 0, the same as an empty queue.
    if (queueSize == null) {
      return 0;
    }
    else {
      // The cast narrows to int, so a size beyond the int range does not come back unchanged.
      return (int) queueSize.longValue();
    }
  }
}
