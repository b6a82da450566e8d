/*
 * Commands expose a priority, a qualified name and a log string, and can be cloned; smaller
 * numbers rank higher, and application commands use the range 2 to 5.
 */
package org.quametia.janet.cas.scheduling;

public interface ICommand extends Cloneable
{
	public static final int InterruptPriority=0;
	public static final int SystemPriority=1;
	public static final int ApplicationMaxPriority=2;
	public static final int ApplicationMinPriority=5;
//instance methods
	public int getPriority();
	public String getQualifiedName();
	public String toLogString();
	public Object clone() throws CloneNotSupportedException;
}
