/*
 * Checks that a node whose descriptor has an active localLogger element writes its log into the
 * given directory, under the node's name. The test inserts the element in front of registry in a
 * copied central descriptor, starts a node from that copy, and then inspects the directory.
 */
package org.quametia.janet.cas.node;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.quametia.janet.cas.ClusterFixture;

public class LocalLogFileTest {

	ClusterFixture cluster;

	@After
	public void tearDown() throws Exception {
		if (cluster != null) cluster.shutdownAll();
	}

	@Test
	public void nodeWritesItsLogFileUnderPathName() throws Exception {
		cluster = new ClusterFixture(21104);
		File logs = Files.createDirectory(cluster.getDir().resolve("logs")).toFile();
		Path descriptor = cluster.copy("004_cas/nodes/central.xml");
		// fileName SameAsNodeName together with pathName set to the new, empty logs directory, so
		// the only file expected there is central.log.
		String text = new String(Files.readAllBytes(descriptor), StandardCharsets.UTF_8).replace("<registry",
			"<localLogger fileName=\"SameAsNodeName\" pathName=\"" + logs + "\" active=\"true\"/>\n  <registry");
		Files.write(descriptor, text.getBytes(StandardCharsets.UTF_8));

		cluster.startCopy(descriptor);
		// first written under the temporary node name, then moved to the real one
		assertEquals(Arrays.asList("central.log"), Arrays.asList(logs.list()));
		String log = new String(Files.readAllBytes(new File(logs, "central.log").toPath()), StandardCharsets.UTF_8);
		// Finding the startup entry shows that what was written before the move is kept in the
		// final file.
		assertTrue(log, log.contains("NODE_STARTING_UP"));
	}
}
