/*
 * Callback handler that also keeps history and can receive history items along with the object.
 */
package org.quametia.commons.events;

import java.util.List;

import org.quametia.commons.IHistorizable;

public interface IHistorizableCallbackHandler extends ICallbackHandler, IHistorizable
{
	public void handle(Object obj, List historyItems);
}
