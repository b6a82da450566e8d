package org.quametia.janet.ade.executor;

/**
 * Base for objects tied to an executor anchor. The protected constructor leaves anchor null.
 */
public abstract class AnchorHolder {

	// Observer executor anchor
	protected ExecutorAnchor anchor = null;

	protected AnchorHolder() {
		super();
	}
	/**
	 * @param anchor
	 */
	public AnchorHolder(ExecutorAnchor anchor) {
		super();
		this.anchor = anchor;
	}
	
	/**
	 * @return Returns the anchor.
	 */
	public ExecutorAnchor getAnchor() {
		return anchor;
	}
	
}
