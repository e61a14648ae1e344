/*
 * Static factories for Pool: one made from a PoolableManager and a size limit, and one that wraps
 * an existing pool.
 */
package com.taltelio.android.wp7ui.util;

/**
 * Makes pools.
 */
public final class Pools {
    private Pools() {
    }

    public static <T extends Poolable<T>> Pool<T> finitePool(final PoolableManager<T> manager, final int limit) {
        return new FinitePool<T>(manager, limit);
    }

    public static <T extends Poolable<T>> Pool<T> synchronizedPool(final Pool<T> pool) {
        return new SynchronizedPool<T>(pool);
    }
}
