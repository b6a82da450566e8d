/*
 * Attacher that treats the stored object as a List and appends the attachment to it.
 */
package org.quametia.janet.cas.spaces;

import java.io.Serializable;
import java.util.List;

public class ListAttacher implements ISerializableAttacher, Serializable {

	public void attach(Serializable arg, Serializable obj) {
		List list = (List) obj;
		// The stored object must be a List. Any other type throws ClassCastException, and a null
		// stored object throws NullPointerException.
		list.add(arg);
	}

}
