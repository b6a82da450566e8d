/*
 * Concrete register-node trait that reaches other nodes through RMI. It finds a node's dispatcher
 * in that node's registry under "Janet.node.<name>", for example "Janet.node.alpha". It takes the
 * central registry location from the system application.
 */
package org.quametia.janet.cas.node.interpreters;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;

import org.quametia.commons.util.exception.InsufficientPrivilegeException;
import org.quametia.commons.util.inet.RMIUtility;
import org.quametia.commons.util.inet.RegistryLocation;
import org.quametia.janet.cas.node.IAgentDispatcher;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.NodeLocation;
import org.quametia.janet.cas.scheduling.CommandAccessor;

public class RegisterNodeTrait extends AbstractRegisterNodeTrait {

	/**
	 * @throws RemoteException
	 * @throws NotBoundException
	 * @throws AccessException
	 */
	public IAgentDispatcher getAgentDispatcher(NodeLocation location, Logger logger) throws AccessException,
			RemoteException, NotBoundException {
		// The registry lookup throws NotBoundException when no node of that name has bound its
		// dispatcher there.
		Registry registry = RMIUtility.getRegistry(location.getRegistryLocation());
		return (IAgentDispatcher) registry.lookup(new StringBuffer().append("Janet.node.").append(
				location.getNodeName()).toString());
	}

	public RegistryLocation getRegistryLocation(CommandAccessor cmdAccessor) {
		try {
			// When the caller lacks the privilege, the exception is printed and logged and null is
			// returned, so callers must handle a null location.
			return cmdAccessor.getSystemApplication().getCentralRegistryLocation();
		} catch (InsufficientPrivilegeException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.log(e);
			return null;
		}
	}

}
