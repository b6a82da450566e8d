/*
 * Marker subtype of workload commands for balancing; it declares no methods.
 */
package org.quametia.janet.cas.scheduling;

public interface IWorkLoadBalancingCommand extends IWorkLoadCommand
{
//marker interfaces
}
