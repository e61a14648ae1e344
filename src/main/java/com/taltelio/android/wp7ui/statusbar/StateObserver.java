package com.taltelio.android.wp7ui.statusbar;

/**
 * Receives the state a StateListener publishes.
 */
public interface StateObserver<T> {
	public void onStateChange(T state);
}
