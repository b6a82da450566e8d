package org.quametia.janet.ade.observer.interpreters;

import org.quametia.janet.ade.observer.ObserverAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;

/**
 * Superclass for all Quametia Desktop Environment observer related
 * commands. Provides access to the anchor.
 */
public class ObserverInterpreter
{
    //  Construction
    
    public ObserverInterpreter()
    {
	// nothing to do
    }
    
    //  Access
    
    public ObserverAnchor getAnchor(CommandAccessor cmdAccessor)
    {
	// The key must match the one StartInterpreter.execute stores the anchor under, so StartCommand
	// has to run before other observer commands.
	return (ObserverAnchor)
	    cmdAccessor.getApplicationObjectSpace().get(
		"ADE_LOAD_OBSERVER_ANCHOR");
    }
}
