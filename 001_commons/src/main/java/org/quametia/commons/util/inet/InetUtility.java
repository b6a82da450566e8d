package org.quametia.commons.util.inet;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class InetUtility {

    private InetUtility() {
    }


    /**
     * This machine's short host name (the part before the first dot), or null when it cannot be
     * found.
     */
    public static String getHostName() {

        try {
            String hostName = InetAddress.getLocalHost().getHostName();
            int dot = hostName.indexOf('.');
            return dot > 0 ? hostName.substring(0, dot) : hostName;
        }
        catch (UnknownHostException e) {
            return null;
        }
    }
}
