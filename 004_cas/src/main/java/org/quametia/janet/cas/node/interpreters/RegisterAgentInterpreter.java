/*
 * Handles a RegisterAgentCommand by finding, in the node's cluster image, the image of the node
 * named in the agent path and registering that path there as a foreign application agent. Commands
 * of any other type are ignored.
 */
package org.quametia.janet.cas.node.interpreters;

import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.commands.RegisterAgentCommand;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class RegisterAgentInterpreter extends NodeInterpreter implements IInterpreter {

	public void execute(CommandAccessor cmdAccessor) {
		if (cmdAccessor.getCommand() instanceof RegisterAgentCommand) {
			RegisterAgentCommand cmd = (RegisterAgentCommand) cmdAccessor.getCommand();
			cmdAccessor.getNodeIfPrivilege().getClusterImage().getNodeImage(cmd.getAgentPath().getNodeName())
					.registerForeignApplicationAgent(cmd.getAgentPath());
		}
	}

	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.cas.node.commands.RegisterAgentCommand");
	}
}
