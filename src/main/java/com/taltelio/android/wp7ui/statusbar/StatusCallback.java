/*
 * Declares a single no-argument callback for a change of state.
 */
package com.taltelio.android.wp7ui.statusbar;

public interface StatusCallback {
	public void onStateChanged();
}
