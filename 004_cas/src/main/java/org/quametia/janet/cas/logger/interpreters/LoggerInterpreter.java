/*
 * Shared base for the logger interpreters: it looks up the anchors kept in the command's object
 * space and supplies the key scheme that pairs a collector with its listener.
 */
package org.quametia.janet.cas.logger.interpreters;

import org.quametia.janet.cas.logger.LoggerAnchor;
import org.quametia.janet.cas.logger.LoggerServerAnchor;
import org.quametia.janet.cas.node.interpreters.NodeInterpreter;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

public abstract class LoggerInterpreter extends NodeInterpreter implements IInterpreter
{
	protected LoggerServerAnchor getLoggerServerAnchor(CommandAccessor cmdAccessor){
		return (LoggerServerAnchor)cmdAccessor.getObjectSpace().get("LoggerServerAnchor");
	}
	
	protected LoggerAnchor getInstalledLoggerAnchor(CommandAccessor cmdAccessor){
		return (LoggerAnchor)cmdAccessor.getObjectSpace().get("LoggerAnchor");
	}
	
	/**
	 * Appends -Listener to the listener key, so P becomes P-Listener; install and uninstall both
	 * call this, so they agree on the collector's key.
	 */
	protected String getCollectorKey(String listenerKey) {
		return new StringBuffer().append(listenerKey).append("-Listener").toString();
		
	}
}
