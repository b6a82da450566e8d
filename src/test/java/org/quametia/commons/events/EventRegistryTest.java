/*
 * Exercises the list based EventRegistry, SimpleEventRegistry, the vetoable registry and event
 * params. Handlers append tag and event name to seen, so each assertion checks both which handlers
 * ran and in what order; JUnit gives each test a fresh instance, so seen starts empty.
 */
package org.quametia.commons.events;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;
import org.quametia.commons.Result;
import org.quametia.commons.util.collection.ListHolder;
import org.quametia.commons.util.logging.LogListenerParams;

public class EventRegistryTest {

	List seen = new ArrayList();

	/**
	 * Records an entry such as a:started each time the handler is notified.
	 */
	IEventHandler handler(String tag) {
		return event -> seen.add(tag + ":" + event.getName());
	}

	@Test
	public void listRegistryNotifiesTheLiveListOfEachEvaluator() {
		EventRegistry registry = new EventRegistry();
		ListHolder handlers = new ListHolder(handler("a"));
		registry.register("started", handlers);
		ListHolder others = new ListHolder(Arrays.asList(handler("b"), handler("c")));
		registry.register("started", others);
		// The count sums the handlers of every list under the name: 1 plus 2 gives 3.
		assertEquals(3, registry.getHandlerCount("started"));

		// No handler is registered for other, so it adds nothing; a, b, c shows lists run in
		// registration order and each list in its own order.
		registry.occured(new Event("started"));
		registry.occured(new Event("other"));
		assertEquals(Arrays.asList("a:started", "b:started", "c:started"), seen);

		// a handler added to the registered list reaches later events; evaluators match by identity
		handlers.get().add(handler("d"));
		assertTrue(registry.deregister("started", others));
		seen.clear();
		registry.occured(new Event("started"));
		assertEquals(Arrays.asList("a:started", "d:started"), seen);

		try {
			// An empty event name is refused with IllegalArgumentException.
			registry.register("", handlers);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test(timeout = 10000)
	public void aHandlerThatThrowsLeavesTheRegistryToOtherThreads() throws Exception {
		EventRegistry registry = new EventRegistry();
		// The handler's exception reaches the caller of occured rather than being swallowed.
		IEventHandler boom = event -> { throw new IllegalStateException("boom"); };
		registry.register("boom", new ListHolder(boom));
		try {
			registry.occured(new Event("boom"));
			fail();
		} catch (IllegalStateException expected) {
		}
		// If occured left the registry locked after the throw, isRegistered would block and the
		// thread would still be alive after 5 seconds.
		Thread other = new Thread(() -> registry.isRegistered("boom"));
		other.start();
		other.join(5000);
		assertFalse(other.isAlive());
	}

	@Test
	public void simpleRegistryDropsANameWithItsLastHandler() {
		SimpleEventRegistry registry = new SimpleEventRegistry();
		IEventHandler a = handler("a");
		registry.register("stop", a);
		registry.occured(new Event("stop"));
		assertEquals(Arrays.asList("a:stop"), seen);

		registry.deregister("stop", a);
		registry.occured(new Event("stop"));
		// Still 1: the name was dropped with its last handler, so nothing ran.
		assertEquals(1, seen.size());
		try {
			// Deregistering from a name that is no longer present throws NoSuchElementException.
			registry.deregister("stop", a);
			fail();
		} catch (NoSuchElementException expected) {
		}
	}

	@Test
	public void vetoRegistryReturnsOnlyTheVetoes() {
		SimpleVetoableEventRegistry registry = new SimpleVetoableEventRegistry();
		registry.register("shutdown", vetoer("Executor", new Result("commands still running")));
		registry.register("shutdown", vetoer("Observer", new Result()));

		// Only the Result built with a reason comes back; the one built empty does not count as a
		// veto.
		List vetoes = registry.askAnyMustVeto(new Event("shutdown"));
		assertEquals(1, vetoes.size());
		assertEquals("commands still running", ((Result) vetoes.get(0)).getReason());
		// A name with no handlers yields an empty list, not null.
		assertTrue(registry.askAnyMustVeto(new Event("other")).isEmpty());
	}

	/**
	 * The system name is only stored; the answer is always the given result.
	 */
	static IVetoableCallbackHandler vetoer(String systemName, Result result) {
		return new AbstractVetoableCallbackHandler(systemName) {
			public Result askMustVeto(Event event) {
				return result;
			}
		};
	}

	@Test
	public void paramsKeepWhatWasPutForLaterHandlers() {
		Event event = new Event("registered", new LogListenerParams());
		// A value put on the event's params is returned by get; an unknown key gives null.
		event.getParams().put("CommandAccessor", "accessor");
		assertEquals("accessor", event.getParams().get("CommandAccessor"));
		assertNull(event.getParams().get("missing"));
	}
}
