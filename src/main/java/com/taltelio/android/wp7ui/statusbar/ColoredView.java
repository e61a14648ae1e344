package com.taltelio.android.wp7ui.statusbar;

/**
 * A status bar item drawn in one colour. StatusBarView.setChildrenLive treats it as Colorable too.
 */
public interface ColoredView extends Colorable {
	public void setColor(int color);
}
