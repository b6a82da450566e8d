package org.quametia.commons.events;

import org.quametia.commons.Result;

/**
 * Implemented by applications that wants to register to be notified when
 * ApplicationCore needs to know whether to veto or not.
 */
public interface IVetoableCallbackHandler {
	
	/**
	 * The eventual callback handler will be asked with this method whether
	 * or not he wants to veto.  Return a success Result if he does not need to veto,
	 * or a no-success Result if he does want to veto.
	 * Suggested: Check the event name that is passed, and the params accordingly.
	 *  If the following conditions are met, return a no-success Result:
	 *    -- there are changed records (a transaction is open?)
	 *    -- that are not saved
	 *    -- and the caller was requesting quit
	 * @param event
	 */
	public Result askMustVeto(Event event);
	
	/**
	 * Return the application name, will be used when ApplicationCore displays
	 * the vetoes to the user, and he may choose to continue anyway!
	 */
	public String getSystemName();
}
