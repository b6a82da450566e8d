/*
 * Drives a monitor window's billboard text area by forwarding mask and value calls, keyed by node
 * name and attribute name, to a BillboardPanelController built over the view's text area.
 * removeNodes lets the user pick shown nodes in a SelectNodeDialog and hides their masks. shutdown
 * sends an UnInstallProducerCommand to the agents with the MONITOR/PRODUCER capability,
 * acknowledged to the local MONITOR/CONSUMER agent, and then shuts the node down. The two-argument
 * constructor and setApplication must both run first, since these paths dereference
 * billboardController, node and application.
 */
package org.quametia.janet.cas.monitor.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.swing.BillboardPanelController;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.monitor.commands.UnInstallProducerCommand;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.NoSuchAgentException;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.scheduling.Acknowledge;

public class MonitorViewController
{
	
	protected NodeAccessor node = null;
	protected ApplicationAccessor application = null;
	protected MonitorView view = null;
	/**
	 * Set on the first shutdown call, so later calls return at once and the producers are not
	 * notified a second time.
	 */
	protected boolean shuttingDown = false;
	
	protected BillboardPanelController billboardController = null;
		
	/**
	 * Leaves view, node and billboardController null, so any delegating method called on an
	 * instance made this way fails.
	 */
	public MonitorViewController()
	{
		super();
	}
	
	public MonitorViewController(MonitorView view, NodeAccessor node)
	{
		super();
		this.view = view;
		this.node = node;
		// The billboard writes into the view's text area, so the view must already have built that
		// area.
		this.billboardController = new BillboardPanelController(view.getJTextArea());
		return;
	}

	public void setMask(String nodeName, List attributeMask)
	{
		this.billboardController.setMask(nodeName, attributeMask);
		return;
	}
	
	public void incrementValue(String nodeName, String attributeName)
	{
		billboardController.incrementValue(nodeName, attributeName);
		return;
	}
	
	public void decrementValue(String nodeName, String attributeName)
	{
		billboardController.decrementValue(nodeName, attributeName);
		return;
	}
	
	public void setValue(String nodeName, String attributeName, String value)
	{
		billboardController.setValue(nodeName, attributeName, value);
		return;
	}
	
	/**
	 * Manual exercise of the billboard: three nodes get identical five-entry masks and some
	 * values, then all three are unset. Node-2 is shown again with its values, and its FOREIGN
	 * COMMANDS value of 54 is incremented and then decremented. The reset call at the start keeps
	 * earlier state from mixing in.
	 */
	public void test()
	{
		this.billboardController.reset();
		
		List maskNode1 = new ArrayList();
		maskNode1.add("BLANK_LINE");
		maskNode1.add("NODE");
		maskNode1.add("FOREIGN COMMANDS");
		maskNode1.add("FOREIGN EXECUTING COMMANDS");
		maskNode1.add("FOREIGN EXECUTING BALANCING COMMANDS");
		
		List maskNode2 = new ArrayList();
		maskNode2.add("BLANK_LINE");
		maskNode2.add("NODE");
		maskNode2.add("FOREIGN COMMANDS");
		maskNode2.add("FOREIGN EXECUTING COMMANDS");
		maskNode2.add("FOREIGN EXECUTING BALANCING COMMANDS");
		
		
		List maskNode3 = new ArrayList();
		maskNode3.add("BLANK_LINE");
		maskNode3.add("NODE");
		maskNode3.add("FOREIGN COMMANDS");
		maskNode3.add("FOREIGN EXECUTING COMMANDS");
		maskNode3.add("FOREIGN EXECUTING BALANCING COMMANDS");	
		
		this.setMask("node-1", maskNode1);
		this.setValue("node-1", "NODE", "AARHUS-0");
		this.setValue("node-1", "FOREIGN COMMANDS", "2");
		this.setValue("node-1", "FOREIGN EXECUTING COMMANDS", "5");
		
		this.setMask("node-2", maskNode2);
		this.setValue("node-2", "NODE", "AARHUS-1");
		this.setValue("node-2", "FOREIGN COMMANDS", "54");
		this.setValue("node-2", "FOREIGN EXECUTING BALANCING COMMANDS", "51");
		
		this.setMask("node-3", maskNode3);
		this.setValue("node-3", "NODE", "AARHUS-2");
		this.setValue("node-3", "FOREIGN COMMANDS", "33");
		this.setValue("node-3", "FOREIGN EXECUTING COMMANDS", "5");
		
		this.unsetMask("node-1");
		this.unsetMask("node-2");
		this.unsetMask("node-3");
		
		this.setMask("node-2", maskNode2);
		this.setValue("node-2", "NODE", "AARHUS-1");
		this.setValue("node-2", "FOREIGN COMMANDS", "54");
		this.setValue("node-2", "FOREIGN EXECUTING BALANCING COMMANDS", "51");
		
		this.incrementValue("node-2", "FOREIGN COMMANDS");
		this.decrementValue("node-2", "FOREIGN COMMANDS");

		
		this.unsetMask("node-2");
		this.unsetMask("node-3");
		
		
		
		
		return;
	}
	
	public void unsetMask(String nodeName)
	{
		this.billboardController.unsetMask(nodeName);
		return;
	}

	public void shutdown()
	{
		if ( shuttingDown )
		{
			return;
		}
		
		this.shuttingDown = true;
		
		this.notifyNodes();
		this.node.shutdown();
		return;
	}
	
	protected void notifyNodes()
	{
		IAgentProxy agents = null;
		// The capability is given as category MONITOR and role PRODUCER, and the result is a
		// single proxy through which accept() dispatches the command.
		agents = this.application.getAllAgentsWithCapability("MONITOR", "PRODUCER");
		
		AgentPath ackAgentPath = null;
		
		try
		{ 
			// The local consumer's path is both the acknowledgement target and the argument of the
			// uninstall command. If the lookup fails, the error is printed and logged and
			// execution continues.
			ackAgentPath = this.application.getLocalAgentPath("MONITOR", "CONSUMER");
		}
		catch (NoSuchAgentException e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			this.application.getLogger().exception(e);
		}
		
		
				
		try
		{
			
			Acknowledge ack = new Acknowledge(ackAgentPath);
			UnInstallProducerCommand cmd = new UnInstallProducerCommand(ackAgentPath);
			agents.accept(cmd, ack);

			

		}
		catch ( Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			this.application.getLogger().exception(e);
		}
		
		return;
	}

	public ApplicationAccessor getApplication()
	{
		return application;
	}

	
	public void setApplication(ApplicationAccessor application)
	{
		this.application = application;
	}
	
	public void resetCounts()
	{
		this.billboardController.resetCounts();
		return;
	}
	
	public void removeNodes()
	{
		// Mask names are the nodes currently registered on the billboard; with none, only a
		// message is shown.
		List items = this.billboardController.getMaskNames();
		if ( items == null || items.isEmpty() )
		{
			JOptionPane.showMessageDialog(this.view, "No nodes present!");
			return;
		}
		
		// open shows a modal dialog, so this call returns only after the user has closed it.
		SelectNodeDialog dialog = SelectNodeDialog.open(StringUtility.toArray(items));
		// True both for Cancel and for a title-bar close, because the dialog starts out canceled
		// and only OK with a selection clears that flag.
		if ( dialog.isCanceled() )
		{
			return;
		}
		
		if ( dialog.getSelectedItems().isEmpty() )
		{
			return;
		}
		// The selected names come from the mask names offered above, so each one matches a
		// registered mask.
		this.billboardController.hideMasks(dialog.getSelectedItems());
		return;
	}

}
