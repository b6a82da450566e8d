/*
 * Serializable detacher contract, so detachers can be sent as RMI call arguments.
 */
package org.quametia.janet.cas.spaces;

import java.io.Serializable;

public interface ISerializableDetacher extends Serializable
{
    public abstract Serializable detach(final Serializable object);
}
