/*
 * Holds one demo view controller for subclasses such as NodeDeregisteredHandler; it stays null
 * with the no-argument constructor.
 */
package org.quametia.janet.ade.demo.fibonacci;

public class ViewControllerHolder {

	protected FibonacciDemoViewController controller = null;

	public ViewControllerHolder() {
		super();
	}

	public ViewControllerHolder(FibonacciDemoViewController aController) {
		this.controller = aController;
	}

	public FibonacciDemoViewController getController() {
		return this.controller;
	}
}
