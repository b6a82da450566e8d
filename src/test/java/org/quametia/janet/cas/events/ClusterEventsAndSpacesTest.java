/*
 * Starts central and then writes a variant of the copied node descriptor, with cluster space and
 * cluster event registry elements inserted before the applications element, and starts two nodes
 * from that variant. One test raises an event through the first node's registry and waits for a
 * handler registered through the second node. Another puts a value through one node's space and
 * reads it through the other, including an append made through an attacher. The last test needs no
 * cluster: it uses a plain ObjectSpace and checks that a detach which fails does not keep other
 * threads out.
 */
package org.quametia.janet.cas.events;

import static org.junit.Assert.*;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.quametia.commons.events.AbstractEventParams;
import org.quametia.commons.events.Event;
import org.quametia.commons.events.IEventHandler;
import org.quametia.janet.cas.ClusterFixture;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.Application;
import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.Capability;
import org.quametia.janet.cas.node.NodeAccessor;
import org.quametia.janet.cas.node.interpreters.NullInterpreter;
import org.quametia.janet.cas.spaces.ListAttacher;
import org.quametia.janet.cas.spaces.NoInstalledDetacher;
import org.quametia.janet.cas.spaces.ObjectSpace;

/**
 * Two ordinary nodes whose descriptor (a test-only copy of the shipped one) names a cluster space
 * and a cluster event registry "TEST" on this host: the first node binds them, the second looks
 * them up and reaches them through RMI.
 */
public class ClusterEventsAndSpacesTest {

	/**
	 * Static and synchronized, so a copy of Heard that arrived through RMI and runs on another
	 * thread still records into this one list.
	 */
	static final List<String> HEARD = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Serializable so that it can travel with its envelope to the registry through RMI.
	 */
	public static class Heard implements IEventHandler, Serializable {
		public void occured(Event event) { HEARD.add(event.getName()); }
	}

	/**
	 * Empty, since an event only needs some parameters instance.
	 */
	public static class Params extends AbstractEventParams {
	}

	ClusterFixture cluster;
	NodeAccessor node1;
	NodeAccessor node2;

	@After
	public void tearDown() throws Exception {
		if (cluster != null) cluster.shutdownAll();
	}

	void startTwoNodes(int port) throws Exception {
		cluster = new ClusterFixture(port);
		cluster.start("004_cas/nodes/central.xml");
		Path copy = cluster.copy("004_cas/nodes/node.xml");
		// Shared by both elements: it names them TEST at this fixture's port and closes each tag.
		String subobjects = " name=\"TEST\" hostname=\"localhost\" port=\"" + port + "\"/>";
		// The elements are inserted only if the copy contains "  <applications>" with exactly that
		// indent; otherwise replace changes nothing and the nodes start without them.
		String text = new String(Files.readAllBytes(copy), StandardCharsets.UTF_8).replace("  <applications>",
				"  <clusterSpaces><clusterSpace" + subobjects + "</clusterSpaces>\n"
				+ "  <clusterEventRegistries><clusterEventRegistry" + subobjects + "</clusterEventRegistries>\n  <applications>");
		// Written next to the copy under a new name, so the files beside it stay where the
		// descriptor expects them.
		Path descriptor = copy.resolveSibling("node-with-cluster-subobjects.xml");
		Files.write(descriptor, text.getBytes(StandardCharsets.UTF_8));
		node1 = cluster.startCopy(descriptor);
		node2 = cluster.startCopy(descriptor);
	}

	@Test
	public void clusterEventRaisedOnOneNodeReachesHandlerRegisteredOnAnother() throws Exception {
		startTwoNodes(21204);
		// A listener application with one capability and an interpreter that does nothing, needed
		// only so the registration has an application to belong to.
		Application app = new Application("LISTENER");
		new Capability(app, "CAP", "AGENT").add(new NullInterpreter());
		ApplicationAccessor listener = node2.registerApplication(app);
		ILocalClusterEventRegistry registry1 = node1.getClusterEventRegistry("TEST");
		AgentPath agent = new AgentPath(node2.getName(), "LISTENER", "CAP", "AGENT");
		// The handler is registered through the second node, for an agent path on that node.
		node2.getClusterEventRegistry("TEST").register("PING", new HandlerList(new EventHandlerEnvelope(new Heard(), agent)), listener);

		// Raised through the first node; the handler must still be reached.
		registry1.occured(new Event("PING", new Params()));
		assertTrue(ClusterFixture.waitFor(() -> HEARD.contains("PING"), 20000));
	}

	@Test
	public void clusterSpaceValuePutOnOneNodeIsReadOnAnother() throws Exception {
		startTwoNodes(21205);
		// 42 is boxed as an Integer, so the read on the other node must be an equal Integer.
		node1.getClusterObjectSpace("TEST").put("answer", 42);
		assertEquals(42, node2.getClusterObjectSpace("TEST").get("answer"));

		// an installed attacher appends through the other node
		node1.getClusterObjectSpace("TEST").put("queue", new ArrayList());
		// With the attacher installed on node1, attach through node2 appends to the list that
		// node1 reads.
		node1.getClusterObjectSpace("TEST").installAttacher("queue", new ListAttacher());
		node2.getClusterObjectSpace("TEST").attach("queue", "job");
		assertEquals(Collections.singletonList("job"), node1.getClusterObjectSpace("TEST").get("queue"));
	}

	@Test(timeout = 10000)
	public void aDetachWithoutDetacherLeavesTheSpaceToOtherThreads() throws Exception {
		ObjectSpace space = new ObjectSpace();
		try {
			// No detacher is installed for "none", so this must throw.
			space.detach("none");
			fail();
		} catch (NoInstalledDetacher expected) {
		}
		// The put blocks if the failed detach still holds the space; the 5 s join and the test
		// timeout keep such a hang from stalling the run.
		Thread other = new Thread(() -> space.put("answer", 42));
		other.start();
		other.join(5000);
		assertFalse(other.isAlive());
	}
}
