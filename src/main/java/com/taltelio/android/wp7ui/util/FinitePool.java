/*
 * Stores released elements in a stack linked through each element's own next link. The most
 * recently released element is handed out first, and the manager makes a new one when the stack is
 * empty.
 */
package com.taltelio.android.wp7ui.util;

/**
 * Pool that keeps at most a given number of released elements, or any
 * number of them when created without a limit.
 */
class FinitePool<T extends Poolable<T>> implements Pool<T> {
    private final PoolableManager<T> manager;
    private final boolean unbounded;

    private int size;

    private T head;
    private final int limit;

    FinitePool(final PoolableManager<T> manager) {
        this.manager = manager;
        this.limit = 0;
        unbounded = true;
    }

    FinitePool(final PoolableManager<T> manager, final int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("The pool limit must be > 0");
        }

        this.manager = manager;
        this.limit = limit;
        unbounded = false;
    }

    public T acquire() {
        T element;

        // Popping the head lowers size, so release can admit another element.
        if (head != null) {
            element = head;
            head = element.getNextPoolable();
            size--;
        } else {
            element = manager.newInstance();
        }

        if (element != null) {
            // Clearing the link detaches the element from the stack before the manager sees it.
            element.setNextPoolable(null);
            manager.onAcquired(element);
        }

        return element;
    }

    public void release(final T element) {
        // Past the limit the element is not stored: with limit 2 and two stored, a third release
        // only calls onReleased.
        if (unbounded || size < limit) {
            size++;
            element.setNextPoolable(head);
            head = element;
        }

        manager.onReleased(element);
    }
}
