package org.quametia.janet.cas.demo.fibonacci;

import org.quametia.janet.cas.node.gui.NodeViewAboutBox;

/**
 * The Fibonacci demo's About dialog: modal, with an OK button that disposes it.
 */
public class FibonacciDemoViewAboutBox extends NodeViewAboutBox {

	public FibonacciDemoViewAboutBox() {
		super("Fibonacci Demo");
	}
}
