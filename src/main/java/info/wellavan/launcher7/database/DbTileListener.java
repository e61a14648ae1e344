package info.wellavan.launcher7.database;

import info.wellavan.launcher7.apppicker.AppPickerView;

/**
 * The activity behind the tile view: takes new settings on to the app list.
 */
public interface DbTileListener
{
	void onSettingsChanged(Settings2 settings);

	AppPickerView getAppList();
}
