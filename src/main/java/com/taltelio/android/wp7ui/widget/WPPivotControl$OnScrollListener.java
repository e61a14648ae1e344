/*
 * Declares a single callback that receives a float scroll position.
 */
package com.taltelio.android.wp7ui.widget;

public interface WPPivotControl$OnScrollListener {
	public void onScroll(float currentPosition);
}
