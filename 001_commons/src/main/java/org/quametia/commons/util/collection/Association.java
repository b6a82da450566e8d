/*
 * Key and value pair whose equality and hash both cover key and value, so it can serve as a
 * composite map key.
 */
package org.quametia.commons.util.collection;

import java.io.Serializable;

/**
 * A key and value pair; equal when both key and value are equal.
 */
public class Association implements Serializable {

	protected Object key = null;
	protected Object value = null;

	public Association(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null matches only null in each slot; a subclass such as StringAssociation with equal fields
	 * also counts as equal.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof Association)) return false;
		Association other = (Association) object;
		return (key == null ? other.key == null : key.equals(other.key))
			&& (value == null ? other.value == null : value.equals(other.value));
	}

	/**
	 * Key hash times 31 plus value hash, null counting 0: hashes 1 and 2 give 33.
	 */
	public int hashCode() {
		return (key == null ? 0 : key.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
	}

	public String toString() {
		return key + "=" + value;
	}
}
