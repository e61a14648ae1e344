package com.taltelio.android.wp7ui.util;

/**
 * Makes the elements of a pool and is told when one is acquired or released.
 */
public interface PoolableManager<T extends Poolable<T>> {
    T newInstance();

    void onAcquired(T element);

    void onReleased(T element);
}
