/*
 * A logger whose subscription test always fails, so event-name calls log nothing.
 */
package org.quametia.commons.util.logging;

public class NullLogger extends Logger
{

public boolean isSubscribed(String eventName)
{	return false;
}
}
