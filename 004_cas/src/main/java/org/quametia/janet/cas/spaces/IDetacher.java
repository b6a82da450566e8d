/*
 * A callback that extracts a value from a stored object and returns it.
 */
package org.quametia.janet.cas.spaces;

public interface IDetacher
{
    public abstract Object detach(final Object object);
}
