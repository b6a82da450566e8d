/*
 * Receiving side of application registration. For a RegisterApplicationCommand it records the
 * sender's location and agent paths as a foreign application through the node anchor. It then
 * fires a "FOREIGN_APPLICATION_REGISTERED" event carrying the same agent paths.
 */
package org.quametia.janet.cas.node.interpreters;

import org.quametia.commons.events.Event;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.commands.RegisterApplicationCommand;
import org.quametia.janet.cas.handlers.ForeignApplicationRegisteredParams;
import org.quametia.janet.cas.node.AbstractNodeAnchor;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class RegisterApplicationInterpreter extends NodeInterpreter implements IInterpreter {

	public void execute(CommandAccessor cmdAccessor) {
		if (cmdAccessor.getCommand() instanceof RegisterApplicationCommand) {
			RegisterApplicationCommand cmd = (RegisterApplicationCommand) cmdAccessor.getCommand();
			AbstractNodeAnchor anchor = cmdAccessor.getAbstractNodeAnchorIfPrivilege();
			// The foreign application is registered before the event fires, so listeners can
			// already find it.
			anchor.registerForeignApplication(cmd.getNodeLocation(), cmd.getAgentPaths());
			ForeignApplicationRegisteredParams params = new ForeignApplicationRegisteredParams(cmd.getAgentPaths());
			Event event = new Event("FOREIGN_APPLICATION_REGISTERED", params);
			cmdAccessor.getNodeEventRegistry().occured(event);
		}
	}

	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.cas.node.commands.RegisterApplicationCommand");
	}
}
