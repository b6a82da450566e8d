/*
 * Bridges a callback to the settings window. The callback parameter is read as a Map whose
 * "ViewLocation" Point and "ViewSize" Dimension give the parent view's bounds, and these are
 * passed with the stored descriptor to SettingsView.open.
 */
package org.quametia.janet.ade.distributor.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Map;

import org.quametia.commons.events.ICallbackHandler;
import org.quametia.janet.ade.distributor.Descriptor;

/**
 * Call back handler which fires the settings View
 */
public class OpenSettingsViewHandler implements ICallbackHandler {

	protected Descriptor descriptor = null;

	protected OpenSettingsViewHandler() {
		super();
	}

	public OpenSettingsViewHandler(Descriptor descriptor) {
		super();
		this.descriptor = descriptor;
	}

	public void handle(Object callbackParameter) {
		Map values = (Map) callbackParameter;
		Point parentLocation = (Point) values.get( "ViewLocation" );
		Dimension parentSize = (Dimension) values.get( "ViewSize" );
        SettingsView.open(this.descriptor,parentLocation,parentSize);
	}
}
