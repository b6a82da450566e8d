/*
 * Marks a capability path for full eviction and adds no state to its base.
 */
package org.quametia.janet.ade.distributor;

import java.io.Serializable;

public class FullEvictionAssignment extends EvictionAssignment implements Serializable {
  protected FullEvictionAssignment() {
    super();
  }
  public FullEvictionAssignment(String capabilityPath) {
    super (capabilityPath);
  }
}
