package info.wellavan.launcher7.database;

import android.view.View;

/**
 * What the view switchers ask of the activity that holds them.
 */
public interface DbBindListener
{
	/** Reloads apps and tiles when the settings allow landscape. */
	Object reloadIfEnabled();

	View getStatusBar();

	void hideActionBar();

	void showActionBar();
}
