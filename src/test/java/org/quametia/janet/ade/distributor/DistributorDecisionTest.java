/*
 * Builds a distributor's load images by hand and checks which nodes it picks. The node helper
 * registers a node under a workstation, sets its queue size category and records its queued
 * commands for PATH. The leastLoaded helper asks the anchor for the least loaded of the named
 * candidates and reduces the answer to node names. JUnit makes a new instance for each test, so
 * each test starts from an empty anchor.
 */
package org.quametia.janet.ade.distributor;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.quametia.commons.util.collection.ListUtility;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.LocalCapabilityPath;

/**
 * The distributor's choice of nodes, on load images as the observers' and executors' reports
 * leave them.
 */
public class DistributorDecisionTest {

	/**
	 * The only capability path the tests queue commands for and ask about; its qualified name keys
	 * the waiting queues map.
	 */
	static final LocalCapabilityPath PATH = new LocalCapabilityPath("APP", "CORE");

	DistributorAnchor anchor = new DistributorAnchor();

	/** A node on a workstation, with its QSC and the commands queued for PATH. */
	void node(String workstation, String node, int qsc, int queued) {
		anchor.registerWorkstation(workstation, ListUtility.toList(node));
		// The load image is looked up after the workstation is registered, and the category is set
		// on that image.
		anchor.getNodeLoadImage(node).setQueueSizeCategory(qsc);
		// Holds one entry, the qualified path name mapped to the queued count as the commons Long,
		// which update files under this node.
		Map queues = new Hashtable();
		queues.put(PATH.getQualifiedPathName(), new org.quametia.commons.number.Long(queued));
		anchor.getWaitingQueuesStore().update(queues, node);
	}

	List leastLoaded(String... candidates) {
		LeastLoadedNodeDecisionInformation info = new LeastLoadedNodeDecisionInformation(
			new AgentPath("X", "APP", "CORE", "A"), "Command");
		// The anchor answers with load images, and getNodeNames turns them into names so the
		// asserts compare plain strings; an unknown candidate yields an empty list.
		return NodeLoadImage.getNodeNames(anchor.getLeastLoadedCapabilitiesAtLeastOne(Arrays.asList(candidates), PATH, info));
	}

	@Test
	public void leastLoadedNarrowsByWorkstationProductNodeQSCAndQueueKeepingTies() {
		node("ws1", "A", 1, 3);
		node("ws1", "B", 1, 3);
		node("ws1", "C", 2, 0);
		node("ws2", "D", 3, 0);
		// ws1's product 2 beats ws2's 3, QSC 1 beats C's 2, and A and B tie on queue size
		assertEquals(new HashSet(Arrays.asList("A", "B")), new HashSet(leastLoaded("A", "B", "C", "D")));
		// E has category 1 like A and B but only 2 queued against their 3, so it alone survives
		// the queue step.
		node("ws1", "E", 1, 2);
		assertEquals(Arrays.asList("E"), leastLoaded("A", "B", "C", "D", "E"));
	}

	@Test
	public void oneCandidateComesBackAsItsLoadImage() {
		node("ws1", "A", 2, 5);
		node("ws2", "B", 0, 0);
		// B is idle with category 0, but only A is a candidate, so A comes back as it is.
		assertEquals(Arrays.asList("A"), leastLoaded("A"));
		assertEquals(Arrays.asList(), leastLoaded("unknown"));
		List oneImage = ListUtility.toList(anchor.getNodeLoadImage("A"));
		// A single image with null decision information comes back as the same list.
		assertEquals(oneImage, anchor.getLeastLoadedNodes(oneImage, PATH, null));
		// with every workstation above threshold, the one with the least other CPU load is left
		anchor.setIsAboveThreshold("ws1", true, 40);
		// Both are above threshold, and ws1's 40 is below ws2's 70, so A on ws1 wins over B, whose
		// category is 0.
		anchor.setIsAboveThreshold("ws2", true, 70);
		assertEquals(Arrays.asList("A"), leastLoaded("A", "B"));
	}

	@Test
	public void heaviestLoadedTakesLeastLoadedWorkstationAndQSCThenGreatestQueue() {
		node("ws1", "X", 1, 4);
		node("ws1", "Y", 1, 7);
		// Y wins: ws1 comes before ws2, X and Y tie on category 1, and Y's 7 queued beats X's 4;
		// Z's 10 never counts.
		node("ws2", "Z", 3, 10);
		Map capabilities = new Hashtable();
		for (String node : new String[] {"X", "Y", "Z"}) {
			capabilities.put(node, ListUtility.toList(PATH.getQualifiedPathName()));
		}
		// Filled by the call with the capability paths of the chosen node.
		List chosenPaths = new java.util.ArrayList();
		assertEquals("Y", anchor.getHeaviestLoadedNodeName(new HashSet(capabilities.keySet()), capabilities, chosenPaths, null));
		assertEquals(Arrays.asList(PATH.getQualifiedPathName()), chosenPaths);
		// With no capabilities left on either candidate, no node is chosen and the result is null.
		capabilities.put("X", new java.util.ArrayList());
		capabilities.put("Y", new java.util.ArrayList());
		assertNull(anchor.getHeaviestLoadedNodeName(new HashSet(Arrays.asList("X", "Y")), capabilities, chosenPaths, null));
	}
}
