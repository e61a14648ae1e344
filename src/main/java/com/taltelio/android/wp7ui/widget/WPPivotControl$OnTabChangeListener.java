package com.taltelio.android.wp7ui.widget;

/**
 *
 *   A simple listener for when the user changes the tab.
 *   Returns the tab ID to the onTabChange method to allow
 *   you to use a switch statement if you desire.
 *
 */
public interface WPPivotControl$OnTabChangeListener {
	/**
	 * Receives the tab id, not its index, so callers can switch on it.
	 */
	void onTabChange(int tabId);
}
