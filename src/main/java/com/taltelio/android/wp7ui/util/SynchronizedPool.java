package com.taltelio.android.wp7ui.util;

/**
 * Synchronized pool of objects.
 * 
 * Wraps another pool so that every call to it is synchronized on a
 * lock object.
 * 
 * @param <T> The type of object in the pool.
 */
class SynchronizedPool<T extends Poolable<T>> implements Pool<T> {
    private final Pool<T> pool;
    private final Object lock;

    /**
     * Constructor.
     * 
     * @param pool The pool.
     */
    public SynchronizedPool(final Pool<T> pool) {
        this.pool = pool;
        // Locks on itself by default. Passing a shared lock makes this pool's calls exclusive with
        // any other code that locks the same object.
        lock = this;
    }

    /**
     * Constructor.
     * 
     * @param pool The pool
     * @param lock The object for which to lock
     */
    public SynchronizedPool(final Pool<T> pool, final Object lock) {
        this.pool = pool;
        this.lock = lock;
    }

    /**
     * @inheritDoc
     */
    public T acquire() { synchronized (lock) {return pool.acquire();} }

    /**
     * @inheritDoc
     */
    public void release(final T element) { synchronized (lock) { pool.release(element); } }
}
