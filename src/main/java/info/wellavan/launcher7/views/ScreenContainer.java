/*
 * Contract for a desktop screen host: set, read and scroll to a screen index, read the horizontal
 * scroll, add or remove views, attach a TestView, clear, and add a settings item into a layout.
 */
package info.wellavan.launcher7.views;

import android.view.View;

import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.database.DesktopLayout;
import info.wellavan.launcher7.database.Settings2;

public interface ScreenContainer {

	public void setCurrentScreen(int mCurrentScreen);

	public int getCurrentScreen();

	public void scrollToScreen(int i);

	public int getScrollX();

	public void addView(View view);

	public void removeViewAt(int i);

	public void setTileView(TestView tileView);

	public void clear();

	public void addItem(Settings2 item, DesktopLayout dt);
}
