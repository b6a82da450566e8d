package org.quametia.janet.ade.observer.gui;

import java.util.Map;

import org.quametia.commons.util.AssertUtility;

/**
 * Management of ADE observer view
 */
public class ObserverViewController implements IDisplayController
{
    public static final int TextAreaIndentation = 5;
    
    //  Interface IDisplayController
    
    /**
     * Map from process name to the CPU load by the process in percent.
     */
    public void displayValues(Map values)
    {
        AssertUtility.assertTrue("not yet implemented", false);
    }
}
