package com.taltelio.android.wp7ui.statusbar;

/**
 * A status bar item whose live updates can be turned on and off.
 */
public interface Colorable {
	public void setLive(boolean live);
}
