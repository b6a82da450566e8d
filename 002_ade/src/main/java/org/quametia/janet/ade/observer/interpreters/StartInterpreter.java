/*
 * Handles the start command: it builds the anchor and stores it in the application object space
 * under the key every observer interpreter's getAnchor reads. It then loads the descriptor into
 * the anchor, installs node event handlers, sends the workstation name and sets up the view. Last,
 * it starts the load polling timer with the current agent proxy. The one anchor is the state
 * shared by the handlers, the view controller and the view entries. Descriptor failures are only
 * logged, so startup goes on without a descriptor.
 */
package org.quametia.janet.ade.observer.interpreters;

import java.io.File;
import java.io.IOException;

import org.quametia.commons.events.IEventHandler;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.commons.util.inet.InetUtility;
import org.quametia.commons.util.swing.TextAreaPanelController;
import org.quametia.commons.util.xml.XMLParseException;
import org.quametia.janet.ade.commands.StartCommand;
import org.quametia.janet.ade.observer.Descriptor;
import org.quametia.janet.ade.observer.ObserverAnchor;
import org.quametia.janet.ade.observer.gui.AssignNodesViewHandler;
import org.quametia.janet.ade.observer.gui.ObserverViewController;
import org.quametia.janet.ade.observer.handlers.NodeAboutToShutdownHandler;
import org.quametia.janet.ade.observer.handlers.NodeDeregisteredHandler;
import org.quametia.janet.ade.observer.handlers.NodeRegisteredHandler;
import org.quametia.janet.cas.events.EventHandlerEnvelope;
import org.quametia.janet.cas.events.HandlerList;
import org.quametia.janet.cas.events.ILocalEventRegistry;
import org.quametia.janet.cas.node.Logger;
import org.quametia.janet.cas.node.SystemApplication;
import org.quametia.janet.cas.node.gui.NodeViewsRegistry;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.IInterpreter;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads the ADE observer descriptor file, starts the view, installs 
 * handlers for events sent by a node and starts the timer for CPU load
 * polling.
 */
public class StartInterpreter extends ObserverInterpreter implements IInterpreter
{
    //  Interface IInterpreter
    
    public void execute(CommandAccessor cmdAccessor)
    {
	if (cmdAccessor.getCommand() instanceof StartCommand) {
	    cmdAccessor.setNodeLabel("AD\u00c9.Observer");
	    ObserverAnchor anchor =
		getAnchorInstance(
		    cmdAccessor.getSystemApplicationIfPrivilege(),
		    cmdAccessor.getLogger());
	    // Must come before startView, which fetches the anchor back by this key instead of taking
	    // it as an argument.
	    cmdAccessor.getApplicationObjectSpace().put(
		"ADE_LOAD_OBSERVER_ANCHOR", anchor);
	    // On any failure this returns with no descriptor set on the anchor, and execute still
	    // continues.
	    this.readDescriptor(anchor, cmdAccessor);
	    this.setViewTitle(cmdAccessor);
	    this.installHandlers(cmdAccessor, anchor);
	    this.notifyWorkstationName(anchor);
	    this.startView(cmdAccessor);
	    // Started after the handlers, name and view are in place, so every poll finds them set up.
	    anchor.startTimer(cmdAccessor.getCurrentAgentProxy());
	}
    }
    
    /**
     * Unlike setWorkstationName below, this also has the anchor send the name on after storing it.
     */
    protected void notifyWorkstationName(ObserverAnchor anchor) {
        anchor.setWorkstationName(getWorkstationName());
        anchor.notifyWorkstationName();
    }

    protected void setWorkstationName(ObserverAnchor anchor) {
        anchor.setWorkstationName(getWorkstationName());
    }

    protected String getWorkstationName() {
        return InetUtility.getHostName();
    }
    
    /**
     * The load table goes to the node's free text area; the node window's Views tab gets the
     * entries that assign executor nodes to the observer and take them away.
     */
    protected void startView(CommandAccessor cmdAccessor)
    {
	ObserverAnchor anchor = this.getAnchor(cmdAccessor);
	// The same text area goes to the anchor and to the controller that writes the load table's
	// header and rows into it.
	TextAreaPanelController textArea = cmdAccessor.getNodeAccessor().getFreeTextArea();
	anchor.setTextArea(textArea);
	anchor.setDisplayController(new ObserverViewController(textArea));
	NodeViewsRegistry views = (NodeViewsRegistry) cmdAccessor.getNodeObjectSpace().get(NodeViewsRegistry.LABEL);
	// The flag picks the entry's direction: true assigns executor nodes to the observer, false
	// takes them away.
	views.addViewEntry("Observer.Assign Nodes", new AssignNodesViewHandler(anchor, true));
	views.addViewEntry("Observer.Remove Nodes", new AssignNodesViewHandler(anchor, false));
    }
    
