package com.taltelio.android.wp7ui.util;

/**
 * An object that a pool keeps in a list linked through its next element.
 */
public interface Poolable<T> {
    void setNextPoolable(T element);

    T getNextPoolable();
}
