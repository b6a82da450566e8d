/*
 * Serializable attacher contract, so attachers can be sent as RMI call arguments.
 */
package org.quametia.janet.cas.spaces;

import java.io.Serializable;

public interface ISerializableAttacher extends Serializable
{
    public abstract void attach(final Serializable attachment, final Serializable object);
}
