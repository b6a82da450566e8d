/*
 * Keeps the load images of the nodes on one workstation, keyed by node name. It also holds the
 * workstation-wide threshold flag and non-Janet CPU load, which those nodes read through it.
 * Adding or removing a node by name also updates the anchor's node-to-workstation map, and
 * removing the last node deregisters the workstation from the anchor. getQSCProduct folds the
 * nodes' queue size categories into one number, which isIdle tests for zero.
 */
package org.quametia.janet.ade.distributor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.collection.ListUtility;
import org.quametia.janet.cas.node.LocalCapabilityPath;

/**
 * Load image of a workstation, holding the load images of its nodes by node
 * name.
 */
public class WorkstationLoadImage extends DistributorAnchorHolder {

	protected String workstationName = null;
	protected Map nodeLoadImages = new Hashtable();
	/**
	 * volatile makes a write by one thread visible to later reads in other threads; both fields
	 * are only set and read whole, with no compound updates.
	 */
	protected volatile boolean isAboveThreshold = false;
	protected volatile int nonJanetCPULoad = 0;
	
	

	protected WorkstationLoadImage() {

	}

	public WorkstationLoadImage(DistributorAnchor anchor,
			String workstationName) {
		super(anchor);
		this.workstationName = workstationName;
	}

	/**
	 * Asserts through AssertUtility that no image with this name is held yet, then stores it. The
	 * anchor's map is left unchanged.
	 */
	public void addNodeLoadImage(NodeLoadImage nodeLoadImage) {
		AssertUtility.assertFalse(nodeLoadImages
				.containsKey(nodeLoadImage.getNodeName()));
		nodeLoadImages.put(nodeLoadImage.getNodeName(), nodeLoadImage);
	}

	/**
	 * Removes the image here and its entry in the anchor's workstationLoadImageByNodeName. Once no
	 * node remains, the workstation is deregistered with an empty list. Returns null if the name
	 * was not held.
	 */
	public NodeLoadImage removeNodeLoadImage(String nodeName) {
		NodeLoadImage result = (NodeLoadImage)nodeLoadImages.remove(nodeName);
		anchor.workstationLoadImageByNodeName.remove(nodeName);
		if (!hasNodes())
			anchor.deregisterWorkstation(getWorkstationName(),new ArrayList());
		return result;
	}
	public void addNodeLoadImage(String nodeName) {
		NodeLoadImage nodeLoadImage = new NodeLoadImage(anchor, this, nodeName);
		anchor.workstationLoadImageByNodeName.put(nodeName,this);
		addNodeLoadImage(nodeLoadImage);
	}

	/**
	 * Creates and stores a missing image on demand, so it never returns null. Unlike
	 * addNodeLoadImage(String), it leaves the anchor's workstationLoadImageByNodeName unchanged.
	 */
	public NodeLoadImage getNodeLoadImage(String nodeName) {
		NodeLoadImage result = (NodeLoadImage) nodeLoadImages.get(nodeName);
		if (result == null) {
			result = new NodeLoadImage(anchor, this, nodeName);
			addNodeLoadImage(result);
		}
		return result;
	}

	public String getWorkstationName() {
		return workstationName;
	}

	/**
	 * Multiplies every node's QSC starting from 1, so any node at 0 makes the result 0, and no
	 * nodes give 1. For example, QSCs 0, 2 and 3 give 0.
	 */
	public int getProduct() {
		int result = 1;
		for (Iterator i = nodeLoadImages.values().iterator(); i.hasNext();) {
			NodeLoadImage loadImage = (NodeLoadImage) i.next();
			int nodeQSC = loadImage.getQueueSizeCategory();
			result = result * nodeQSC;
		}
		return result;
	}

	public List getNodeLoadImages() {
		return ListUtility.toList(nodeLoadImages.values());
	}

	public List getNodeNames() {
		List result = new ArrayList();
		for (Iterator i = getNodeLoadImages().iterator(); i.hasNext();) {
			NodeLoadImage nodeLoadImage = (NodeLoadImage) i.next();
			result.add(nodeLoadImage.getNodeName());
		}
		return result;
	}

	public boolean isAboveThreshold() {
		return isAboveThreshold;
	}

	public void setAboveThreshold(boolean isAboveThreshold) {
		this.isAboveThreshold = isAboveThreshold;
	}


	/**
	 * Multiplies only the non-zero QSCs: QSCs 0, 2 and 3 give 6. Returns 0 when there are no nodes
	 * or every QSC is 0, which is the case isIdle checks for.
	 */
	public int getQSCProduct() {
		int result = 0;
		List nodeLoadImages = getNodeLoadImages();
		if (nodeLoadImages.isEmpty())
			return result;
		result = 1;
		boolean allNodesQSCisZero = true;
		for (Iterator i = nodeLoadImages.iterator(); i.hasNext();) {
			NodeLoadImage nodeLoadImage = (NodeLoadImage) i.next();
			 int qsc = nodeLoadImage.getQueueSizeCategory();
			 if (qsc!=0)
			 {
			 allNodesQSCisZero = false;
			 result= result * qsc;
			 }
		}
		if (allNodesQSCisZero)
			return 0;
		return result;
	}

	/**
	 * Clears only the anchor's node-to-workstation entries; this image's own nodeLoadImages map
	 * keeps its nodes.
	 */
	protected void removeAllNodes() {
		for (Iterator i=getNodeNames().iterator();i.hasNext();){
			String nodeName = (String) i.next();
			anchor.workstationLoadImageByNodeName.remove(nodeName);
		}
	}

	public boolean hasNodes() {
		return ! ( getNodeNames().isEmpty() );
	}

	/**
	 * Iterates a new list built by getNodeNames, so removing entries from nodeLoadImages inside
	 * the loop does not disturb it. Names that are not held are ignored. Removing the last node
	 * deregisters the workstation.
	 */
	public void removeNodeLoadImagesNamed(List nodeNames) {
		for (Iterator i=getNodeNames().iterator();i.hasNext();){
			String nodeName = (String) i.next();
			if (nodeNames.contains(nodeName))
				removeNodeLoadImage(nodeName);
		}
	}

	public int getCapabilityQueueSize(String nodeName, LocalCapabilityPath lcp) {
		return anchor.getCapabilityQueueSize(nodeName,lcp);
	}

	public boolean isIdle() {
		return getQSCProduct()==0;
	}

	/**
	 * Collects the names of nodes whose QSC is 0, provided the workstation is below threshold.
	 * Because the threshold is workstation-wide, a workstation above threshold yields an empty
	 * list.
	 */
	public List getAvailableNodeNamesWithQSC0() {
		List names = new ArrayList();
		for (Iterator i = nodeLoadImages.values().iterator(); i.hasNext();) {
			NodeLoadImage nodeLoadImage = (NodeLoadImage) i.next();
			if (nodeLoadImage.isBelowTreshold()&&nodeLoadImage.getQueueSizeCategory()==0)
				names.add(nodeLoadImage.getNodeName());
		}
		return names;
	}

	public void setNonJanetCPULoad(int percent) {
		nonJanetCPULoad = percent;
	}

	public int getNonJanetCPULoad() {
		return nonJanetCPULoad;
	}

	public boolean isBelowThreshold() {
		return ! isAboveThreshold();
	}
}
