/*
 * Client-side RMI stub for ISerializableObjectSpace. Each method packs its arguments into an
 * Object array and passes them, with a Method object and a per-method hash, to the RemoteRef given
 * to the constructor, which makes the remote call. The static initializer resolves the Method
 * objects once from the interface, and uses the class$ helper to load and cache the Class objects
 * for the parameter types. Replies come back as Object and are cast or unboxed to the declared
 * return type. Every method maps failures the same way: runtime, remote and declared exceptions
 * pass through unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package org.quametia.janet.cas.spaces;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * The class declares no instance fields of its own; all per-instance state is the ref inherited
 * from RemoteStub and set by the constructor.
 */
public final class ClusterSpaceRemote_Stub
    extends RemoteStub
    implements ISerializableObjectSpace, Remote
{

    /**
     * The RemoteRef given here is the stub's only route to the server, because every method
     * reaches the remote side solely through ref.invoke.
     */
    public ClusterSpaceRemote_Stub(RemoteRef remoteref)
    {
        super(remoteref);
    }

    /**
     * Forwards attach(key, attachment) with no callback. Of the two attach overloads, only this
     * one lets NoInstalledAttacher through unwrapped, because only this signature declares it.
     */
    public void attach(String key, Serializable serializable)
        throws RemoteException, NoInstalledAttacher
    {
        try
        {
            // The arguments travel in declaration order to match the Method resolved for
            // attach(String, Serializable). The long constant is the method hash that
            // RemoteRef.invoke takes to identify the operation, so the constant and the Method
            // field must stay paired.
            ref.invoke(this, $method_attach_0, new Object[] {
                key, serializable
            }, 6676964281160892448L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            // This clause comes before catch(Exception) so that unchecked failures pass through
            // unwrapped; without it they would end up inside UnexpectedException.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // Every method here declares RemoteException, so it is rethrown as is. It also extends
            // IOException, and placing it before catch(Exception) keeps it from being wrapped.
            throw remoteexception;
        }
        catch(NoInstalledAttacher noinstalledattacher)
        {
            // Rethrown with its own type because this signature declares it. For example, a remote
            // call that fails with NoInstalledAttacher reaches the caller as NoInstalledAttacher,
            // not as UnexpectedException.
            throw noinstalledattacher;
        }
        catch(Exception exception)
        {
            // The signature does not allow any other checked exception, so it is wrapped. A
            // checked exception that this method does not declare reaches the caller as
            // UnexpectedException, with the original exception as its cause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Ships the attacher itself with the call. Because ISerializableAttacher extends Serializable,
     * the callback can be marshalled along with the key and the attachment; a NoInstalledAttacher
     * here would not be declared and so would be wrapped.
     */
    public void attach(String key, Serializable serializable, ISerializableAttacher iserializableattacher)
        throws RemoteException
    {
        try
        {
            // The three arguments must line up with String, Serializable and
            // ISerializableAttacher, the parameter types used to resolve $method_attach_1 in the
            // static initializer.
            ref.invoke(this, $method_attach_1, new Object[] {
                key, serializable, iserializableattacher
            }, -3037948441448325475L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Loads a class by name for the static initializer. It turns ClassNotFoundException into
     * NoClassDefFoundError, which is an Error, so it can be called inside expressions whose try
     * block only catches NoSuchMethodException.
     */
    static Class class$(String className)
    {
        Class class1;
        try
        {
            class1 = Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // Only the message of the original exception is kept; the exception itself is not
            // attached as a cause.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1;
    }

    /**
     * The boolean answer travels as an Object and has to come back as a Boolean.
     */
    public boolean contains(String key)
        throws RemoteException
    {
        boolean flag;
        try
        {
            Object obj = ref.invoke(this, $method_contains_2, new Object[] {
                key
            }, -9136526880888773160L);
            // Unboxes the reply. A reply that is not a Boolean throws ClassCastException, which
            // the RuntimeException clause below rethrows unchanged.
            flag = ((Boolean)obj).booleanValue();
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
        return flag;
    }

    /**
     * Forwards detach(key) with no callback and returns the Serializable reply.
     * NoInstalledDetacher passes through with its own type, in the same way that attach(key,
     * attachment) passes NoInstalledAttacher.
     */
    public Serializable detach(String key)
        throws RemoteException, NoInstalledDetacher
    {
        Serializable serializable;
        try
        {
            Object obj = ref.invoke(this, $method_detach_3, new Object[] {
                key
            }, -2862695809659723251L);
            // The cast only narrows the reference type. A null reply stays null, and a reply that
            // is not Serializable throws ClassCastException.
            serializable = (Serializable)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(NoInstalledDetacher noinstalleddetacher)
        {
            throw noinstalleddetacher;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
        return serializable;
    }

    /**
     * Ships the detacher with the call instead of naming an installed one. A ListDetacher, for
     * example, is Serializable and can therefore be marshalled.
     */
    public Serializable detach(String key, ISerializableDetacher iserializabledetacher)
        throws RemoteException
    {
        Serializable serializable;
        try
        {
            // The arguments follow String and ISerializableDetacher, the parameter types that
            // resolved $method_detach_4.
            Object obj = ref.invoke(this, $method_detach_4, new Object[] {
                key, iserializabledetacher
            }, -6652525722666580174L);
            serializable = (Serializable)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
        return serializable;
    }

    /**
     * Remote lookup by key. The reply is cast in the same way as in detach(key), but no checked
     * exception other than RemoteException is declared.
     */
    public Serializable get(String key)
        throws RemoteException
    {
        Serializable serializable;
        try
        {
            Object obj = ref.invoke(this, $method_get_5, new Object[] {
                key
            }, 608249030560206474L);
            serializable = (Serializable)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
        return serializable;
    }

    /**
     * The attacher has to be serializable to be sent with the call; ListAttacher is one such
     * implementation.
     */
    public void installAttacher(String key, ISerializableAttacher iserializableattacher)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_installAttacher_6, new Object[] {
                key, iserializableattacher
            }, -3804970104445789288L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Detacher counterpart of installAttacher, with the same marshalling and exception handling.
     */
    public void installDetacher(String key, ISerializableDetacher iserializabledetacher)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_installDetacher_7, new Object[] {
                key, iserializabledetacher
            }, -8708616731292266834L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Stores a value under key on the remote side. The method returns nothing, so only exceptions
     * report a failure.
     */
    public void put(String key, Serializable serializable)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_put_8, new Object[] {
                key, serializable
            }, -326508302454506544L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Removes the entry for key on the remote side and returns the reply cast to Serializable.
     */
    public Serializable remove(String key)
        throws RemoteException
    {
        Serializable serializable;
        try
        {
            Object obj = ref.invoke(this, $method_remove_9, new Object[] {
                key
            }, -8470140014366454351L);
            serializable = (Serializable)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
        return serializable;
    }

    /**
     * Returns the attacher for key, cast from the reply. As with the other casts, a null reply
     * stays null.
     */
    public ISerializableAttacher removeAttacher(String key)
        throws RemoteException
    {
        ISerializableAttacher iserializableattacher;
        try
        {
            Object obj = ref.invoke(this, $method_removeAttacher_10, new Object[] {
                key
            }, 9014200459955888593L);
            iserializableattacher = (ISerializableAttacher)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
        return iserializableattacher;
    }

    /**
     * Same handling as removeAttacher, applied to the detacher for key.
     */
    public ISerializableDetacher removeDetacher(String key)
        throws RemoteException
    {
        ISerializableDetacher iserializabledetacher;
        try
        {
            Object obj = ref.invoke(this, $method_removeDetacher_11, new Object[] {
                key
            }, -7421447020791284891L);
            iserializabledetacher = (ISerializableDetacher)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
        return iserializabledetacher;
    }

    /**
     * Fixes the serial form of this stub class, because stubs are themselves serialized whenever
     * remote references are passed between processes.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Method handles resolved once in the static initializer and passed to the matching ref.invoke
     * call. The numeric suffix only tells the fields apart, for example the two attach overloads.
     */
    private static Method $method_attach_0;
    private static Method $method_attach_1;
    private static Method $method_contains_2;
    private static Method $method_detach_3;
    private static Method $method_detach_4;
    private static Method $method_get_5;
    private static Method $method_installAttacher_6;
    private static Method $method_installDetacher_7;
    private static Method $method_put_8;
    private static Method $method_remove_9;
    private static Method $method_removeAttacher_10;
    private static Method $method_removeDetacher_11;
    /**
     * Lazily filled Class caches. Each use in the static initializer checks for null and loads
     * through class$ only the first time, so each class is looked up once.
     */
    static Class class$org$quametia$janet$cas$spaces$ISerializableObjectSpace;
    static Class class$java$lang$String;
    static Class class$java$io$Serializable;
    static Class class$org$quametia$janet$cas$spaces$ISerializableAttacher;
    static Class class$org$quametia$janet$cas$spaces$ISerializableDetacher;

    static 
    {
        try
        {
            // Every Method is taken from ISerializableObjectSpace, not from this class, using
            // exact parameter types. For example, attach with String and Serializable selects the
            // two-argument overload, while adding ISerializableAttacher selects the three-argument
            // one.
            $method_attach_0 = (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace != null ? class$org$quametia$janet$cas$spaces$ISerializableObjectSpace : (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace = class$("org.quametia.janet.cas.spaces.ISerializableObjectSpace"))).getMethod("attach",new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$io$Serializable != null ? class$java$io$Serializable : (class$java$io$Serializable = class$("java.io.Serializable"))
            });
            $method_attach_1 = (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace != null ? class$org$quametia$janet$cas$spaces$ISerializableObjectSpace : (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace = class$("org.quametia.janet.cas.spaces.ISerializableObjectSpace"))).getMethod("attach",new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$io$Serializable != null ? class$java$io$Serializable : (class$java$io$Serializable = class$("java.io.Serializable")), class$org$quametia$janet$cas$spaces$ISerializableAttacher != null ? class$org$quametia$janet$cas$spaces$ISerializableAttacher : (class$org$quametia$janet$cas$spaces$ISerializableAttacher = class$("org.quametia.janet.cas.spaces.ISerializableAttacher"))
            });
            $method_contains_2 = (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace != null ? class$org$quametia$janet$cas$spaces$ISerializableObjectSpace : (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace = class$("org.quametia.janet.cas.spaces.ISerializableObjectSpace"))).getMethod("contains",new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
            });
            $method_detach_3 = (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace != null ? class$org$quametia$janet$cas$spaces$ISerializableObjectSpace : (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace = class$("org.quametia.janet.cas.spaces.ISerializableObjectSpace"))).getMethod("detach",new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
            });
            $method_detach_4 = (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace != null ? class$org$quametia$janet$cas$spaces$ISerializableObjectSpace : (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace = class$("org.quametia.janet.cas.spaces.ISerializableObjectSpace"))).getMethod("detach",new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$org$quametia$janet$cas$spaces$ISerializableDetacher != null ? class$org$quametia$janet$cas$spaces$ISerializableDetacher : (class$org$quametia$janet$cas$spaces$ISerializableDetacher = class$("org.quametia.janet.cas.spaces.ISerializableDetacher"))
            });
            $method_get_5 = (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace != null ? class$org$quametia$janet$cas$spaces$ISerializableObjectSpace : (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace = class$("org.quametia.janet.cas.spaces.ISerializableObjectSpace"))).getMethod("get",new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
            });
            $method_installAttacher_6 = (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace != null ? class$org$quametia$janet$cas$spaces$ISerializableObjectSpace : (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace = class$("org.quametia.janet.cas.spaces.ISerializableObjectSpace"))).getMethod("installAttacher",new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$org$quametia$janet$cas$spaces$ISerializableAttacher != null ? class$org$quametia$janet$cas$spaces$ISerializableAttacher : (class$org$quametia$janet$cas$spaces$ISerializableAttacher = class$("org.quametia.janet.cas.spaces.ISerializableAttacher"))
            });
            $method_installDetacher_7 = (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace != null ? class$org$quametia$janet$cas$spaces$ISerializableObjectSpace : (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace = class$("org.quametia.janet.cas.spaces.ISerializableObjectSpace"))).getMethod("installDetacher",new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$org$quametia$janet$cas$spaces$ISerializableDetacher != null ? class$org$quametia$janet$cas$spaces$ISerializableDetacher : (class$org$quametia$janet$cas$spaces$ISerializableDetacher = class$("org.quametia.janet.cas.spaces.ISerializableDetacher"))
            });
            $method_put_8 = (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace != null ? class$org$quametia$janet$cas$spaces$ISerializableObjectSpace : (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace = class$("org.quametia.janet.cas.spaces.ISerializableObjectSpace"))).getMethod("put",new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$io$Serializable != null ? class$java$io$Serializable : (class$java$io$Serializable = class$("java.io.Serializable"))
            });
            $method_remove_9 = (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace != null ? class$org$quametia$janet$cas$spaces$ISerializableObjectSpace : (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace = class$("org.quametia.janet.cas.spaces.ISerializableObjectSpace"))).getMethod("remove",new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
            });
            $method_removeAttacher_10 = (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace != null ? class$org$quametia$janet$cas$spaces$ISerializableObjectSpace : (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace = class$("org.quametia.janet.cas.spaces.ISerializableObjectSpace"))).getMethod("removeAttacher",new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
            });
            $method_removeDetacher_11 = (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace != null ? class$org$quametia$janet$cas$spaces$ISerializableObjectSpace : (class$org$quametia$janet$cas$spaces$ISerializableObjectSpace = class$("org.quametia.janet.cas.spaces.ISerializableObjectSpace"))).getMethod("removeDetacher",new Class[] {
                class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
            });
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            // A missing method means the interface and this stub no longer agree. The error aborts
            // class initialization, so any later use of the stub class fails with
            // NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
