/*
 * Turns a tap in the bundled-icon list into an asset URL, built from the asset prefix followed by
 * folder, separator and file name, and hands it to the fragment.
 */
package info.wellavan.launcher7.ui;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.io.File;

class AssetClickListener implements DialogInterface.OnClickListener {
	final ShortcutFragment fragment;
	private final ArrayAdapter<AssetEntry> adapter;

	AssetClickListener(ShortcutFragment fragment, ArrayAdapter<AssetEntry> adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AssetEntry entry = adapter.getItem(which);
		String url = "file:///android_asset/" + entry.folder + File.separator + entry.name;
		fragment.onAssetSelected(url);
	}
}
