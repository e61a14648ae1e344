package info.wellavan.launcher7.prefs;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * Shown when no folder theme is installed: searches the store for apps in the folder-theme
 * category.
 */
class DownloadThemeClickListener implements View.OnClickListener {

	final FolderTileSettings owner;

	DownloadThemeClickListener(FolderTileSettings owner_) {
		this.owner = owner_;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=info.wellavan.launcher7.FOLDER_THEME"));
		try {
			owner.startActivity(intent);
		} catch (Exception e) {
			Log.e("gllauncher", "Can't start market.", e);
		}
	}
}
