/*
 * Handles the start command for the distributor node. It creates the DistributorAnchor and
 * publishes it in the application object space. It then loads the XML descriptor into the anchor
 * and wires the node's GUI and event handling to it. execute fixes the order: the descriptor is
 * read before the settings view is registered, because that view is built from
 * anchor.getDescriptor(). Descriptor problems are only logged, and startup goes on with whatever
 * descriptor the anchor holds.
 */
package org.quametia.janet.ade.distributor.interpreters;

import java.io.File;
import java.io.IOException;

import org.quametia.commons.events.ICallbackHandler;
import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.xml.XMLParseException;
import org.quametia.janet.ade.commands.StartCommand;
import org.quametia.janet.ade.distributor.Descriptor;
import org.quametia.janet.ade.distributor.DistributorAnchor;
import org.quametia.janet.ade.distributor.gui.OpenSettingsViewHandler;
import org.quametia.janet.ade.distributor.handlers.NodeDeregisterHandler;
import org.quametia.janet.cas.events.EventHandlerEnvelope;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.gui.NodeViewTitleAccessor;
import org.quametia.janet.cas.node.gui.NodeViewsRegistry;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class StartInterpreter extends DistributorInterpreter implements IInterpreter {
	//=============================================================
	public void execute(CommandAccessor cmdAccessor) {
		// Any other command type is ignored, so nothing happens unless a StartCommand arrives.
		if (cmdAccessor.getCommand() instanceof StartCommand) {
			cmdAccessor.setNodeLabel("ADÉ Distributor");
			DistributorAnchor anchor = new DistributorAnchor(cmdAccessor.getNodeIfPrivilege(), cmdAccessor.getLogger());
			// The anchor is stored under this key so code sharing the application object space can
			// reach the same instance. It is stored before the descriptor is read, so it is
			// present even if loading fails.
			cmdAccessor.getApplicationObjectSpace().put("ADE_LOAD_DISTRIBUTOR_ANCHOR", anchor);
			readDescriptor(anchor, cmdAccessor);
			prependNodeViewTitle(cmdAccessor);
			registerForEvents(cmdAccessor, anchor);
			setNodeViewsRegistry(cmdAccessor, anchor.getDescriptor());
		}
	} // End execute
	//-------------------------------------------------------------
	protected void setNodeViewsRegistry(CommandAccessor cmdAccessor, Descriptor descriptor) {
		// Assumes the node object space already holds a NodeViewsRegistry under this key; a
		// missing entry makes the next call throw.
		NodeViewsRegistry nodeViewsRegistry = (NodeViewsRegistry)cmdAccessor.getNodeObjectSpace().get("NodeViewsRegistry");
		// The settings view handler is bound to the descriptor object passed in; if readDescriptor
		// set none, it gets whatever the anchor held before.
		ICallbackHandler handler = new OpenSettingsViewHandler(descriptor);
		nodeViewsRegistry.addViewEntry("Distributor.Settings", handler);
	}
	//-------------------------------------------------------------
	protected void registerForEvents(CommandAccessor cmdAccessor, DistributorAnchor anchor) {
		// Register for NODE_DEREGISTERED
		AgentPath systemAgentPath = cmdAccessor.getSystemApplicationIfPrivilege().getSystemAgentPath();
		// The handler is given the anchor it acts on. The envelope ties it to the system agent
		// path, and the list is registered for the application running this command.
		IEventHandler handler = new NodeDeregisterHandler(anchor);
		EventHandlerEnvelope env = new EventHandlerEnvelope(handler, systemAgentPath);
		HandlerList handlerList = new HandlerList(env);
		cmdAccessor.getNodeEventRegistry().register("NODE_DEREGISTERED", handlerList, cmdAccessor.getApplication());
	}
	//-------------------------------------------------------------
	protected void prependNodeViewTitle(CommandAccessor cmdAccessor) {
		NodeViewTitleAccessor accessor = (NodeViewTitleAccessor)cmdAccessor.getSystemApplicationIfPrivilege(
														).getObjectSpace().get("NodeViewTitleAccessor");
		// Prepends the label to the node view title held by the system application's
		// NodeViewTitleAccessor.
		accessor.prepend("ADÉ Distributor on");
	}	
	//=============================================================
	protected void readDescriptor(DistributorAnchor anchor, CommandAccessor cmdAccessor) {
		String descriptorFilePathName = cmdAccessor.getCapability().getDescriptorFilePathName();
		// With no configured path the anchor gets no descriptor; this is logged as fatal, but
		// execute still continues with the later steps.
		if (descriptorFilePathName == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("\n" + this.getClass().getName() + ".readDescriptor(...): ");
			buffer.append("descriptor null!");
			cmdAccessor.getLogger().fatalText(buffer.toString());
			return;
		}
		File file = getDescriptorFile(cmdAccessor, descriptorFilePathName);
		// Null comes back only when resolving the canonical path threw, which is already logged.
		if (file == null) {
			return;
		}
		SAXBuilder builder = new SAXBuilder();
		Document	 doc = null;
		try {
			// A missing file also reaches this point, because getDescriptorFile returns it anyway;
			// build then throws and the failure is logged here.
			doc = builder.build(file);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e); /* End EXC */
			return;
		}
		Element root = doc.getRootElement();
		Descriptor desc = null;
		try {
			// The descriptor is set on the anchor only after Descriptor.create succeeds, so a
			// malformed root element leaves the anchor unchanged.
			desc = Descriptor.create(root);
			anchor.setDescriptor(desc);
		} catch (XMLParseException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			cmdAccessor.getLogger().exception(e); /* End EXC */
		}
	} // End readDescriptor
	//-------------------------------------------------------------
	protected File getDescriptorFile(CommandAccessor cmdAccessor, String descriptorFilePathName) {
		File file = new File(descriptorFilePathName);
		// The File is returned even when it does not exist. The canonical path is resolved only to
		// show the startup directory in the fatal log, and null is returned only if that
		// resolution throws.
		if (!file.exists()) {
			String path = null;
			try {
				path = file.getCanonicalPath();
			} catch (IOException e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				cmdAccessor.getLogger().exception(e); /* EXC */
				return null; /* End EXC */
			}
			if (path != null) {
				cmdAccessor.getLogger().fatalText(
									"ADE distributor descriptor " + descriptorFilePathName +
															" not found! Startup directory: " + path);
			}
		}
		return file;
	} // End getDescriptorFile
	//=============================================================
	public StringVector commandNames() {
		// Declares the single command name this interpreter handles.
		return new StringVector("org.quametia.commons.janet.ade.commands.StartCommand");
	}
} // End StartInterpreter
