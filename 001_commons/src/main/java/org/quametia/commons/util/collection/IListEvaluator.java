/*
 * Supplies a List on demand; ListHolder implements it by returning its stored list.
 */
package org.quametia.commons.util.collection;

import java.util.List;

public interface IListEvaluator {
	public List get();
}
