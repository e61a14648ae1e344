package com.taltelio.android.wp7ui.statusbar;

/**
 * A status bar item with its own index, for StatusBarView.findChildByIndex.
 */
public interface Indexed {
	public int getIndex();
}
