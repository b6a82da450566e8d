/*
 * Keeps a table that maps view labels to callback handlers, and shows each label in the node
 * view's list. A label must be added with addViewEntry before open can find it. open gives the
 * handler a parameter map with the node view's current location and size.
 */
package org.quametia.janet.cas.node.gui;

import java.util.Hashtable;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

import org.quametia.commons.events.ICallbackHandler;

public class NodeViewsRegistry
{
  public static final String LABEL = "NodeViewsRegistry";
  
  /**
   * Keys of the parameter map that open passes to each handler.
   */
  public static final String ViewLocation = "ViewLocation";
  public static final String ViewSize = "ViewSize";
  
  protected NodeViewController controller = null;
  protected NodeView view = null;
  
  protected Map viewOpenHandlersByViewLabel = new Hashtable();
    // maps viewLabel to ICallbackHandler
  
  
  
  
  protected NodeViewsRegistry()
  {
  }

  public NodeViewsRegistry( NodeViewController controller, NodeView view )
  {
    this.controller = controller;
    this.view = view;
  }

  public boolean addViewEntry( String viewLabel, ICallbackHandler signaledOnOpen )
  {
    // The lock makes the duplicate check and the insert one step, so two threads cannot both
    // register the same label.
    synchronized ( this.viewOpenHandlersByViewLabel )
    {
      if ( this.viewOpenHandlersByViewLabel.containsKey( viewLabel ) ) return false;
      
      this.viewOpenHandlersByViewLabel.put( viewLabel, signaledOnOpen );

      ListModel lm = view.getJListViews().getModel();
      // Works only if the list was built with a DefaultListModel; any other model fails this cast.
      DefaultListModel dlm = (DefaultListModel)lm;
      dlm.addElement( viewLabel );
      
    } // end synchronized
    
    return true;
    
  } // end method
  
  public boolean open( String viewLabel )
  {
    synchronized ( this.viewOpenHandlersByViewLabel )
    {
      ICallbackHandler h = (ICallbackHandler)this.viewOpenHandlersByViewLabel.get( viewLabel );
      if ( h == null ) return false;
      
      Map params = new Hashtable();
      
      params.put( ViewLocation, this.view.getLocation() );
      params.put( ViewSize,     this.view.getSize() );
      
      // The handler runs while the table is locked, so addViewEntry and open calls from other
      // threads wait until it returns.
      h.handle( params );
      
    } // end synchronized
    
    return true;
    
  } // end method
  
  
} // end class
