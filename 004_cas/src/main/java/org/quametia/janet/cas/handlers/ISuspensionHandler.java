/*
 * Callback interface with a single no-argument suspended notification.
 */
package org.quametia.janet.cas.handlers;

public interface ISuspensionHandler
{

    public void suspended();

}
