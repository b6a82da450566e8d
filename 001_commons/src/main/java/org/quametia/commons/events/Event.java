/*
 * Named, serializable event whose name picks the handlers a registry notifies and whose optional
 * params carry extra data that can be replaced later.
 */
package org.quametia.commons.events;

import java.io.Serializable;

import org.quametia.commons.INamedObject;

public class Event implements INamedObject, Serializable {
	protected String name = null;
	protected IEventParams params = null;
	
	/**
	 * Private so that every event gets its name through a public constructor.
	 */
	private Event() {
		super();
	}


	public Event(String aName) {
		super();
		name = aName;
	}

	public Event(String aName, IEventParams aParams) {
		super();
		name = aName;
		params = aParams;
	}

	/**
	 * @see INamedObject#getName()
	 */
	public String getName() {
		return name;
	}

	public IEventParams getParams() {
		return params;
	}

	public void setParams(IEventParams params) {
		this.params = params;
	}


	/**
	 * Puts the default Object.toString form, class name and hash, in front of the name.
	 */
	public String toDisplayString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		buffer.append("{");
		buffer.append("name=" + name);
		buffer.append("}");
		return buffer.toString();
	}
}
