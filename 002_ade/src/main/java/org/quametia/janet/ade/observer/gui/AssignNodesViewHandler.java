package org.quametia.janet.ade.observer.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.quametia.commons.events.ICallbackHandler;
import org.quametia.commons.util.StringUtility;
import org.quametia.janet.ade.executor.ExecutorAnchor;
import org.quametia.janet.ade.observer.ObserverAnchor;
import org.quametia.janet.cas.monitor.gui.SelectNodeDialog;

/**
 * Call back handler of the observer node's views entries: the user picks executor nodes to assign
 * to the observer, or assigned nodes to take away, and sees the observer's message.
 */
public class AssignNodesViewHandler implements ICallbackHandler {

	protected ObserverAnchor anchor = null;
	/**
	 * true assigns the picked nodes, false takes them away.
	 */
	protected boolean isAssign = true;

	protected AssignNodesViewHandler() {
		super();
	}

	public AssignNodesViewHandler(ObserverAnchor anchor, boolean isAssign) {
		super();
		this.anchor = anchor;
		this.isAssign = isAssign;
	}

	public void handle(Object callbackParameter) {
		List nodeNames = isAssign ? getUnassignedExecutorNodeNames() : anchor.getNodeNames();
		if (nodeNames.isEmpty()) {
			JOptionPane.showMessageDialog(null, "No nodes present!");
			return;
		}
		SelectNodeDialog dialog = SelectNodeDialog.open(StringUtility.toArray(nodeNames),
			isAssign ? "Observer - Select Nodes To Assign" : "Observer - Select Nodes To Remove");
		if (dialog.isCanceled()) {
			return;
		}
		Iterator it = dialog.getSelectedItems().iterator();
		while (it.hasNext()) {
			String nodeName = (String) it.next();
			String message = isAssign ? anchor.notifyNodeAdded(nodeName) : anchor.notifyNodeRemoved(nodeName);
			if (message.length() > 0) {
				JOptionPane.showMessageDialog(null, message);
			}
		}
	}

	/**
	 * The nodes of the cluster with an ADE executor that are not assigned to the observer.
	 */
	protected List getUnassignedExecutorNodeNames() {
		List nodeNames = new ArrayList();
		Iterator it = anchor.getSystemApplication().getAllNodeNames().iterator();
		while (it.hasNext()) {
			String nodeName = (String) it.next();
			if (anchor.getSystemApplication().hasCapability(nodeName, "SYSTEM", ExecutorAnchor.CAPABILITY_NAME)
				&& !anchor.getNodeNames().contains(nodeName)) {
				nodeNames.add(nodeName);
			}
		}
		return nodeNames;
	}
}
