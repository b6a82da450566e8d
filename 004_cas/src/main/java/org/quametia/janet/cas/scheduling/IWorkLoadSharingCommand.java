/*
 * Marker subtype of workload commands for sharing; it declares no methods.
 */
package org.quametia.janet.cas.scheduling;

public interface IWorkLoadSharingCommand extends IWorkLoadCommand
{
}
