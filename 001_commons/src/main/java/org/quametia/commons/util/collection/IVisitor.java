/*
 * Callback that TreeNode.visit invokes once for each node, a parent before its children.
 */
package org.quametia.commons.util.collection;

public interface IVisitor {
	
	public void accept(TreeNode node);
}