    protected void installHandlers(CommandAccessor cmdAccessor, ObserverAnchor anchor)
    {
	// Each of the three handlers gets the same anchor. Each is wrapped with this agent's path and
	// registered under this application for the node event named beside it.
	IEventHandler handler = new NodeAboutToShutdownHandler(anchor);
	EventHandlerEnvelope env = new EventHandlerEnvelope(handler, cmdAccessor.getAgentPath());
	HandlerList handlers = new HandlerList(env);
	ILocalEventRegistry registry = cmdAccessor.getNodeEventRegistry();
	registry.register("NODE_ABOUT_TO_SHUTDOWN", handlers, cmdAccessor.getApplication());
	handler = new NodeDeregisteredHandler(anchor);
	env = new EventHandlerEnvelope(handler, cmdAccessor.getAgentPath());
	handlers = new HandlerList(env);
	registry.register("NODE_DEREGISTERED", handlers, cmdAccessor.getApplication());
	handler = new NodeRegisteredHandler(anchor);
	env = new EventHandlerEnvelope(handler, cmdAccessor.getAgentPath());
	handlers = new HandlerList(env);
	registry.register("NODE_REGISTERED", handlers, cmdAccessor.getApplication());
    }
    
    /**
     * Overriding this changes the anchor instance that execute stores and shares.
     */
    protected ObserverAnchor getAnchorInstance(
	SystemApplication application, Logger logger)
    {
	return new ObserverAnchor(application, logger);
    }
    
    public StringVector commandNames()
    {
	return new StringVector(
	    "org.quametia.commons.janet.ade.commands.StartCommand");
    }
    
    //  Implementation
    
    protected void readDescriptor(ObserverAnchor anchor, CommandAccessor cmdAccessor)
    {
	String descriptorFilePathName = cmdAccessor.getCapability().getDescriptorFilePathName();
	// A missing path is logged as fatal rather than thrown, leaving the anchor without a
	// descriptor.
	if (descriptorFilePathName == null) {
	    StringBuffer buffer = new StringBuffer();
	    buffer.append("\n" + this.getClass().getName() + ".readDescriptor(...): ");
	    buffer.append("descriptor null!");
	    cmdAccessor.getLogger().fatalText(buffer.toString());
	    return;
	}
	File file = this.getDescriptorFile(cmdAccessor, descriptorFilePathName);
	if (file == null) return;
	SAXBuilder builder = new SAXBuilder();
	Document doc = null;
	try {
	    // Any exception from building the document, a missing or unreadable file included, is
	    // printed, logged and ends the read.
	    doc = builder.build(file);
	} catch (Exception e) {
	    // descriptor file missing or unreadable
	    System.out.println(e.getMessage());
	    e.printStackTrace();
	    cmdAccessor.getLogger().exception(e);
	    return;
	}
	Element root = doc.getRootElement();
	Descriptor desc = null;
	try {
	    // An XMLParseException leaves the anchor without a descriptor; only a successful create is
	    // stored.
	    desc = Descriptor.create(root);
	    anchor.setDescriptor(desc);
	} catch (XMLParseException e) {
	    // Descriptor erroneous
	    System.out.println(e.getMessage());
	    e.printStackTrace();
	    cmdAccessor.getLogger().exception(e);
	}
    }
    
    protected File getDescriptorFile(CommandAccessor cmdAccessor, String descriptorFilePathName)
    {
	File file = new File(descriptorFilePathName);
	// A nonexistent file is only reported, with the file's canonical path as a hint. The File is
	// still returned, so the later build fails and is logged in readDescriptor.
	if (!file.exists()) {
	    String path = null;
	    try {
		path = file.getCanonicalPath();
	    } catch (IOException e) {
		System.out.println(e.getMessage());
		e.printStackTrace();
		cmdAccessor.getLogger().exception(e);
		// Null is returned only when the canonical path cannot be resolved; readDescriptor then
		// stops quietly.
		return null;
	    }
	    if (path != null)
		cmdAccessor.getLogger().fatalText(
		    "ADE observer descriptor " +
		    descriptorFilePathName +
		    " not found! Startup directory: " + path);
	}
	return file;
    }
    
    protected void setViewTitle(CommandAccessor cmdAccessor, String titlePrefix)
    {
	StringBuffer buffer = new StringBuffer();
	buffer.append(titlePrefix + " ");
        buffer.append(cmdAccessor.getNodeNameObject().getWorkstationName() + " on");
	cmdAccessor.nodeViewTitleAccessorIfPrivilege().prepend(buffer.toString());
    }
    
    protected void setViewTitle(CommandAccessor cmdAccessor)
    {
	this.setViewTitle(cmdAccessor, "AD\u00c9.Observer for");
    }
}
