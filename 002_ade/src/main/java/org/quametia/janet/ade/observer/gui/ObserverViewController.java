package org.quametia.janet.ade.observer.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.quametia.commons.util.swing.TextAreaPanelController;

/**
 * Management of ADE observer view
 */
public class ObserverViewController implements IDisplayController
{
    public static final int TextAreaIndentation = 5;
    
    protected TextAreaPanelController textArea = null;
    /**
     * Process names of the table's header, in header order.
     */
    protected List processNames = new ArrayList();
    
    //  Construction
    
    protected ObserverViewController()
    {
    }
    
    public ObserverViewController(TextAreaPanelController aTextArea)
    {
	this.textArea = aTextArea;
    }
    
    //  Interface IDisplayController
    
    /**
     * Map from process name to the CPU load by the process in percent. Each call adds a row below
     * a header of the process names, the newest row on top; other names start a new table.
     */
    public void displayValues(Map values)
    {
	List names = new ArrayList(new TreeSet(values.keySet()));
	if (!names.equals(processNames)) {
	    processNames = names;
	    textArea.setHeader(names, TextAreaIndentation);
	}
	List row = new ArrayList();
	Iterator it = names.iterator();
	while (it.hasNext()) {
	    row.add(values.get(it.next()));
	}
	textArea.insertBelowHeader(row);
    }
}
