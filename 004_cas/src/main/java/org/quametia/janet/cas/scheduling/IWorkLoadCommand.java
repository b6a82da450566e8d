/*
 * Marker subtype of ICommand grouping workload commands; it declares no methods.
 */
package org.quametia.janet.cas.scheduling;

public interface IWorkLoadCommand extends ICommand
{
//marker interface...
}
