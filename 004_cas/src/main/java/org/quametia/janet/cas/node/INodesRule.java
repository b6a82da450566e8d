/*
 * Rule that evaluates a node to a set whose element type is not declared.
 */
package org.quametia.janet.cas.node;

import java.util.Set;

public interface INodesRule
{
	public Set evaluate(Node node);
}
