package com.taltelio.android.wp7ui.util;

/**
 * A pool of reusable objects.
 *
 * @param <T> The type of object in the pool.
 */
public interface Pool<T extends Poolable<T>> {
    T acquire();

    void release(T element);
}
