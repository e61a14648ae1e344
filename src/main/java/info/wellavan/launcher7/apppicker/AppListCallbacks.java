/*
 * Defines how the app-list loader reports to its host: load start and finish, busy and searching
 * state, loaded and bound tiles, widgets, and app lists to set, add or update. runOnUiThread lets
 * background work hand results to the UI thread.
 */
package info.wellavan.launcher7.apppicker;

import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.tiles.Tile;

import java.util.ArrayList;

public interface AppListCallbacks {
	void runOnUiThread(Runnable action);
	
	void onLoadStarted();
	
	void onLoadFinished();
	
	void setSearching(boolean value);
	
	void onTilesLoaded(Object info);
	
	void onTilesBound(Object info);
	
	void updateItems(ArrayList<AppInfo> apps);
	
	void addWidget(Tile info);
	
	void addTiles(Tile info);
	
	void setItems(ArrayList<AppInfo> items);
	
	void addItems(ArrayList<AppInfo> items);
	
	void setItemsAnimated(ArrayList<AppInfo> items, boolean scroll);
	
	void setBusy(boolean value);
}
