/*
 * Common abstract base for the node's command interpreters; it adds nothing to IInterpreter.
 */
package org.quametia.janet.cas.node.interpreters;

import org.quametia.janet.cas.scheduling.IInterpreter;

public abstract class NodeInterpreter implements IInterpreter
{

  
  public NodeInterpreter()
  {
  }
  
}
