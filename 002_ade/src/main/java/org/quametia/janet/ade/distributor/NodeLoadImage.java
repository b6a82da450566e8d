/*
 * Holds per-node load state under a workstation image: the queue size category, the waiting time
 * and the eviction flag. The threshold state and non-Janet CPU load are read from that
 * workstation, so every node on the same workstation reports the same values. Queue sizes and
 * agent counts are read from the shared anchor.
 */
package org.quametia.janet.ade.distributor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.quametia.janet.cas.node.LocalCapabilityPath;

/**
 * Load image of a single node, held by the load image of its workstation.
 */
public class NodeLoadImage extends DistributorAnchorHolder{

	protected String nodeName = null;
	protected int queueSizeCategory = 0;
	protected long waitingTime = 0;
	protected boolean isEvicting = false;
	protected WorkstationLoadImage workstationLoadImage = null;

	protected NodeLoadImage() {

	}

	public NodeLoadImage(DistributorAnchor anchor,
			WorkstationLoadImage workstationLoadImage, String nodeName) {
		super(anchor);
		this.workstationLoadImage = workstationLoadImage;
		this.nodeName = nodeName;
	}

	public int getQueueSizeCategory() {
		return queueSizeCategory;
	}

	public void setQueueSizeCategory(int queueSizeCategory) {
		this.queueSizeCategory = queueSizeCategory;
	}

	public boolean isEvicting() {
		return isEvicting;
	}

	public void setEvicting(boolean isEvicting) {
		this.isEvicting = isEvicting;
	}

	public String getNodeName() {
		return nodeName;
	}

	public long getWaitingTime() {
		return waitingTime;
	}

	public void setWaitingTime(long waitingTime) {
		this.waitingTime = waitingTime;
	}

	/**
	 * Adds the waiting and executing queue sizes that the anchor's stores report for this node and
	 * capability, then narrows the sum to int. For example, 3 waiting plus 2 executing gives 5.
	 */
	public int getCapabilityQueueSize(String capabilityPath) {
		long s = anchor.getWaitingQueuesStore().getQueueSize(nodeName,
				capabilityPath);
		s += anchor.getExecutingQueuesStore().getQueueSize(nodeName,
				capabilityPath);
		return (int) s;
	}

	/**
	 * Uses the nodeName argument, not this image's own node name.
	 */
	public long getAgentsCount(String nodeName, String capability) {
		return anchor.getAgentsCount(nodeName, capability);
	}

	public boolean isAboveThreshold() {
		return workstationLoadImage.isAboveThreshold();
	}

	public int getNonJanetCPULoad() {
		return workstationLoadImage.getNonJanetCPULoad();
	}

	public WorkstationLoadImage getWorkstationLoadImage() {
		return workstationLoadImage;
	}

	public int getCapabilityQueueSize(LocalCapabilityPath p) {
		return workstationLoadImage.getCapabilityQueueSize(getNodeName(), p);
	}

	/**
	 * Maps a list of NodeLoadImage to their node names in the same order; any other element type
	 * throws ClassCastException.
	 */
	public static List getNodeNames(List l) {
		List r = new ArrayList();
		for (Iterator i = l.iterator(); i.hasNext();) {
			NodeLoadImage nli = (NodeLoadImage) i.next();
			r.add(nli.getNodeName());
		}
		return r;
	}

	/**
	 * Only raises the category. With QSC 1 and i = 3 it becomes 3; with QSC 4 it stays 4.
	 */
	public void setMinQueueSizeCategory(int i) {
		if (getQueueSizeCategory()<i)
			setQueueSizeCategory(i);
		
	}

	public boolean isBelowTreshold() {
		return !isAboveThreshold();
	}
}
