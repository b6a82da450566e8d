/*
 * Forwards calls on IAgentDispatcher to a remote dispatcher over Java RMI. Each method packs its
 * arguments into an Object array and passes them to the inherited RemoteRef, together with a
 * reflective Method and that method's hash, then casts or unboxes the reply. The static
 * initializer resolves the three Method objects once, when the class loads, and caches the
 * interface and parameter classes it loads in static fields. Every method rethrows runtime and
 * remote exceptions unchanged and wraps any other checked exception in UnexpectedException.
 */
package org.quametia.janet.cas.node;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import org.quametia.janet.cas.scheduling.CommandEnvelope;

public final class AgentDispatcherRemote_Stub extends RemoteStub implements IAgentDispatcher, Remote
{
    /**
     * Kept fixed so that an instance serialized on one side deserializes against this same class
     * on the other side.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Reflective handles passed to RemoteRef.invoke; only the static initializer below assigns
     * them.
     */
    private static Method $method_accept_0;
    private static Method $method_getName_1;
    private static Method $method_getQueueSize_2;

    // lazily resolved classes used for the method lookups below
    static Class iAgentDispatcherClass;

    static Class commandEnvelopeClass;

    static Class localAgentPathClass;

    static
    {
        try
        {
            // Each lookup loads a class only if its cached field is still null, so the interface
            // class is loaded once here and reused by the two lookups that follow.
            $method_accept_0 = (iAgentDispatcherClass != null ? iAgentDispatcherClass
                    : (iAgentDispatcherClass = loadClass("org.quametia.janet.cas.node.IAgentDispatcher"))).getMethod(
                    "accept", new Class[] { commandEnvelopeClass != null ? commandEnvelopeClass
                            : (commandEnvelopeClass = loadClass("org.quametia.janet.cas.scheduling.CommandEnvelope")) });
            $method_getName_1 = (iAgentDispatcherClass != null ? iAgentDispatcherClass
                    : (iAgentDispatcherClass = loadClass("org.quametia.janet.cas.node.IAgentDispatcher"))).getMethod(
                    "getName", new Class[] {});
            $method_getQueueSize_2 = (iAgentDispatcherClass != null ? iAgentDispatcherClass
                    : (iAgentDispatcherClass = loadClass("org.quametia.janet.cas.node.IAgentDispatcher"))).getMethod(
                    "getQueueSize", new Class[] { localAgentPathClass != null ? localAgentPathClass
                            : (localAgentPathClass = loadClass("org.quametia.janet.cas.node.LocalAgentPath")) });
                    
        } catch (java.lang.NoSuchMethodException e)
        {
            // A missing method makes class initialization fail with an Error rather than leave a
            // handle null; a missing class fails earlier, inside loadClass.
            throw new java.lang.NoSuchMethodError("stub class initialization failed");
        }
    }

    public AgentDispatcherRemote_Stub(RemoteRef ref)
    {
        super(ref);
    }

    /**
     * Nimmt eine Kommandohuelle entgegen.
     * 
     * @param envelope
     *            Kommandohuelle
     */

    public void accept(CommandEnvelope envelope)
            throws java.rmi.RemoteException
    {
        try
        {
            // The long is the method hash that RemoteRef.invoke takes to identify the operation,
            // so it must match the hash the receiving side expects for accept.
            ref.invoke(this, $method_accept_0, new java.lang.Object[] { envelope },
                    -1052374288652784138L);
        } catch (RuntimeException e)
        {
            throw e;
        } catch (RemoteException e)
        {
            throw e;
        } catch (Exception e)
        {
            // RemoteException and RuntimeException are caught first, so only other checked
            // exceptions reach this wrapper, and UnexpectedException is itself a RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException e)
        {
            // Turns the checked lookup failure into an Error, which the static initializer can let
            // propagate.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Gibt den Namen des Dispatchers zurueck.
     * 
     * @return Name des Dispatchers
     */

    public java.lang.String getName() throws java.rmi.RemoteException
    {
        try
        {
            // The method takes no parameters, so null stands in for the argument array.
            return (java.lang.String) ref.invoke(this, $method_getName_1, null, 6317137956467216454L);
        } catch (RuntimeException e)
        {
            throw e;
        } catch (RemoteException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Liefert die Anzahl der auf einen Agent wartenden Nachrichten.
     * 
     * @param path
     *            Pfad des Agenten
     * @return Anzahl der wartenden Nachrichten
     */

    public long getQueueSize(LocalAgentPath path)
            throws java.rmi.RemoteException
    {
        try
        {
            // The remote primitive long arrives boxed as a Long and is unboxed here.
            return ((java.lang.Long) ref.invoke(this, $method_getQueueSize_2, new java.lang.Object[] { path },
                    8674109663225374853L)).longValue();
        } catch (RuntimeException e)
        {
            throw e;
        } catch (RemoteException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
