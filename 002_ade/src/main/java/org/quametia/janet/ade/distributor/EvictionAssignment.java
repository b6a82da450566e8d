/*
 * Serializable base for eviction assignments that carries the capability path; the no-argument
 * constructor leaves the path null.
 */
package org.quametia.janet.ade.distributor;

import java.io.Serializable;

public abstract class EvictionAssignment implements Serializable {
  protected String capabilityPath = null;
  public EvictionAssignment() {
    super();
  }
  public EvictionAssignment(String capabilityPath) {
    this.capabilityPath = capabilityPath;
  }
  public String getCapabilityPath() { return this.capabilityPath; }
 }
