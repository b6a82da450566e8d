package org.quametia.janet.ade.distributor;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.quametia.commons.util.swing.TextAreaPanelController;

public abstract class DecisionInformation {

  public void printOn(TextAreaPanelController freeText ) {
    String tab = "     ";
    StringBuffer text = new StringBuffer();
    printOnPrim(text, tab);
    // Inserting at position 0 puts the newest block above the older text.
    freeText.insert(text.toString(), 0);
  }
  /**
   * @param      text represents the text field in which the items are to
   * be written. Ensure that the text is in reverse order, i.e. a new entry
   * appears on to of the old one.
   * @param      tab used as tabulator string.
   */
  protected abstract void printOnPrim(StringBuffer text, String tab);
  protected void printOnString(StringBuffer text, List list) {
    Iterator it = list.iterator();
    // An empty list writes nothing at all, not even "[]". Elements must be Strings or the cast
    // throws.
    if (it.hasNext()) text.append("[");
    while(it.hasNext()) {
      String string = (String) it.next();
      text.append (string);
      if (it.hasNext()) text.append (", ");
      else text.append ("].\n");
    }
  }
  /**
   * Keys must be Strings and values Integers. For example {a->1, b->2} prints "[a->1, b->2].\n",
   * in the map's iteration order.
   */
  protected void printOnStringAssocStringInteger(StringBuffer text, Map map) {
    Iterator it = map.entrySet().iterator();
    if (it.hasNext()) text.append("[");
    while(it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      String string = (String) entry.getKey();
      Integer value = (Integer) entry.getValue ();
      text.append (string+"->"+value.toString());
      if (it.hasNext()) text.append (", ");
      else text.append ("].\n");
    }
  }

}
