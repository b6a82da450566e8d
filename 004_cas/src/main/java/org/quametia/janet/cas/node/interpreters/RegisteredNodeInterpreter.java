/*
 * Handles a RegisteredNodeCommand that lists the locations of nodes already in the cluster. For
 * each location it registers that node locally, sends it a RegisterNodeCommand carrying this
 * node's own location, and then sends it this node's application agent paths. The remote side of
 * that second step is RegisterNodeInterpreter, which in turn sends its applications back, so both
 * nodes end up knowing each other's agents.
 */
package org.quametia.janet.cas.node.interpreters;

import java.rmi.RemoteException;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.exception.InsufficientPrivilegeException;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.commands.RegisterNodeCommand;
import org.quametia.janet.cas.commands.RegisteredNodeCommand;
import org.quametia.janet.cas.node.IllegalAgentAccessException;
import org.quametia.janet.cas.node.InvalidCommandException;
import org.quametia.janet.cas.node.NoSuchAgentException;
import org.quametia.janet.cas.node.Node;
import org.quametia.janet.cas.node.NodeLocation;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class RegisteredNodeInterpreter extends NodeInterpreter implements IInterpreter {
	protected AbstractRegisterNodeTrait registerNodeTrait;
	protected RegisterApplicationTrait registerApplicationTrait;

	public RegisteredNodeInterpreter() {
		registerNodeTrait = createRegisterNodeTrait();
		registerApplicationTrait = new RegisterApplicationTrait();
	}

	protected AbstractRegisterNodeTrait createRegisterNodeTrait() {
		return new RegisterNodeTrait();
	}

	/**
	 * A protected hook that delegates to the trait, so subclasses can change how each listed node
	 * is registered.
	 */
	protected boolean registerForeignNode(NodeLocation nodeLocation, CommandAccessor cmdAccessor) {
		return registerNodeTrait.registerForeignNode(nodeLocation, cmdAccessor);
	}

	public void execute(CommandAccessor cmdAccessor) {
		if (cmdAccessor.getCommand() instanceof RegisteredNodeCommand) {
			RegisteredNodeCommand command = (RegisteredNodeCommand) cmdAccessor.getCommand();
			NodeLocation[] nodeLocations = command.getNodeLocations();

			// Each location is processed on its own. A failure or a false registration result for
			// one node skips only that node, and the loop continues with the rest.
			for (int i = 0; i < nodeLocations.length; i++) {
				try {
					if (!registerForeignNode(nodeLocations[i], cmdAccessor)) continue;
					// Announcing this node comes before sending its applications, so the foreign
					// node has registered this node when the application command arrives.
					foreignNodeRegisterMyself(nodeLocations[i].getNodeName(), cmdAccessor);
					foreignNodeRegisterMyApplications(nodeLocations[i].getNodeName(), cmdAccessor);
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					cmdAccessor.log(e);
				}
			}
		}
	}

	protected void foreignNodeRegisterMyApplications(String foreignNodeName, CommandAccessor cmdAccessor)
			throws RemoteException, NoSuchAgentException, IllegalAgentAccessException, InsufficientPrivilegeException,
			InvalidCommandException {
		NodeLocation nodeLocation = cmdAccessor.getNodeIfPrivilege().getNodeLocation();
		registerApplicationTrait.foreignNodeRegisterMyApplications(foreignNodeName, nodeLocation, cmdAccessor);
	}

	/**
	 * Sends a RegisterNodeCommand with this node's location to the foreign node's system agent. If
	 * that agent cannot be obtained, the error is logged and the method returns normally. execute
	 * then still proceeds to the application step, which asks for the same agent again.
	 */
	protected void foreignNodeRegisterMyself(String foreignNodeName, CommandAccessor cmdAccessor)
			throws RemoteException, InvalidCommandException {
		Node node = cmdAccessor.getNodeIfPrivilege();
		IAgentProxy agentProxy = null;
		try {
			agentProxy = cmdAccessor.getSystemAgent(foreignNodeName);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.log(e);
			return;
		}

		ICommand command = new RegisterNodeCommand(node.getNodeLocation());
		agentProxy.accept(command);
	}

	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.cas.node.commands.RegisteredNodeCommand");
	}
}
