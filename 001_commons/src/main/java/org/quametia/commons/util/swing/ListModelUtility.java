/*
 * Tells whether a Swing ListModel holds an element, scanning indexes from 0, as ListModel has no
 * contains.
 */
package org.quametia.commons.util.swing;

import javax.swing.ListModel;

public class ListModelUtility {

    private ListModelUtility() {
    }


    public static boolean contains(ListModel model, Object object) {

        for (int i = 0; i < model.getSize(); i++) {
            Object element = model.getElementAt(i);
            // A null object matches only null slots; otherwise object.equals decides.
            if (object == null ? element == null : object.equals(element)) return true;
        }
        return false;
    }
}
