/*
 * Checks that shutting a node down removes it from the central node at once, from the other nodes
 * after propagation, and from the RMI registry on PORT. Once every node is down, the registry must
 * list no names.
 */
package org.quametia.janet.cas.node;

import static org.junit.Assert.*;

import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.quametia.janet.cas.ClusterFixture;

public class NodeShutdownTest {

	static final int PORT = 21103;

	ClusterFixture cluster;

	@After
	public void tearDown() throws Exception {
		if (cluster != null) cluster.shutdownAll();
	}

	/**
	 * Lists the names bound in the RMI registry on PORT by asking java.rmi directly, not through
	 * the cluster.
	 */
	static List bound() throws Exception {
		return Arrays.asList(LocateRegistry.getRegistry(PORT).list());
	}

	@Test
	public void nodeShutsDownThroughCentralThenCentral() throws Exception {
		cluster = new ClusterFixture(PORT);
		NodeAccessor central = cluster.start("004_cas/nodes/central.xml");
		NodeAccessor a = cluster.start("004_cas/nodes/node.xml");
		NodeAccessor b = cluster.start("004_cas/nodes/node.xml");
		assertTrue(ClusterFixture.waitFor(() -> b.getAllNodeNames().contains(a.getName()), 10000));

		assertTrue(cluster.shutdown(a));
		// Unlike the check on b, this one does not wait, so central must have dropped a by the
		// time shutdown returns.
		assertFalse(central.getAllNodeNames().contains(a.getName()));
		assertTrue(ClusterFixture.waitFor(() -> !b.getAllNodeNames().contains(a.getName()), 10000));
		assertFalse(bound().contains(a.getRMIName()));

		assertTrue(cluster.shutdown(b));
		assertTrue(cluster.shutdown(central));
		assertEquals(Arrays.asList(), bound());
	}
}
