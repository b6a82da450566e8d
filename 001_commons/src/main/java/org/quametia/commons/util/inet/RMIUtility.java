/*
 * Looks up, creates, lists and clears RMI registries. Registries that are found are cached in a
 * shared table under a host:port key, and each one is probed with a remote list() call before it
 * is cached. A registry created in this process is not cached, so a later lookup of the same
 * location goes back through LocateRegistry.
 */
package org.quametia.commons.util.inet;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Hashtable;
import java.util.Map;

import org.quametia.commons.util.StringUtility;
import org.quametia.commons.util.collection.StringVector;

public class RMIUtility {

    /**
     * Cache of registries that answered checkAlive, keyed by getKey().
     */
    protected static Map Registries = new Hashtable();


    public static Registry getRegistry() throws RemoteException {

        return getRegistry(null, Registry.REGISTRY_PORT);
    }


    public static Registry getRegistry(String hostName, int port) throws RemoteException {

        // The key uses the raw port argument, so port 0 is cached under "0" even though it
        // connects to the default port.
        String key = getKey(hostName, port);

        Registry registry = (Registry)Registries.get(key);

        if (registry == null) {
            int tempPort = Registry.REGISTRY_PORT;

// port checks
            if (port > 0) {
                tempPort = port;
            }


// retrieving registry
            if (StringUtility.isValid(hostName)) {
                registry = LocateRegistry.getRegistry(hostName, tempPort);
            }
            else {
                // Taken when StringUtility.isValid rejects the host name; this overload targets
                // the local host.
                registry = LocateRegistry.getRegistry(tempPort);
            }

// checking
            checkAlive(registry);

            Registries.put(key, registry);
        }

        return registry;
    }


    /**
     * Example: ("host", 2000) gives "host:2000", and (null, 2000) gives "2000".
     */
    private static String getKey(String hostName, int port) {

        if (!StringUtility.isValid(hostName)) {
            return String.valueOf(port);
        }

        return new StringBuffer().append(hostName).append(":").append(port).toString();
    }


    /**
     * LocateRegistry.createRegistry exports a new registry inside this JVM; if the port is already
     * in use, it fails with a RemoteException.
     */
    public static Registry createRegistry(int port) throws RemoteException {

        // port checks - falls back to the default port if none is given
        int tempPort = Registry.REGISTRY_PORT;
        if (port > 0) {
            tempPort = port;
        }


// registry creation
        Registry registry = LocateRegistry.createRegistry(tempPort);

// checking
        checkAlive(registry);

        return registry;
    }


    /**
     * LocateRegistry.getRegistry returns a stub without contacting the server, so this list() call
     * is the first real round trip; an unreachable registry throws here.
     */
    protected static void checkAlive(Registry registry) throws AccessException, RemoteException {

        registry.list();
    }


    /**
     * Prints each bound name on its own line. An empty registry prints nothing, and any
     * RemoteException, including AccessException, prints a "no registry found" line instead.
     */
    public static void printListToConsole(String hostName, int port) {

        String[] list = null;

        try {
            list = getRegistry(hostName, port).list();

            for (int i = 0; i < list.length; i++) {

                System.out.println(list[i]);
            }
        }
        catch (AccessException e) {
            list = null;
        }
        catch (RemoteException e) {
            list = null;
        }

        if (list == null) {

            System.out.println(new StringBuffer().append("no registry found at ").append(getKey(hostName, port)).toString());
        }
    }


    public static void printListToConsole() {

        printListToConsole(null, Registry.REGISTRY_PORT);
    }


    public static void printListToConsole(int port) {

        printListToConsole(null, port);
    }


    public static Registry getRegistry(RegistryLocation location) throws RemoteException {

        return getRegistry(location.getHostName(), location.getPort());
    }


    /**
     * A failed lookup falls back to creating a registry in this JVM on the location's port; the
     * location's host name plays no part in that fallback.
     */
    public static Registry ensureRegistryExists(RegistryLocation location) throws RemoteException {

        Registry registry = null;

        try {
            registry = getRegistry(location);
        }
        catch (RemoteException e) {
            registry = null;
        }

        if (registry == null) {
            registry = createRegistry(location.getPort());
        }

        return registry;
    }


    /**
     * Unbinds every name that starts with any of the prefixes and returns the removed names. For
     * example, names svcA, svcB and other with prefix "svc" remove svcA and svcB. An empty prefix
     * array removes nothing.
     */
    public static StringVector unbind(RegistryLocation registryLocation, String[] registryKeyPrefixes) throws AccessException, RemoteException, NotBoundException {

        StringVector unboundObjectsRegistryKeys = new StringVector();

        Registry registry = getRegistry(registryLocation);

        if (registry == null) {

            return new StringVector();
        }

        String[] registryKeys = registry.list();

        for (int i = 0; i < registryKeys.length; i++) {
            String registryKey = registryKeys[i];

            for (int j = 0; j < registryKeyPrefixes.length; j++) {

                if (registryKey.startsWith(registryKeyPrefixes[j])) {
                    // A name removed elsewhere between list() and this call raises
                    // NotBoundException and ends the loop.
                    registry.unbind(registryKey);

                    unboundObjectsRegistryKeys.add(registryKey);

                    // Stops checking further prefixes, so a name that matches several prefixes is
                    // unbound and recorded only once.
                    break;
                }
            }
        }

        return unboundObjectsRegistryKeys;
    }
}
