/*
 * Routes a tap on the folder list: the add entry asks the settings activity to add a folder, and
 * any other entry opens that folder in its editor.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import info.wellavan.launcher7.database.FolderItem;

class FolderItemClickListener implements AdapterView.OnItemClickListener {

	final NewLauncherSettings settings;

	FolderItemClickListener(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		FolderItem fi = (FolderItem) ((Adapter) parent.getAdapter()).getItem(pos);
		// A null item at the tapped position is ignored.
		if (fi != null) {
			if (fi.isAddItem) {
				settings.addFolder();
			} else {
				settings.openFolderEditor(fi);
			}
		}
	}

}
