/*
 * Sets up the ADE executor for a StartCommand. It builds an anchor and loads the capability's XML
 * descriptor into it. Only after that succeeds does it store the anchor under "EXECUTOR_ANCHOR" in
 * the node object space and register the event handlers. Any descriptor failure returns before
 * that, so the base class lookup used by every other executor interpreter finds no anchor and no
 * handlers get registered. Problems are reported through the command accessor's logger.
 */
package org.quametia.janet.ade.executor.interpreters;

import java.io.File;
import java.io.IOException;

import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.events.ISimpleEventRegistry;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.xml.XMLParseException;
import org.quametia.janet.ade.commands.StartCommand;
import org.quametia.janet.ade.executor.Descriptor;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.ade.executor.handlers.CommandArrivedHandler;
import org.quametia.janet.ade.executor.handlers.NodeAboutToShutdownHandler;
import org.quametia.janet.ade.executor.handlers.NodeDeregisterHandler;
import org.quametia.janet.ade.executor.handlers.NodeRegisteredHandler;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.events.EventHandlerEnvelope;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.events.ILocalEventRegistry;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Starts the ADE executor: creates the executor anchor, reads the descriptor
 * of the capability, stores the anchor in the node object space and
 * registers the event handlers.
 */
public class StartInterpreter
	extends ExecutorInterpreter
	implements IInterpreter
{
	public void execute(CommandAccessor cmdAccessor) {
		if(cmdAccessor.getCommand() instanceof StartCommand) {
			
			SystemApplication app =
				cmdAccessor.getNodeIfPrivilege().getSystemApplication();
			// getSystemAgent turns a lookup exception into null, so the anchor can be built
			// without a system agent.
			ExecutorAnchor anchor = new ExecutorAnchor(
				this.getSystemAgent(cmdAccessor), app, cmdAccessor.getLogger());
			if(!this.readQueueSizeCategories(cmdAccessor, anchor)) {
				return;
			}
			// The key must match the one ExecutorInterpreter.getExecutorAnchor reads.
			cmdAccessor.getNodeObjectSpace().put("EXECUTOR_ANCHOR", anchor);
			this.registerForEvents(cmdAccessor, anchor);
		}
	}
	
	protected void registerForEvents(CommandAccessor cmdAccessor, ExecutorAnchor anchor) {
		ISimpleEventRegistry eventRegistry = cmdAccessor.getNodeIfPrivilege().getSimpleEventRegistry();
		IEventHandler handler = new CommandArrivedHandler(anchor);
		// The command-arrived handler is also kept in the anchor's handler list, besides being
		// registered with the node's simple event registry.
		anchor.getHandlers().add(handler);
		
		
		eventRegistry.register("COMMAND_ARRIVED", handler);
		
		// Each of the three node events gets its own envelope, pairing the handler with the system
		// agent path. The envelope is wrapped in a one-entry HandlerList and registered for the
		// command's application.
		AgentPath systemAgentPath = cmdAccessor.getSystemApplicationIfPrivilege().getSystemAgentPath();
		ILocalEventRegistry systemEventRegistry = cmdAccessor.getNodeEventRegistry();
		
		handler = new NodeAboutToShutdownHandler(anchor);
		EventHandlerEnvelope env = new EventHandlerEnvelope(handler, systemAgentPath);
		HandlerList handlerList = new HandlerList(env);
		// systemEventRegistry and the later getNodeEventRegistry() calls come from the same
		// accessor method.
		systemEventRegistry.register("NODE_ABOUT_TO_SHUTDOWN", handlerList, cmdAccessor.getApplication());
		
		handler = new NodeDeregisterHandler(anchor);
		env = new EventHandlerEnvelope(handler, systemAgentPath);
		handlerList = new HandlerList(env);
		cmdAccessor.getNodeEventRegistry().register("NODE_DEREGISTERED", handlerList, cmdAccessor.getApplication());
		
		handler = new NodeRegisteredHandler(anchor);
		env = new EventHandlerEnvelope(handler, systemAgentPath);
		handlerList = new HandlerList(env);
		cmdAccessor.getNodeEventRegistry().register("NODE_REGISTERED", handlerList, cmdAccessor.getApplication());
		
	}
	
	protected boolean readQueueSizeCategories(CommandAccessor cmdAccessor, ExecutorAnchor anchor) {
		String descriptorFilePathName = this.getDescriptorFilePathName(cmdAccessor);
		// A missing descriptor path has already been logged as fatal by getDescriptorFilePathName.
		if(descriptorFilePathName == null) { return false; }
		File file = this.getDescriptorFile(cmdAccessor, descriptorFilePathName);
		// Null comes back only when the canonical path of a missing file cannot be computed. A
		// missing file itself is still returned and fails at builder.build below.
		if(file == null) { return false; }
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;
		try {
			// external entities are not resolved while reading the descriptor
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Any exception while configuring or parsing is logged and makes startup fail.
			doc = builder.build(file);
		}
		catch(Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e);
			return false;
		}
		Element root = doc.getRootElement();
		Descriptor desc = null;
		try {
			// If the descriptor content cannot be parsed, setDescriptor is never called and false
			// is returned.
			desc = Descriptor.create(root);
			anchor.setDescriptor(desc);
			return true;
		}
		catch(XMLParseException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e);
			return false;
		}
	}
	
	/**
	 * @param cmdAccessor
	 * @return the descriptor file path name of the capability, or null if it has none
	 */
	protected String getDescriptorFilePathName(CommandAccessor cmdAccessor) {
		String descriptorFilePathName = cmdAccessor.getCapability().getDescriptorFilePathName();
		// The fatal message names the capability that cannot start, and null stops
		// readQueueSizeCategories.
		if(descriptorFilePathName == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("\n" + this.getClass().getName() + ".readQueueSizeCategories(...): ");
			buffer.append("descriptor null!");
			buffer.append("\n" + cmdAccessor.getCapabilityName() + " cannot be started!\n");
			cmdAccessor.getLogger().fatalText(buffer.toString());
			return null;
		}
		return descriptorFilePathName;
	}
	
	/**
	 * @param cmdAccessor
	 * @param descriptorFilePathName
	 */
	protected File getDescriptorFile(CommandAccessor cmdAccessor, String descriptorFilePathName) {
		File file = new File(descriptorFilePathName);
		// For a missing file, the logged path is the canonical form of the configured name, which
		// shows where a relative name was resolved.
		if(!file.exists()) {
			String path = null;
			try {
				path = file.getCanonicalPath();
			}
			catch(IOException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				cmdAccessor.getLogger().exception(e);
				return null;
			}
			if(path != null) {
				cmdAccessor.getLogger().fatalText(
					"ADE descriptor " +
					descriptorFilePathName +
					" not found! Startup directory: " +
					path);
			}
		}
		// The file is returned whether or not it exists.
		return file;
	}
	
	protected IAgentProxy getSystemAgent(CommandAccessor cmdAccessor) {
		try {
			// Any exception from the lookup is printed, logged and replaced by null.
			return cmdAccessor.getSystemAgent();
		}
		catch(Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e);
			return null;
		}
	}
	
	public StringVector commandNames() {
		return new StringVector("org.quametia.commons.janet.ade.commands.StartCommand");
	}
}
