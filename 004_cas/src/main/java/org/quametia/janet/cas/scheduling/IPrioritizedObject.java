/*
 * Reports an integer priority, with the same signature as ICommand's getPriority.
 */
package org.quametia.janet.cas.scheduling;

public interface IPrioritizedObject
{
public int getPriority();
}
