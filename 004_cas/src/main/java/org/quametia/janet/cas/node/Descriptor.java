/*
 * Empty abstract base for descriptor types, with no state or methods.
 */
package org.quametia.janet.cas.node;

public abstract class Descriptor 
{
	
	public Descriptor()
	{		
		super();
	}
	

}
