package com.taltelio.android.wp7ui.statusbar;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A listener class for getting updated system information.
 */
public abstract class StateListener<T> {
    
    protected static String TAG = StateListener.class.getSimpleName();
    
    /**
     * The state of the given system property.
     */
    protected T state;
    
    /**
     * Everything that needs to retrieve system information on a regular basis.
     */
    protected final List<StateObserver<T>> listeners = Collections.synchronizedList(new ArrayList<StateObserver<T>>());
    
    protected boolean enabled = true;
    
    protected boolean pending = false;
    
    protected final Handler handler = new Handler();
    
    /**
     * The task posted by {@link #scheduleNotify()}.
     */
    protected Runnable notifyTask = new NotifyTask(this);
    
    /**
     * Schedules a notify task.
     */
    protected void scheduleNotify() {
        // The notify runs 25 ms later on the looper of the thread that created this listener.
        handler.postDelayed(notifyTask, 25);
    }
    
    /**
     * Enables or disables this listener.
     * 
     * @param enabled enable the listener.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Unregisters the given listener.
     */
    public synchronized void unregister(StateObserver<T> listener) {
        remove(listener);
        pending = false;
    }
    
    /**
     * Registers the given listener for system updates.
     */
    public synchronized void register(StateObserver<T> listener) {
        // Refreshes the state and posts a notify, so a new observer soon gets the current state.
        // All observers are notified, not only the new one.
        listeners.add(listener);
        refresh();
        scheduleNotify();
    }
    
    /**
     * Removes the specified listener from the list of listeners.
     * 
     * @return whether or not the listener was removed successfully
     */
    public synchronized boolean remove(StateObserver<T> listener) {
        // A null listener returns false without touching the list.
        if (listener == null) return false;
        else return listeners.remove(listener);
    }
    
    /**
     * Notifies all of the listeners of the current state, one after another.
     */
    protected synchronized void notifyListeners() {
        if (this == null) unregister(null);
        else {
            // A copy of the list is walked by index. Null entries are skipped.
            List<StateObserver<T>> snapshot = new ArrayList<StateObserver<T>>(listeners);
            int size = snapshot.size();
            for (int i = 0; i < size; i++) {
                StateObserver<T> l = snapshot.get(i);
                if (l == null) {
                    continue;
                } else {
                    l.onStateChange(state);
                }
            } // End for.
        } // End else.
    }
    
    /**
     * Refreshes the state of the listener.
     */
    protected abstract void refresh();

}
