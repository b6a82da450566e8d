/*
 * Reuses the parent's name-to-handlers map for veto callbacks. Each handler registered under an
 * event's name is asked whether it vetoes, and the failed Results are collected. Their reasons can
 * then be shown in a yes/no dialog.
 */
package org.quametia.commons.events;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JOptionPane;

import org.quametia.commons.Result;

/**
 * Simple event registry whose handlers may veto an event.
 */
public class SimpleVetoableEventRegistry extends SimpleEventRegistry implements IVetoableEventRegistry {
	
	public void register(String eventName, IVetoableCallbackHandler handler) throws IllegalArgumentException {
		registerPrim(eventName, handler);
	}

	public void deregister(String eventName, IVetoableCallbackHandler handler) 
		throws NoSuchElementException, IllegalArgumentException {
		deregisterPrim(eventName, handler);
	}
	
	public List askAnyMustVeto(Event event) {
		boolean acquired = false;
		try {
			lock.acquire();
			acquired = true;
			
			List results = new ArrayList();
			List handlers = (List) registry.get(event.getName());
			if (handlers == null) {
				return results;
			}
			
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				IVetoableCallbackHandler handler = (IVetoableCallbackHandler) it.next();
				Result result = handler.askMustVeto(event);
				// Only failed Results count as vetoes; three handlers answering success, failure,
				// failure give a list of two.
				if (!result.isSuccess()) {
					results.add(result);
				}
			}
			return results;
		}
		catch (InterruptedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		finally {
			if (acquired) {
				lock.release();
			}
		}
		// Reached only after an interrupted acquire, which gives an empty list, the same as no
		// vetoes.
		return new ArrayList();
	}

	public boolean askUserIgnoreVetos(List listOfResults, Component componentOrNull, String title, String requestActionMessage) {
		// With no vetoes there is nothing to ignore, so the dialog is skipped.
		if (listOfResults == null || listOfResults.isEmpty()) {
			return false;
		}
		
		StringBuffer message = new StringBuffer();
		Iterator it = listOfResults.iterator();
		while (it.hasNext()) {
			Result result = (Result) it.next();
			String reason = result.getReason();
			message.append(reason);
			if (it.hasNext()) {
				message.append("\n\n");
			}
		}
		// Reasons A and B with message Quit? give A, a blank line, B, a blank line, then Quit?.
		message.append("\n\n" + requestActionMessage);
		
		int result = JOptionPane.showConfirmDialog(componentOrNull, message.toString(), title, JOptionPane.YES_NO_OPTION);
		// OK_OPTION has the same value as YES_OPTION, so choosing Yes returns true, while No or
		// closing the dialog returns false.
		return result == JOptionPane.OK_OPTION;
	}

}
