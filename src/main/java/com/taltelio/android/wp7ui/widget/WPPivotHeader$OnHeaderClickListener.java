package com.taltelio.android.wp7ui.widget;

/**
 * The tab passed is the index stored in the clicked title's tag, not its child position.
 */
public interface WPPivotHeader$OnHeaderClickListener {
	/**
	 * A callback for when a tab in the Pivot Header is clicked.
	 * @param tab The tab that is clicked on.
	 */
	public void onHeaderClicked( int tab );
}
