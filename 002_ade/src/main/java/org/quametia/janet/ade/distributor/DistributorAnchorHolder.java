package org.quametia.janet.ade.distributor;

/**
 * Simple holder of a reference to the distributor anchor.
 */
public class DistributorAnchorHolder {
  protected DistributorAnchor anchor = null;
  /**
   * Leaves anchor null, so getAnchor returns null for holders built this way.
   */
  protected DistributorAnchorHolder() {
    super();
  }
  public DistributorAnchorHolder(DistributorAnchor anchor) {
    this.anchor = anchor;
  }
  public DistributorAnchor getAnchor() {
    return this.anchor;
  }
}
