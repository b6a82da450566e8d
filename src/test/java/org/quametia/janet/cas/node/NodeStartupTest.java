/*
 * Checks the names and the membership lists after a plain node joins the central node.
 */
package org.quametia.janet.cas.node;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.quametia.commons.util.inet.InetUtility;
import org.quametia.janet.cas.ClusterFixture;

public class NodeStartupTest {

	ClusterFixture cluster;

	@After
	public void tearDown() throws Exception {
		if (cluster != null) cluster.shutdownAll();
	}

	@Test
	public void nodeJoinsCentral() throws Exception {
		cluster = new ClusterFixture(21101);
		NodeAccessor central = cluster.start("004_cas/nodes/central.xml");
		NodeAccessor node = cluster.start("004_cas/nodes/node.xml");
		assertEquals("central", central.getName());
		// The node name is expected to be the local host name followed by "-0".
		assertEquals(InetUtility.getHostName() + "-0", node.getName());
		assertTrue(ClusterFixture.waitFor(() -> central.getAllNodeNames().contains(node.getName()), 10000));
		// The joined node lists only "central" and leaves its own name out.
		assertEquals(Arrays.asList("central"), node.getAllNodeNames());
	}
}
