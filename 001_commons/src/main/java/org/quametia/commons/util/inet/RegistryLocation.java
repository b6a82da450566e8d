/*
 * Serializable host-and-port pair naming an RMI registry for RMIUtility. The public constructors
 * assert a valid host name and a positive port. The port-only constructor fills in the local host
 * name, and the host-only constructor uses the default registry port.
 */
package org.quametia.commons.util.inet;

import java.io.Serializable;
import java.rmi.registry.Registry;

import org.quametia.commons.util.AssertUtility;
import org.quametia.commons.util.StringUtility;

public class RegistryLocation implements Serializable {
    protected String hostName = null;
    protected int port = Registry.REGISTRY_PORT;

    private RegistryLocation() {
    }


    public RegistryLocation(String hostName) {

        AssertUtility.assertTrue(StringUtility.isValid(hostName));

        this.hostName = hostName;
        this.port = Registry.REGISTRY_PORT;
    }


    public RegistryLocation(int port) {

        AssertUtility.assertTrue(port > 0);

        this.hostName = InetUtility.getHostName();
        this.port = port;
    }


    public RegistryLocation(String hostName, int port) {

        AssertUtility.assertTrue(StringUtility.isValid(hostName));
        AssertUtility.assertTrue(port > 0);

        this.hostName = hostName;
        this.port = port;
    }


    public String getHostName() {

        return hostName;
    }


    public int getPort() {

        return port;
    }
}
