/*
 * Fills a HandlerList with envelopes bound to different nodes and checks that removing by node
 * name drops only that node's envelope.
 */
package org.quametia.janet.cas.events;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.Node;

public class HandlerListTest {

	@Test
	public void removeHandlersDropsOnlyTheHandlersRegisteredOnTheNamedNode() {
		EventHandlerEnvelope onA = registeredOn("a");
		EventHandlerEnvelope onB = registeredOn("b");
		HandlerList list = new HandlerList(onA);
		list.add(onB);
		list.removeHandlers("a");
		assertEquals(List.of(onB), list.get());
	}

	/** An envelope as a node's event registry leaves it: its node set, its agent path made local. */
	static EventHandlerEnvelope registeredOn(String nodeName) {
		// An empty anonymous subclass gives a named Node without starting anything.
		Node node = new Node() {};
		node.setName(nodeName);
		// The handler does nothing, since only the envelope's node matters here.
		EventHandlerEnvelope envelope = new EventHandlerEnvelope(event -> {}, new AgentPath(AgentPath.LOCAL_NODE_TAG, "APP", "CAP", "AGENT"));
		envelope.setNode(node);
		return envelope;
	}
}
