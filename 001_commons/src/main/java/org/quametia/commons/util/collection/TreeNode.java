/*
 * Builds a tree where each node keeps a value, its parent and an ordered list of children;
 * addChild wraps a value in a new child node, while addChildTree attaches an existing subtree.
 * visit walks depth-first, calling the visitor on a node before its children. visitorObject holds
 * any object set through its accessor and is not touched by visit.
 */
package org.quametia.commons.util.collection;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TreeNode {
	
	protected Object value = null;
	
	protected Object visitorObject = null;
	
	protected TreeNode parent = null;
	
	protected List children = new LinkedList();
	
	public TreeNode() {
		
	}
	
	public TreeNode(Object value) {
		this.value = value;
	}
	
	public TreeNode(TreeNode parent, Object value) {
		this.parent = parent;
		this.value = value;		
	}
	
	public Object getValue() {
		return this.value;
	}
	
	public List getChildren() {
		return this.children;
	}
	
	public TreeNode addChild(Object child) {
		TreeNode node = new TreeNode(this, child);
		this.children.add(node);  
		return node;
	}
	
	public void addChildren(List children) {
		for (Iterator it = children.iterator(); it.hasNext();) {
			addChild(it.next());
		}
	}
	
	public TreeNode addChildTree(TreeNode child) {
		// The child is not removed from a previous parent's list, so attaching a node that already
		// has a parent leaves it listed under both.
		child.parent = this;
		this.children.add(child);
		return child;
	}
	
	public void visit(IVisitor visitor) {
		visitor.accept(this);

		for (Iterator it = getChildren().iterator();it.hasNext();) {
			TreeNode node = (TreeNode)it.next();
			node.visit(visitor);
		}
	}
	
	public Object getVisitorObject() {
		return this.visitorObject;
	}
	
	public void setVisitorObject(Object visitorObject) {
		this.visitorObject = visitorObject;
	}
	
	public TreeNode getParent() {
		return this.parent;
	}
}
