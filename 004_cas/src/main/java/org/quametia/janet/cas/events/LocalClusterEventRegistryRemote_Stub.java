/*
 * Client-side RMI proxy for ILocalClusterEventRegistryRemote. Each interface call is forwarded
 * through the inherited RemoteRef to the remote registry. A static initializer resolves both
 * interface Method objects once. Each call then passes ref.invoke the matching Method, its
 * arguments wrapped in an Object array, and a fixed long method hash. Exceptions the interface
 * declares are rethrown unchanged, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package org.quametia.janet.cas.events;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import org.quametia.commons.events.Event;
import org.quametia.commons.util.exception.PropagatedException;

public final class LocalClusterEventRegistryRemote_Stub
    extends RemoteStub
    implements ILocalClusterEventRegistryRemote, Remote
{

    private static final long serialVersionUID = 2;

    private static Method $method_occured_0;

    private static Method $method_getHandlerCount_1;

    /**
     * The methods are looked up by name when the class loads. If the interface method is renamed
     * or missing, the resulting Error stops the stub class from loading at all, rather than
     * failing on the first remote call.
     */
    static
    {
        try
        {

            $method_getHandlerCount_1 =
                Class.forName("org.quametia.janet.cas.events.ILocalClusterEventRegistryRemote").getMethod("getHandlerCount", new Class[] { Class.forName("java.lang.String") });

            $method_occured_0 =
                Class.forName("org.quametia.janet.cas.events.ILocalClusterEventRegistryRemote").getMethod("occured", new Class[] { Class.forName("org.quametia.commons.events.Event") });

        }
        catch (NoSuchMethodException e)
        {
            throw new NoSuchMethodError("stub class initialization failed");
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public LocalClusterEventRegistryRemote_Stub(RemoteRef ref)
    {
        super(ref);
    }

    public int getHandlerCount(String p0) throws RemoteException
    {
        try
        {
            // The long constant identifies getHandlerCount(String) to the remote side and must
            // match the hash the server computes for that method.
            Object $result = ref.invoke(this, $method_getHandlerCount_1, new Object[] { p0 }, 5212890253255748248L);
            // The remote int comes back boxed as an Integer; a null result would throw
            // NullPointerException on unboxing here.
            return ((Integer) $result).intValue();
        }
        catch (RuntimeException e)
        {
            // Runtime and RemoteException failures are caught ahead of the generic branch so they
            // reach the caller as they are, without wrapping.
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void occured(Event p0) throws RemoteException, PropagatedException
    {
        try
        {
            // The returned value is not used because occured is void; only the exceptions matter.
            Object $result = ref.invoke(this, $method_occured_0, new Object[] { p0 }, -6258478333917821901L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (PropagatedException e)
        {
            // PropagatedException is caught before the generic Exception branch so it reaches the
            // caller unwrapped, as the interface declares it.
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
