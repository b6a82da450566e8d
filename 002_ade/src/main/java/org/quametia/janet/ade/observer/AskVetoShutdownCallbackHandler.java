/*
 * Answers shutdown queries by checking the observer anchor's list of connected nodes and returning
 * a warning text while any remain; ObserverAnchor registers one instance under the
 * ASK_VETO_SHUTDOWN event when it is constructed.
 */
package org.quametia.janet.ade.observer;

import java.util.List;

import org.quametia.commons.Result;
import org.quametia.commons.events.AbstractVetoableCallbackHandler;
import org.quametia.commons.events.Event;

/**
 * Vetoes a shutdown while the observer is still connected with nodes.
 * 
 */
public class AskVetoShutdownCallbackHandler extends AbstractVetoableCallbackHandler {

  protected static final String SYSTEM_NAME = "Observer";

  protected ObserverAnchor anchor = null;

  public AskVetoShutdownCallbackHandler() {
    super(SYSTEM_NAME);
  }

  public AskVetoShutdownCallbackHandler(String systemName) {
    super(systemName);
  }
  
  public AskVetoShutdownCallbackHandler(ObserverAnchor anchor) {
    super(SYSTEM_NAME);
    this.anchor = anchor;
  }

  public Result askMustVeto(Event event) {
    // getNodeNames returns a copy taken under the anchor's lock, so nodes added or removed
    // concurrently cannot disturb this check.
    List nodeNames = anchor.getNodeNames();
    if(!nodeNames.isEmpty()) {
      StringBuffer text = new StringBuffer();
      text.append("Observer still connected with nodes! You need to disconnect all executors\n");
      text.append("before you can shutdown the distributor.\n\n");
      text.append("Ignoring this message will result in socket connections between nodes\n");
      text.append("not to be closed propperly causing RMI exceptions.");
      return new Result(text.toString());
    }

    // With no connected nodes, an empty Result without a message is returned.
    return new Result();
  }

}
