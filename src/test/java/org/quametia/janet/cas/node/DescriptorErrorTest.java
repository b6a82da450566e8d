/*
 * Checks how NodeStarter handles a descriptor it cannot use. assertFault expects the start to
 * throw DescriptorParseException, whose cause has the given class and contains the given text, and
 * whose own message embeds the cause's message. variant writes a copy of the central descriptor
 * with one substring replaced, so each faulty file differs from a valid one by a single edit.
 */
package org.quametia.janet.cas.node;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.quametia.commons.util.xml.XMLParseException;
import org.quametia.janet.cas.ClusterFixture;

/**
 * A faulty descriptor stops the start before any node exists: the caller gets a
 * DescriptorParseException with the fault as its cause, and main prints it.
 */
public class DescriptorErrorTest {

	static void assertFault(Path descriptor, Class causeClass, String causeText) throws Exception {
		try {
			NodeStarter.start(descriptor.toString(), 1000);
			fail("started from " + descriptor);
		} catch (DescriptorParseException e) {
			assertEquals(causeClass, e.getCause().getClass());
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains(causeText));
			// The wrapper's message must contain the cause's text itself, not just keep the cause
			// attached.
			assertTrue(e.getMessage().contains(e.getCause().getMessage()));
		}
	}

	static Path variant(ClusterFixture cluster, String name, String from, String to) throws Exception {
		String text = new String(Files.readAllBytes(cluster.copy("004_cas/nodes/central.xml")), StandardCharsets.UTF_8);
		// Without this check a stale search string would leave the copy unchanged and valid, and
		// the test would fail for the wrong reason.
		assertTrue(text.contains(from));
		return Files.write(cluster.getDir().resolve(name), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void faultyDescriptorsEndInDescriptorParseException() throws Exception {
		ClusterFixture cluster = new ClusterFixture(21105);
		assertFault(cluster.getDir().resolve("missing.xml"), IOException.class, "not found");
		// Raising the declared version from 0.1 to 0.2 must make parsing fail, with 0.2 named in
		// the message.
		assertFault(variant(cluster, "version.xml", "version=\"0.1\"", "version=\"0.2\""), XMLParseException.class, "0.2");
		assertFault(variant(cluster, "registry.xml", "<registry ", "<noRegistry "), XMLParseException.class, "registry");
	}

	@Test
	public void mainPrintsTheDescriptorError() throws Exception {
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream saved = System.err;
		// The stream is created with autoflush so that main's output reaches the buffer. The
		// finally block puts the real System.err back even if main throws.
		System.setErr(new PrintStream(err, true));
		try {
			NodeStarter.main(new String[] {"no-such-descriptor.xml"});
		} finally {
			System.setErr(saved);
		}
		String printed = err.toString();
		// main gets no catch here, so it has to report the missing file by printing the message
		// and the exception class rather than throwing.
		assertTrue(printed, printed.contains("Node descriptor no-such-descriptor.xml not found!"));
		assertTrue(printed, printed.contains(DescriptorParseException.class.getName()));
	}
}
