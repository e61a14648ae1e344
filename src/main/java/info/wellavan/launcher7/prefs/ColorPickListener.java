/*
 * Takes a color chosen in the color picker, stores it in the given ColorItem and redraws the list
 * so that the new color shows.
 */
package info.wellavan.launcher7.prefs;

import android.widget.ArrayAdapter;
import android.widget.ListView;

class ColorPickListener implements com.att.preference.colorpicker.OnColorChangedListener {

	final NewLauncherSettings settings;
	private final ColorItem item;
	private final ListView listView;

	ColorPickListener(NewLauncherSettings newLauncherSettings, ColorItem ci, ListView lv) {
		settings  = newLauncherSettings;
		item = ci;
		listView = lv;
	}

	@Override
	public void onColorChanged(int color) {
		// The ListView's adapter must be an ArrayAdapter, or the cast on the next line fails.
		item.setColor(color);
		((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
	}

}
