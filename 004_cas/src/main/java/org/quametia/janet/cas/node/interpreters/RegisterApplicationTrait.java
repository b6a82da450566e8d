/*
 * Sending side of application registration, used after a foreign node has been registered. It
 * gathers every agent path in this node's application registry and wraps them with this node's
 * name and the given location in a RegisterApplicationCommand. It then hands that command to the
 * system agent of the named foreign node, which RegisterApplicationInterpreter handles there.
 */
package org.quametia.janet.cas.node.interpreters;

import java.rmi.RemoteException;
import java.util.List;

import org.quametia.commons.util.exception.InsufficientPrivilegeException;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.commands.RegisterApplicationCommand;
import org.quametia.janet.cas.node.IllegalAgentAccessException;
import org.quametia.janet.cas.node.InvalidCommandException;
import org.quametia.janet.cas.node.NoSuchAgentException;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.NodeLocation;
import org.quametia.janet.cas.scheduling.CommandAccessor;

public class RegisterApplicationTrait {

	public void foreignNodeRegisterMyApplications(String foreignNodeName, NodeLocation nodeLocation,
			CommandAccessor cmdAccessor) throws NoSuchAgentException, IllegalAgentAccessException,
			InsufficientPrivilegeException, RemoteException, InvalidCommandException {
		Node thisNode = cmdAccessor.getNodeIfPrivilege();
		List agentPaths = thisNode.getApplicationRegistry().getAllAgentPaths();

		RegisterApplicationCommand command = new RegisterApplicationCommand(cmdAccessor.getNodeName(), agentPaths,
				nodeLocation);

		// Any failure to reach the foreign system agent or to accept the command propagates to the
		// caller.
		IAgentProxy agent = cmdAccessor.getSystemAgent(foreignNodeName);
		agent.accept(command);
	}
}
