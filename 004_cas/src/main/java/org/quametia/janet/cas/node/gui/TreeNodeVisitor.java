/*
 * Builds a Swing tree that mirrors a visited TreeNode structure, with each node labelled by its
 * String value. The first node accepted becomes the root, so parents must be visited before their
 * children.
 */
package org.quametia.janet.cas.node.gui;

import javax.swing.tree.DefaultMutableTreeNode;

import org.quametia.commons.util.collection.IVisitor;
import org.quametia.commons.util.collection.TreeNode;

public class TreeNodeVisitor implements IVisitor
{
  protected DefaultMutableTreeNode root = null;
  
  
  
  
  public TreeNodeVisitor()
  {
  }

  public void accept( TreeNode currentNode )
  {
    String nodeLabel = (String)currentNode.getValue();
    DefaultMutableTreeNode newVisitorNode = new DefaultMutableTreeNode( nodeLabel );
    // Stored on the source node so that its children can later find this Swing node as their
    // parent.
    currentNode.setVisitorObject( newVisitorNode );
    
    if ( this.root == null )
    {
      this.root = newVisitorNode;
      return;
    }
    
    DefaultMutableTreeNode visitorParent = (DefaultMutableTreeNode)currentNode.getParent().getVisitorObject();
    // Inserting at the current child count appends, so siblings keep their visit order.
    visitorParent.insert( newVisitorNode, visitorParent.getChildCount() );
    
  } // end method


  public DefaultMutableTreeNode getRootNode()
  {
    return this.root;
  }


  
}
