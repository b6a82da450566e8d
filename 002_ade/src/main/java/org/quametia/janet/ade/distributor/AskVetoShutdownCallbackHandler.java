/*
 * Answers a shutdown query for the distributor: askMustVeto asks the anchor for its connected
 * workstation names and returns a Result holding a warning text while any remain, or an empty
 * Result once none do.
 */
package org.quametia.janet.ade.distributor;

import java.util.List;

import org.quametia.commons.Result;
import org.quametia.commons.events.AbstractVetoableCallbackHandler;
import org.quametia.commons.events.Event;

public class AskVetoShutdownCallbackHandler extends AbstractVetoableCallbackHandler {
  protected static final String SYSTEM_NAME = "Distributor";
  protected DistributorAnchor anchor = null;

  public AskVetoShutdownCallbackHandler() {
    super(SYSTEM_NAME);
  }

  public AskVetoShutdownCallbackHandler(DistributorAnchor anchor) {
    super(SYSTEM_NAME);
    this.anchor = anchor;
  }

  /*
   * @see org.quametia.commons.events.AbstractVetoableCallbackHandler#askMustVeto(org.quametia.commons.events.Event)
   */
  public Result askMustVeto(Event event) {
    List workstationNames = anchor.getWorkstationNames();
    // Even one connected name, such as a single workstation still linked to its observer, yields
    // the warning text; an empty list falls through to the empty Result.
    if (!workstationNames.isEmpty()) {
      StringBuffer text = new StringBuffer();
      text.append("Distributor still connected with nodes! You need to disconnect all executors\n");
      text.append("from their observers before you can shutdown the distributor.\n\n");
      text.append("Ignoring this message will result in socket connections between nodes\n");
      text.append("not to be closed propperly causing RMI exceptions.");
      return new Result(text.toString());
    }
    return new Result();
  }
}
