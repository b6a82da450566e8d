package org.quametia.janet.ade.observer.gui;

import java.util.Map;

/**
 * Implemented by view controllers for observer nodes.
 */
public interface IDisplayController {
    
    /**
     * The map is passed untyped; implementations cast keys and values themselves.
     */
    public void displayValues(Map values);
}
