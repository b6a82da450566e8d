package org.quametia.commons.events;

/**
 * Base of the vetoable callback handlers: keeps the system name that the veto dialog shows.
 */
public abstract class AbstractVetoableCallbackHandler implements IVetoableCallbackHandler {

	protected String systemName = null;

	protected AbstractVetoableCallbackHandler(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemName() {
		return systemName;
	}
}
