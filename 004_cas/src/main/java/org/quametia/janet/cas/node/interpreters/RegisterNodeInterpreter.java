/*
 * Handles a RegisterNodeCommand from another node. It first registers that node through the
 * register-node trait and stops if that returns false. Otherwise it sends the
 * node-about-to-register event and then sends all of this node's application agent paths to the
 * new node. Any exception in these steps is printed and logged, not rethrown.
 */
package org.quametia.janet.cas.node.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.commands.RegisterNodeCommand;
import org.quametia.janet.cas.node.NodeLocation;
import org.quametia.janet.cas.scheduling.CommandAccessor;

public class RegisterNodeInterpreter extends NodeInterpreter {
	protected AbstractRegisterNodeTrait registerNodeTrait;
	protected RegisterApplicationTrait registerApplicationTrait;

	/**
	 * The constructor calls createRegisterNodeTrait. An override therefore runs before the
	 * subclass's own field initializers and must not rely on them.
	 */
	public RegisterNodeInterpreter() {
		registerNodeTrait = createRegisterNodeTrait();
		registerApplicationTrait = new RegisterApplicationTrait();
	}

	protected AbstractRegisterNodeTrait createRegisterNodeTrait() {
		return new RegisterNodeTrait();
	}

	public void execute(CommandAccessor cmdAccessor) {
		if (cmdAccessor.getCommand() instanceof RegisterNodeCommand) {
			RegisterNodeCommand command = (RegisterNodeCommand) cmdAccessor.getCommand();
			String foreignNodeName = command.getNodeLocation().getNodeName();
			try {
				// A false result skips both the event and the application registration.
				if (!registerNodeTrait.registerForeignNode(command.getNodeLocation(), cmdAccessor)) return;
				registerNodeTrait.sendEventNodeAboutToRegister(cmdAccessor, foreignNodeName);
				NodeLocation nodeLocation = cmdAccessor.getNodeIfPrivilege().getNodeLocation();
				registerApplicationTrait.foreignNodeRegisterMyApplications(foreignNodeName, nodeLocation, cmdAccessor);
			} catch (Exception e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				cmdAccessor.log(e);
			}
		}
	}

	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.cas.node.commands.RegisterNodeCommand");
	}
}
