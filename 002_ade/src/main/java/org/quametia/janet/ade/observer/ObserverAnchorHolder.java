package org.quametia.janet.ade.observer;

/**
 * Holds an observer anchor object for later retrieval.
 * 
 */
public class ObserverAnchorHolder {
  /**
   * Stays null when built through the protected no-argument constructor.
   */
  protected ObserverAnchor anchor = null;
  
  protected ObserverAnchorHolder() {
  }

  public ObserverAnchorHolder(ObserverAnchor anchor) {
    this.anchor = anchor;
  }
  
  
  public ObserverAnchor getAnchor() {
    return anchor;
  }
}
