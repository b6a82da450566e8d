package org.quametia.janet.cas.node;

import org.quametia.janet.cas.scheduling.CommandEnvelope;
import org.quametia.janet.cas.scheduling.ICommand;

/**
 * This interface is the monitor producer anchor through which an agent can
 * tell the monitor service that monitorable events have taken place in its
 * activities.
 */
public interface IMonitorProducerAnchor 
{
	/**
	 * Each method builds a notification command about the given envelope. Each covers one stage:
	 * received, started, finished, removed while waiting, or evicted.
	 */
	ICommand getStartedCommandNotification(String appTag, CommandEnvelope started);
	
	ICommand getFinishedCommandNotification(String appTag, CommandEnvelope envelope);
	
	ICommand getReceivedCommandNotification(String appTag, CommandEnvelope received);
	
	ICommand getRemovedWaitingCommandNotification(String appTag, CommandEnvelope envelope);
	
	ICommand getEvictedWaitingCommandNotification(String appTag, CommandEnvelope envelope);
	
	ICommand getEvictedExecutingCommandNotification(String appTag, CommandEnvelope envelope);
	
	ICommand getReceivedCommandAndWaitingNotification(String appTag, CommandEnvelope received);
	
}
