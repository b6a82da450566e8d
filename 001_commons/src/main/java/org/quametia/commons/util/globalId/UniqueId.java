/*
 * Serializable value object wrapping one string id. Equality and hash code follow that string, so
 * value must be non-null before either is used.
 */
package org.quametia.commons.util.globalId;

import java.io.Serializable;

public class UniqueId implements Serializable {
    protected String value = null;

    private UniqueId() {
    }


    public UniqueId(String value) {

        this.value = value;
    }

    public boolean equals(Object obj) {

        if (obj == this)
            return true;

        if (obj instanceof UniqueId) {
            UniqueId argId = (UniqueId)obj;

            return value.equals(argId.value);
        }

        return false;
    }

    public String toString() {

        // Appends {value="…"} to Object's default class-and-hash text.
        StringBuffer printString = new StringBuffer(super.toString());

        printString.append(new StringBuffer().append("{value=\"").append(value).append("\"}").toString());

        return printString.toString();
    }

    public String getValue() {

        return value;
    }

    public int hashCode() {

        return value.hashCode();
    }
}
