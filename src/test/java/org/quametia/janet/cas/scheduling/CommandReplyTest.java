/*
 * Starts a central node and two further nodes, registers an ECHO application on both, and sends
 * EchoCommand from a's application to the agent on b. The same proxy is used twice. The first time
 * it gets a FutureResult, which carries the reply string that EchoInterpreter sets. The second
 * time it gets an Acknowledge, which reports completion and whether an exception occurred.
 */
package org.quametia.janet.cas.scheduling;

import static org.junit.Assert.*;

import java.io.Serializable;

import org.junit.After;
import org.junit.Test;
import org.quametia.commons.threads.FutureResult;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.ClusterFixture;
import org.quametia.janet.cas.agents.IAgentProxy;
import org.quametia.janet.cas.node.AgentPath;
import org.quametia.janet.cas.node.Application;
import org.quametia.janet.cas.node.ApplicationAccessor;
import org.quametia.janet.cas.node.Capability;
import org.quametia.janet.cas.node.NodeAccessor;

/**
 * A command sent from one node's ECHO agent to the ECHO agent of another node comes back as a
 * reply (FutureResult) and as an acknowledge.
 */
public class CommandReplyTest {

	public static class EchoCommand implements ICommand, Serializable {
		public String getQualifiedName() { return "test.EchoCommand"; }
		public int getPriority() { return 2; }
		public String toLogString() { return "EchoCommand"; }
		public Object clone() throws CloneNotSupportedException { return super.clone(); }
	}

	/** Answers with the name of the node that ran the command. */
	public static class EchoInterpreter implements IInterpreter {
		public void execute(CommandAccessor cmdAccessor) {
			try {
				// The reply names the node that ran the command, so "echo from" plus b's name
				// shows that the command ran on b and not locally.
				cmdAccessor.setReply("echo from " + cmdAccessor.getApplication().getNodeName());
			} catch (Exception e) {
				// A failure here is logged on the command and not thrown out of execute.
				cmdAccessor.log(e);
			}
		}
		public StringVector commandNames() { return new StringVector("test.EchoCommand"); }
	}

	ClusterFixture cluster;

	@After
	public void tearDown() throws Exception {
		if (cluster != null) cluster.shutdownAll();
	}

	static Application echoApplication() throws Exception {
		Application app = new Application("ECHO");
		new Capability(app, "ECHO", "AGENT").add(new EchoInterpreter());
		return app;
	}

	@Test
	public void commandToAgentOnOtherNodeIsAnswered() throws Exception {
		cluster = new ClusterFixture(21102);
		cluster.start("004_cas/nodes/central.xml");
		NodeAccessor a = cluster.start("004_cas/nodes/node.xml");
		NodeAccessor b = cluster.start("004_cas/nodes/node.xml");
		ApplicationAccessor app = a.registerApplication(echoApplication());
		b.registerApplication(echoApplication());
		// The proxy below is requested only after a sees the ECHO application on b.
		assertTrue(ClusterFixture.waitFor(() -> a.hasApplication(b.getName(), "ECHO"), 10000));

		IAgentProxy agent = app.getAgent(new AgentPath(b.getName(), "ECHO", "ECHO", "AGENT"));
		FutureResult future = new FutureResult();
		agent.accept(new EchoCommand(), future);
		// The reply must name b, and the wait for it is bounded by 10000.
		assertEquals("echo from " + b.getName(), future.getResult(10000));

		Acknowledge ack = new Acknowledge();
		agent.accept(new EchoCommand(), ack);
		// The wait for the acknowledge is bounded by 10000, after which it must report no
		// exception.
		ack.acquire(10000);
		assertFalse(ack.hasException());
	}
}
