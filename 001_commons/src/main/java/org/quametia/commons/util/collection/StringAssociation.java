/*
 * Association limited to String key and value, getters narrowed to String.
 */
package org.quametia.commons.util.collection;

public class StringAssociation extends Association {

	public StringAssociation(String key, String value) {
		super(key, value);
	}

	public String getKey() {
		return (String) key;
	}

	public String getValue() {
		return (String) value;
	}
}
