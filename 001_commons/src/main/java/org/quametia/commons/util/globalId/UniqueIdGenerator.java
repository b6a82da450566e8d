/*
 * Builds UniqueId values of the form prefix-count-millis-random; for example, prefix "h", Count 7,
 * time 1000 and random 42 give "h-7-1000-42". Count is shared by next() and getNewCount(), both
 * synchronized on the class, so each count value is handed out only once per run. Without a
 * prefix, the local host name is looked up on first use and cached.
 */
package org.quametia.commons.util.globalId;

import java.math.BigInteger;
import java.util.Random;

import org.quametia.commons.util.inet.InetUtility;

public class UniqueIdGenerator {
    protected static BigInteger Count = BigInteger.ZERO;
    protected static String HostName = null;
    protected static Random random = new Random(System.currentTimeMillis());


    protected static String getHostName() {

        if (HostName == null) {
            HostName = InetUtility.getHostName();
        }

        return HostName;
    }


    public static synchronized UniqueId next() {

        return next(getHostName());
    }


    public static synchronized UniqueId next(String prefix) {

        String id = new StringBuffer().append(prefix).append("-").append(Count).append("-").append(getMillisWithRandom()).toString();

        Count = Count.add(BigInteger.ONE);

        return new UniqueId(id);
    }


    public static synchronized String getNewCount() {

        String count = Count.toString();

        Count = Count.add(BigInteger.ONE);

        return count;
    }


    public static String getMillisWithRandom() {

        // nextInt(5000) yields 0 to 4999.
        return new StringBuffer().append(System.currentTimeMillis()).append("-").append(random.nextInt(5000)).toString();
    }
}
