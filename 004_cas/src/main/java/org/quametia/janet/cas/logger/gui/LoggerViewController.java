/*
 * Keeps the log window in step with incoming entries and with the user's selection. log puts each
 * entry's message at the top of the list model and records the entry in a map keyed by that
 * message. When the selection changes, logEntriesList_ValueChanged looks the selected messages up
 * in that same map and shows their expanded XML. shutdown first sends an uninstall command to the
 * agents with the logger producer capability, then shuts the node down, so setApplication and
 * setNode must both have been called before it.
 */
package org.quametia.janet.cas.logger.gui;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;

import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.logger.commands.UnInstallLoggerCommand;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.LogEntry;
import org.quametia.janet.cas.node.NoSuchAgentException;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.scheduling.Acknowledge;

/**
 * This class is responible for responding to view events 
 * and for presenting LogEntry objects.
 */
public class LoggerViewController {
	
	protected LoggerView view = null;
	protected NodeAccessor node	= null;
	protected ApplicationAccessor application = null;
	/**
	 * Last selection seen; it starts empty, so the first non-empty selection compares unequal and
	 * is handled.
	 */
	protected int [] logListSelectionIndices = new int [0];	
	/**
	 * Maps a log message to its LogEntry, since the list model holds only message strings; this is
	 * the way back from a selected row to its entry. Two entries with the same message share one
	 * key, and the later one replaces the earlier.
	 */
	protected Map logEntriesByLogText = new Hashtable();
	
	/**
	 * Purposely defined to prevent from being accessed.
	 */
	protected LoggerViewController(){}
	
	public LoggerViewController(LoggerView view){
		this.view = view;
	}	

	public void logEntriesList_ValueChanged(ListSelectionEvent listSelectionEvent)
	{
		JList logList = (JList)listSelectionEvent.getSource();		
		int [] currentLogListSelectionIndices = logList.getSelectedIndices();
		
		//Don't do anything if selection hasn't changed.
		if(Arrays.equals(logListSelectionIndices, currentLogListSelectionIndices)){
			return;
		}else {
			//Set the new selection indices
			logListSelectionIndices = currentLogListSelectionIndices;
		}
		
		// The pane is cleared before the empty check, so deselecting every row leaves it blank.
		view.getLogEntryTextPane().setText("");		
		Object [] values = logList.getSelectedValues();
		if(values == null || values.length == 0){
			return;
		}
			
		StringBuffer expandedXMLString = new StringBuffer();

		// Entries are joined with a newline between them but none after the last; for example,
		// rows A and B give A, a newline, then B.
		Iterator it = Arrays.asList(values).iterator();			
		while(it.hasNext()){			
			String entryString = (String)it.next();
			LogEntry entry = (LogEntry)logEntriesByLogText.get(entryString);
			expandedXMLString.append(entry.toExpandedXMLString());
			if(it.hasNext()){
				expandedXMLString.append("\n");
			}
		}			
		view.getLogEntryTextPane().setText(expandedXMLString.toString());
	}
	
	public void log(List entries){
		DefaultListModel model = (DefaultListModel)view.getLogEntriesList().getModel();
		
		Iterator it = entries.iterator();
		while(it.hasNext()){
			LogEntry entry = (LogEntry)it.next();
			logEntriesByLogText.put(entry.getLogMessage(), entry);
		    // Inserting at index 0 puts the newest entry first; within one batch, the last entry
		    // of the list ends up on top.
		    model.insertElementAt(entry.getLogMessage(), 0);
			// The count is the map size, so it counts distinct messages rather than rows.
			view.getStatusMsg2().setText("entries: " + logEntriesByLogText.size());		
		}
	}
	
	public void setNode(NodeAccessor node){
		this.node = node;	
	}

	public void shutdown(){
		notifyNodes();
		node.shutdown();
	}

	protected void notifyNodes(){
		
		//Get all agents with the logger producer capability
		IAgentProxy agents = application.getAllAgentsWithCapability("PRODUCER", "LOGGER");
		
		//define an acknowledge addressed to the local logger consumer
		AgentPath ackAgentPath = null;
		try {
			ackAgentPath = application.getLocalAgentPath("CONSUMER", "LOGGER");
		} catch (NoSuchAgentException e1) {
			System.out.println(e1.getMessage());	
			e1.printStackTrace();
			application.getLogger().exception(e1);
		}
		// The command carries the local logger consumer's path; UnInstallLoggerInterpreter derives
		// the object-space keys it removes from that path.
		Acknowledge ack = new Acknowledge(ackAgentPath);
		
		//prepare command to send
		UnInstallLoggerCommand cmd = new UnInstallLoggerCommand(ackAgentPath);
		
		try {
			// Failures are printed and logged rather than thrown, so shutdown still goes on to
			// node.shutdown().
			agents.accept(cmd, ack);
		} catch (Exception e) {
			System.out.println(e.getMessage());	
			e.printStackTrace();
			application.getLogger().exception(e);
		}		
	}
	
	/**
	 * @param application The application to set.
	 */
	public void setApplication(ApplicationAccessor application) {
		this.application = application;
	}
}
