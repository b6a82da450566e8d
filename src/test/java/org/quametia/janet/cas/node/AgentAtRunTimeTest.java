/*
 * Checks that an agent registered on a capability while the cluster is running becomes reachable
 * from another node, and that it disappears there once it is deregistered. The test starts a
 * central node and two worker nodes. Each worker registers its own WORK application, whose CAP
 * capability interprets test.Ping, and the test waits for every change to propagate before acting
 * on it. PingInterpreter adds the destination agent's qualified name to the shared RECEIVED list,
 * which is how the test sees that a Ping reached node1.
 */
package org.quametia.janet.cas.node;

import static org.junit.Assert.*;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.quametia.commons.util.collection.StringVector;
import org.quametia.janet.cas.ClusterFixture;
import org.quametia.janet.cas.scheduling.CommandAccessor;
import org.quametia.janet.cas.scheduling.ICommand;
import org.quametia.janet.cas.scheduling.IInterpreter;

public class AgentAtRunTimeTest {

	/**
	 * Interpreter threads add to this list and the test thread reads it, so it is synchronized. It
	 * is static and never cleared here, so its entries outlive a single test run in the same JVM.
	 */
	static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

	public static class Ping implements ICommand, Serializable {
		public int getPriority() { return ApplicationMaxPriority; }
		public String getQualifiedName() { return "test.Ping"; }
		public String toLogString() { return "Ping"; }
		public Object clone() throws CloneNotSupportedException { return super.clone(); }
	}

	public static class PingInterpreter implements IInterpreter {
		public void execute(CommandAccessor cmdAccessor) { RECEIVED.add(cmdAccessor.getQualifiedDestinationAgentName()); }
		public StringVector commandNames() { return new StringVector("test.Ping"); }
	}

	ClusterFixture cluster;

	@After
	public void tearDown() throws Exception {
		if (cluster != null) cluster.shutdownAll();
	}

	@Test
	public void agentRegisteredAtRunTimeTakesCommandsFromAnotherNodeUntilDeregistered() throws Exception {
		cluster = new ClusterFixture(21203);
		cluster.start("004_cas/nodes/central.xml");
		NodeAccessor node1 = cluster.start("004_cas/nodes/node.xml");
		NodeAccessor node2 = cluster.start("004_cas/nodes/node.xml");
		assertTrue(ClusterFixture.waitFor(() -> node1.getAllNodeNames().contains(node2.getName()), 20000));
		Application work1 = work();
		node1.registerApplication(work1);
		ApplicationAccessor app2 = node2.registerApplication(work());
		Capability cap1 = work1.getCapability("CAP");
		LocalAgentPath runTimeAgent = new LocalAgentPath("WORK", "CAP", "RUNTIME");
		assertTrue(ClusterFixture.waitFor(() -> node1.hasApplication(node2.getName(), "WORK"), 20000));

		// RUNTIME is registered only on node1's copy of WORK, so the path list node2 sees for it
		// should hold exactly one entry, node1's path.
		cap1.registerAgent("RUNTIME");
		AgentPath onNode1 = new AgentPath(node1.getName(), runTimeAgent);
		assertTrue(ClusterFixture.waitFor(() -> app2.getAllAgentPaths(runTimeAgent).equals(List.of(onNode1)), 20000));
		// The command goes to every agent at that path, and the previous wait has shown that this
		// is only node1's agent.
		app2.getAllAgents(runTimeAgent).accept(new Ping());
		assertTrue(ClusterFixture.waitFor(() -> RECEIVED.contains(onNode1.getQualifiedPathName()), 20000));

		// After deregistration, node2's view of the path has to shrink to an empty list, not just
		// stop accepting commands.
		cap1.deregisterAgent("RUNTIME");
		assertTrue(ClusterFixture.waitFor(() -> app2.getAllAgentPaths(runTimeAgent).isEmpty(), 20000));
	}

	static Application work() throws Exception {
		Application app = new Application("WORK");
		// Each call builds a new Application, so node1 and node2 register separate instances that
		// share the name WORK.
		new Capability(app, "CAP", "AGENT").add(new PingInterpreter());
		return app;
	}
}
