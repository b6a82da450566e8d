/*
 * Contract for storing objects under string keys, where each key can also carry an installed
 * attacher and detacher. The attach and detach overloads that take no callback declare
 * NoInstalledAttacher and NoInstalledDetacher; ObjectSpace throws these when no callback is
 * installed for the key.
 */
package org.quametia.janet.cas.spaces;

public interface IObjectSpace
{
    public abstract void attach(final String key, final Object attachment, final IAttacher attacher);

    public abstract Object remove(final String key);

    public abstract void put(final String key, final Object object);

    public abstract void installDetacher(final String key, final IDetacher detacher);

    public abstract void installAttacher(final String key, final IAttacher attacher);

    public abstract Object get(final String key);

    public abstract Object detach(final String key, final IDetacher detacher);

    /**
     * Uses the detacher installed for key, whereas the two-argument overload uses the detacher
     * passed in.
     */
    public abstract Object detach(final String key) throws NoInstalledDetacher;

    public abstract IAttacher removeAttacher(final String key);

    public abstract IDetacher removeDetacher(final String key);

    public abstract void attach(final String key, final Object attachment) throws NoInstalledAttacher;

    public abstract boolean contains(final String key);
}
