/*
 * Shows a preference screen for editing one tile, loaded from TileDatabase by the "id" intent
 * extra, and closes at once if no tile row is found. onCreate fills the name field and sets the
 * icon choice and icon source lists from the tile's shortcut label, enabling only the picker
 * preferences that fit that choice. While the screen is resumed, changes to those two lists reach
 * the shared preferences listener, which applies the same enable rules so the dependent pickers
 * stay in step with the user's choice. Back leaves with RESULT_CANCELED.
 */
package info.wellavan.launcher7;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;

import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.Tile;

public class TileEditActivity extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {

	/**
	 * Stays null when the query returns no cursor or an empty one, and onCreate then closes the
	 * screen.
	 */
	private Tile tileToEdit = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The preference XML must be loaded before any findPreference call below, or those lookups
		// find nothing.
		addPreferencesFromResource(R.xml.edittile);
		int id = getIntent().getExtras().getInt("id");
		
		TileDatabase db = TileDatabase.getInstance(this);
		Cursor cursor = db.queryTile(id);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				tileToEdit = db.readTile(cursor);
			}
			// The cursor is closed whether or not a row was read.
			cursor.close();
		}
		if (tileToEdit == null) {
			// finishActivity(893) closes any activity this one started for a result with that
			// request code; finish() then closes this one.
			this.finishActivity(893);
			finish();
		} else {
			findPreference("tile_name").setSummary(tileToEdit.title);
			((EditTextPreference)findPreference("tile_name")).setText(tileToEdit.title);
			String uri = tileToEdit.getShortcutLabel();
			ListPreference lp = (ListPreference)findPreference("tile_icon");
			if (uri != null) {
				// setValueIndex writes to the shared preferences, but the listener is registered
				// only in onResume, so these writes never reach onSharedPreferenceChanged and each
				// branch must set the enabled states itself.
				lp.setSummary(lp.getEntries()[lp.findIndexOfValue("custom")]);
				lp.setValueIndex(lp.findIndexOfValue("custom"));
				findPreference("tile_iconoptions").setEnabled(true);
				if (uri.startsWith("file:///android_asset/myicons")) {
					lp = (ListPreference)findPreference("tile_iconsource");
					lp.setSummary(lp.getEntries()[lp.findIndexOfValue("stock")]);
					lp.setValueIndex(lp.findIndexOfValue("stock"));
					findPreference("tile_iconfromstock").setEnabled(true);
					findPreference("tile_iconfrombonus").setEnabled(true);
					findPreference("tile_iconfromsdcard").setEnabled(false);
				} else if (uri.startsWith("file:///android_asset/bonus")) {
					lp = (ListPreference)findPreference("tile_iconsource");
					lp.setSummary(lp.getEntries()[lp.findIndexOfValue("stock")]);
					lp.setValueIndex(lp.findIndexOfValue("stock"));
					findPreference("tile_iconfromstock").setEnabled(true);
					findPreference("tile_iconfrombonus").setEnabled(true);
					findPreference("tile_iconfromsdcard").setEnabled(false);
				} else {
					lp = (ListPreference)findPreference("tile_iconsource");
					lp.setSummary(lp.getEntries()[lp.findIndexOfValue("sdcard")]);
					lp.setValueIndex(lp.findIndexOfValue("sdcard"));
					findPreference("tile_iconfromstock").setEnabled(false);
					findPreference("tile_iconfrombonus").setEnabled(false);
					findPreference("tile_iconfromsdcard").setEnabled(true);
				}
			} else {
				// With no label, the icon and source both fall back to stock and the options group
				// is disabled.
				lp.setSummary(lp.getEntries()[lp.findIndexOfValue("stock")]);
				lp.setValueIndex(lp.findIndexOfValue("stock"));
				findPreference("tile_iconoptions").setEnabled(false);
				lp = (ListPreference)findPreference("tile_iconsource");
				lp.setSummary(lp.getEntries()[lp.findIndexOfValue("stock")]);
				lp.setValueIndex(lp.findIndexOfValue("stock"));
				findPreference("tile_iconfromstock").setEnabled(true);
				findPreference("tile_iconfrombonus").setEnabled(true);
				findPreference("tile_iconfromsdcard").setEnabled(false);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		PreferenceScreen root = getPreferenceScreen();
		// Registered only while resumed and removed in onPause, so changes made while paused, or
		// during onCreate, are not heard.
		root.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	    
		PreferenceScreen root = getPreferenceScreen();
		root.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Reads with a default of stock, so a missing value is treated as the stock icon and
		// disables the options group.
		if ("tile_icon".equals(key)) {
			Log.i("gllauncher", "debug:"+sharedPreferences.getString(key, "stock"));
			if ("stock".equals(sharedPreferences.getString(key, "stock"))) {
				findPreference("tile_iconoptions").setEnabled(false);
			} else {
				findPreference("tile_iconoptions").setEnabled(true);
			}
		} else if ("tile_iconsource".equals(key)) {
			// Same rule as onCreate: a stock source enables the stock and bonus pickers, an sdcard
			// source enables only the sdcard picker.
			if ("stock".equals(sharedPreferences.getString(key, "stock"))) {
				findPreference("tile_iconfromstock").setEnabled(true);
				findPreference("tile_iconfrombonus").setEnabled(true);
				findPreference("tile_iconfromsdcard").setEnabled(false);
			} else {
				findPreference("tile_iconfromstock").setEnabled(false);
				findPreference("tile_iconfrombonus").setEnabled(false);
				findPreference("tile_iconfromsdcard").setEnabled(true);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The caller gets RESULT_CANCELED before child activities and this screen are closed as in
		// onCreate.
		this.setResult(RESULT_CANCELED);
		this.finishActivity(893);
		finish();
	}
}
