/*
 * Base class for agent proxies that keeps a child logger and an origin node name while leaving
 * command delivery to subclasses. The four abstract accept variants cover plain delivery and
 * delivery with an acknowledge, a future result or a callback handler. checkValidity lets
 * subclasses reject a command before delivery when its qualified name does not pass
 * StringUtility.isValid.
 */
package org.quametia.janet.cas.agents;

import java.rmi.RemoteException;

import org.quametia.commons.events.IHistorizableCallbackHandler;
import org.quametia.commons.threads.FutureResult;
import org.quametia.commons.util.StringUtility;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.InvalidCommandException;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.scheduling.Acknowledge;
import org.quametia.janet.cas.scheduling.ICommand;

public abstract class AbstractAgentProxy implements IAgentProxy {
	
	protected Logger logger = null;
	protected String originNodeName = null;
	
	/**
	 * Leaves the logger null until setLogger is called.
	 */
	protected AbstractAgentProxy() {
	}

	public AbstractAgentProxy( Logger logger ) {
		setLogger( logger );
	}

	public abstract void accept( ICommand command ) throws RemoteException, InvalidCommandException; 
	
	public abstract void accept( ICommand command, Acknowledge acknowledge ) throws RemoteException, InvalidCommandException;

	public abstract void accept( ICommand command, FutureResult result ) throws IllegalArgumentException, RemoteException, InvalidCommandException;
	
	public abstract void accept( ICommand command, IHistorizableCallbackHandler callbackHandler ) throws RemoteException, InvalidCommandException;
	
	protected String getOriginNodeName() {
		return originNodeName;
	}
	
	/**
	 * Public setter paired with a protected getter, so the value is set from outside but read only
	 * by subclasses.
	 */
	public void setOriginNodeName( String originNodeName ) {
		this.originNodeName = originNodeName;
	}

	protected abstract AgentPath replyPathSameAgent();

	public Logger getLogger() {
		return logger;
	}

	public void setLogger( Logger logger ) {
		// The stored logger is a child of the argument, so getLogger never returns the logger that
		// was passed in.
		this.logger = Logger.getChildLogger(logger);
	}

	protected void checkValidity( ICommand command ) throws InvalidCommandException {
		if( StringUtility.isValid( command.getQualifiedName() )==false ) {
			// The message prints the name through StringUtility.print, so a null or rejected name
			// still yields a readable text.
			throw new InvalidCommandException("invalid qualified command name: "+StringUtility.print(command.getQualifiedName()));
		}
	}

}
