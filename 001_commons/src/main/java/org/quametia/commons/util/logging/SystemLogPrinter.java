/*
 * Default printer for Logger; it writes each message as a line to standard output.
 */
package org.quametia.commons.util.logging;

public class SystemLogPrinter implements ILogPrinter
{	/**
	 * @see ILogPrinter#log(String)
	 */
	public void log(String msg)
	{	System.out.println(msg);
	}
}
