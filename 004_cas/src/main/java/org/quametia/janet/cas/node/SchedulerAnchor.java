package org.quametia.janet.cas.node;

import java.util.ArrayList;
import java.util.List;

import org.quametia.commons.threads.ISimpleActiveObject;
import org.quametia.commons.util.logging.ILoggable;
import org.quametia.janet.cas.schedulers.Arbitrator;
import org.quametia.janet.cas.schedulers.SupremeScheduler;

/**
 * <b>ANCHOR</b> between agents (proxies) and the schedulers holding
 * the agent queues.
 *  
 */
public class SchedulerAnchor implements ISimpleActiveObject, ILoggable {

	/* priorities */
	public static final int SUPREME_PRIORITY = 9;
	/**
	 * ARBITRATOR_PRIORITY and SYSTEM_PRIORITY share the value 7.
	 */
	public static final int ARBITRATOR_PRIORITY = 7;
	public static final int SYSTEM_PRIORITY = 7;
	public static final int APPLICATION_PRIORITY = 5;
	public static final int REDUCED_APPLICATION_PRIORITY = 1;
	/**
	 * Name of the scheduler
	 */
	public static final String SCHEDULER_NAME = "SCHEDULER";
	/**
	 * name of object in logging statements
	 */
	public static final String LOGGER_OBJECT_NAME = "SCHEDULER";
	/* log events */
	public static final String LOG_EVENT_SCHEDULER_STARTED = "SCHEDULER_STARTED";
	public static final String LOG_EVENT_SCHEDULER_STOPPED = "SCHEDULER_STOPPED";
	//----------------------- members  ----------------------------
	/**
	 * Hosting node
	 */
	protected Node node = null;
	/**
	 * logger for local logging strategies
	 */
	protected Logger logger = null;
	/**
	 * standard arbitrator
	 */
	protected Arbitrator arbitrator = null;
	/**
	 * arbitrator for system agents
	 */
	protected Arbitrator systemArbitrator = null;
	/**
	 * scheduler for supreme agent commands (coordinator)
	 */
	protected SupremeScheduler supremeScheduler = null;
	/**
	 * scheduler for supreme agent commands (coordinator) that are intended
	 * as response to a former command execution
	 */
	protected SupremeScheduler responseScheduler = null;
	//----------------------- constructors  -----------------------
	/**
	* instance may only be created by child classes
	*/
	protected SchedulerAnchor() {
		super();
		init();
	}
	/**
	 * @param node
	 * @param parentLogger
	 */
	public SchedulerAnchor(Node node, Logger parentLogger) {
		super();
		this.node = node;
		// The object name is set before the logger reaches the schedulers, so their entries carry
		// SCHEDULER.
		Logger logger = Logger.getChildLogger(parentLogger);
		logger.getDefaultValues().setObjectName(LOGGER_OBJECT_NAME);
		this.logger = logger;

		// All four schedulers share this child logger and hold a reference back to this anchor.
		arbitrator = new Arbitrator(this, logger, ARBITRATOR_PRIORITY);
		systemArbitrator =
			new Arbitrator(this, logger, 8);
		supremeScheduler = new SupremeScheduler(this, logger);
		responseScheduler = new SupremeScheduler(this, logger);
		// init needs the logger, so it runs only after the field is assigned.
		init();
	}

	//----------------------- methods  ----------------------------
	/**
	 * @return Returns the node.
	 */
	public Node getNode() {
		return node;
	}

	/**
	 * @param node Node
	 */
	public void setNode(Node node) {
		this.node = node;
	}

	public void start() {
		// The supreme and response schedulers always start; the arbitrators take their enable
		// flags from the node descriptor, so node must be set before start.
		supremeScheduler.start();
		responseScheduler.start();
		systemArbitrator.start(node.getNodeDescriptor().isEnableSystemArbitrator());
		arbitrator.start(node.getNodeDescriptor().isEnableApplicationArbitrator());
	}

	public void stop() {
		supremeScheduler.stop();
		responseScheduler.stop();
		arbitrator.stop();
		systemArbitrator.stop();
	}
	/**
	 * @return org.quametia.janet.cas.schedulers.Arbitrator
	 */
	public Arbitrator getArbitrator() {
		return arbitrator;
	}
	/**
	 * A scheduler is idle when all application schedulers
	 * (including system scheduler) associated with the
	 * scheduler have no commands in their queues.
	 * @return boolean
	 */
	public synchronized boolean isIdle() {
		/* 
		 * start with most likely to be idle?
		 * concurrency problem!?!
		 * here we go anyway!
		 */
		if (!supremeScheduler.isIdle()) {
			return false;
		}
		if (!responseScheduler.isIdle()) {
			return false;
		}
		if (!arbitrator.isIdle()) {
			return false;
		}
		if (!systemArbitrator.isIdle()) {
			return false;
		}
		// Reached only when all four queues reported idle in turn; the first busy one returns
		// false.
		return true;
	}
	//----------------------- ILoggable interface ----------------
	/**
	 * returns the log events of the scheduler (started, stopped).
	 */
	public List registeredLogEvents() {
		// A new list is built on every call.
		List events = new ArrayList();
		events.add(LOG_EVENT_SCHEDULER_STARTED);
		events.add(LOG_EVENT_SCHEDULER_STOPPED);
		return events;
	}
	protected void init() {
		// Registers the STARTED and STOPPED events on the logger.
		logger.registerForEvents(registeredLogEvents());
	}
	//----------------------- ISimpleActiveObject interface ----------------
	/**
	 * active as long as not idle
	 */
	public boolean isActive() {
		// Delegates to the synchronized isIdle, so it takes this object's lock as well.
		return !isIdle();
	}
	/**
	 * @return org.quametia.janet.cas.schedulers.SupremeScheduler
	 */
	protected SupremeScheduler getResponseScheduler() {
		return responseScheduler;
	}
	/**
	 * @return org.quametia.janet.cas.schedulers.Arbitrator
	 */
	public Arbitrator getSystemArbitrator() {
		return systemArbitrator;
	}

}
