/*
 * Detacher that treats the stored object as a List and removes its first element.
 */
package org.quametia.janet.cas.spaces;

import java.io.Serializable;
import java.util.List;

public class ListDetacher implements ISerializableDetacher, Serializable {

	public Serializable detach(Serializable obj) {
		List list = (List) obj;
		// Takes from the front: for a list [a, b] it returns a and leaves [b]. On an empty list,
		// remove(0) throws IndexOutOfBoundsException.
		return (Serializable) list.remove(0);
	}

}
