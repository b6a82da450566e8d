/*
 * A callback that folds an attachment into an object stored in the space.
 */
package org.quametia.janet.cas.spaces;

public interface IAttacher
{
    public abstract void attach(final Object attachment, final Object object);
}
