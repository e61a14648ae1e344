/*
 * Collects the options for a new launcher tile that targets the app passed in the "compName"
 * extra, and returns them to the caller as a result Intent. onCreate inflates the preferences,
 * seeds the color picker from the saved theme color, wires the icon and save listeners and resets
 * the form. After that, onSharedPreferenceChanged keeps summaries and enabled states in step with
 * each edit. Icon pickers report back through onActivityResult, which records the choice in
 * iconUri. saveTile then combines the stored preferences with iconUri into a small-tile or
 * hub-tile result before finishing.
 */
package info.wellavan.launcher7.prefs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.att.preference.colorpicker.ColorPickerPreference;

import info.wellavan.launcher7.PrefIds;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;

import java.util.ArrayList;
import java.util.List;

public class TileOptionsNew extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Target app taken from the "compName" extra; it is written into each result Intent and used
	 * to look up the default tile name. A missing extra leaves it null, and
	 * initPreferenceSummaries then falls back to an "(unknown)" name.
	 */
	ComponentName componentName;
	/**
	 * Calendar ids sent as a long[] extra with calendar hub tiles; created empty in onCreate.
	 */
	private List<Long> calendarIds;
	
	/**
	 * Icon chosen through either picker, set in onActivityResult; the custom-icon small tile and
	 * non-calendar hub tiles refuse to save while it is null.
	 */
	private Uri iconUri; 
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// Must come before every findPreference call here, since the preferences exist only once
		// this XML is inflated.
		addPreferencesFromResource(PrefIds.tilepref);
	
		calendarIds = new ArrayList<Long>();
		
		// Initialize the ComponentName for the tile. This is needed later when
		// creating the Intent.
		componentName = (ComponentName) getIntent().getExtras().get("compName");
	
		TileDatabase db = TileDatabase.getInstance(TileOptionsNew.this);
		Settings2 settings = db.loadSettings();
		
		// ====================================
		// Bind preference handlers.
		// ====================================
		
		PreferenceScreen iconOptions = (PreferenceScreen)findPreference("tile_iconoptions");
		
		iconOptions.setOnPreferenceClickListener(new IconSourcePreferenceListener(this));
		// Starts disabled because the icon resets to "stock"; onSharedPreferenceChanged enables it
		// once tile_icon holds any other value.
		iconOptions.setEnabled(false);
		
		// ============================================================================
		
		ColorPickerPreference colorPicker = (ColorPickerPreference)findPreference("tilecolor");
		colorPicker.onColorChanged(settings.themeColor);
		// The saved theme color becomes both the shown and the default color; refreshTileColor
		// repeats exactly these two calls after reloading settings.
		colorPicker.setDefaultValue(settings.themeColor);
		
		findPreference("tile_iconfromstock")
			.setOnPreferenceClickListener(new BrowseMyIconsClickListener(this));
		findPreference("tile_iconfrombonus")
			.setOnPreferenceClickListener(new BrowseBonusIconsClickListener(this));
		findPreference("tile_iconfromsdcard")
			.setOnPreferenceClickListener(new PickCustomIconClickListener(this));
		findPreference("tile_execute")
			.setOnPreferenceClickListener(new SaveTileClickListener(this));
		findPreference("cleartilecolor")
			.setOnPreferenceClickListener(new RefreshTileColorClickListener(this));
		
		// ============================================================================
		
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
        
        // Reset the preferences and their summaries to the first entries.
        initPreferenceSummaries();
	}
	
	@Override
    protected void onPause() {
        super.onPause();

        getPreferenceScreen().getSharedPreferences()
            .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        getPreferenceScreen().getSharedPreferences()
            .registerOnSharedPreferenceChangeListener(this);
    }
	
	/**
	 * Preference values persist in SharedPreferences from one tile to the next, so each opening
	 * resets the name and the four list preferences. Each list must have at least one entry, and
	 * its entries and entryValues are taken to line up by index.
	 */
	private void initPreferenceSummaries() {
        // ---- populate tile name ----
        EditTextPreference tileNamePreference = (EditTextPreference)findPreference("tile_name");
        
        if(componentName != null) {
        	// Show the application label as the default tile name.
        	Launcher7App application = (Launcher7App) getApplication();
        	AppInfo info = application.appLoader.findApp(componentName);
        	// When the app is not found, the name preference keeps whatever was stored for the
        	// previous tile.
        	if(info != null) {	
	        	tileNamePreference.setSummary(info.title);
	        	// Copying the summary into the text makes the app label the default saved name.
	        	tileNamePreference.setText(tileNamePreference.getSummary().toString());
        	}
        } else {
        	tileNamePreference.setSummary("");
        	tileNamePreference.setText("(unknown)");
        }
        // ---------------------------
        
        // ----- populate size ------
        ListPreference sizePref = (ListPreference)findPreference("tile_size");
        sizePref.setSummary(sizePref.getEntries()[0]);
        sizePref.setValue(sizePref.getEntryValues()[0].toString());
        // ---------------------------
        
        // ---------- populate small tile icon ----------
        ListPreference iconPref = (ListPreference)findPreference("tile_icon");
        iconPref.setSummary(iconPref.getEntries()[0]);
        iconPref.setValue(iconPref.getEntryValues()[0].toString());
        // ----------------------------------------------------------
        
        // --------- populate source of small tile icon ---------
        ListPreference listPref = (ListPreference)findPreference("tile_iconsource");
        listPref.setSummary(listPref.getEntries()[0]);
        listPref.setValue(listPref.getEntryValues()[0].toString());
		// ------------------------------------------------------
        
        // ---------- populate tile 'type' ----------
        ListPreference iconSource = (ListPreference)findPreference("tile_extraopts");
        iconSource.setSummary(iconSource.getEntries()[0]);
        iconSource.setValue(iconSource.getEntryValues()[0].toString());
        // ----------------------------------------------------------        
	}
	
	/**
	 * Keeps each changed list's summary on the entry that matches its stored value and toggles
	 * dependent preferences. findIndexOfValue returns -1 for a value missing from entryValues, and
	 * getEntries()[-1] would throw, so stored values must come from the lists.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		
		if("tile_icon".equals(key)) {
			ListPreference pref = (ListPreference) findPreference(key);
			String currentIcon = sharedPreferences.getString(key, "stock");
			int index = pref.findIndexOfValue(currentIcon);
			pref.setSummary(pref.getEntries()[index]);
			
			// Only a non-stock icon enables the icon options screen; for example, switching back
			// to "stock" disables it again.
			if("stock".equals(currentIcon)) {
				findPreference("tile_iconoptions").setEnabled(false);
			} else {
				findPreference("tile_iconoptions").setEnabled(true);
			}
			
		} else if("tile_iconsource".equals(key)) {
			ListPreference pref = (ListPreference) findPreference(key);
			
			String currentIcon = sharedPreferences.getString(key, "stock");
			int index = pref.findIndexOfValue(currentIcon);
			pref.setSummary(pref.getEntries()[index]);
			
			// "stock" enables the two asset browsers and disables the SD card picker; any other
			// source value does the reverse.
			if("stock".equals(currentIcon)) {
				findPreference("tile_iconfromstock").setEnabled(true);
				findPreference("tile_iconfromsdcard").setEnabled(false);
				findPreference("tile_iconfrombonus").setEnabled(true);	
			} else {
				findPreference("tile_iconfromstock").setEnabled(false);
				findPreference("tile_iconfromsdcard").setEnabled(true);
				findPreference("tile_iconfrombonus").setEnabled(false);	
			}
			
		} else if("tile_extraopts".equals(key)) {
			ListPreference pref = (ListPreference) findPreference(key);
			int index = pref.findIndexOfValue(sharedPreferences.getString(key, "none"));
			pref.setSummary(pref.getEntries()[index]);
			
		} else if("tile_name".equals(key)) {
			EditTextPreference tileNamePreference = (EditTextPreference)findPreference(key);
			tileNamePreference.setSummary(tileNamePreference.getText());
			
		} else if("tile_size".equals(key)) {
			ListPreference pref = (ListPreference)findPreference(key);
			String currentSize = sharedPreferences.getString(key, "1x1");
			int index = pref.findIndexOfValue(currentSize);
			pref.setSummary(pref.getEntries()[index]);
			
			if("1x1".equals(currentSize)) {
				findPreference("tile_extraopts").setEnabled(true);
			} else {
				findPreference("tile_extraopts").setEnabled(true);
			}
		}
	}
	
	/**
	 * Re-reads tile colors from database and refreshes the color picker.
	 */
	final void refreshTileColor() {
		TileDatabase db = TileDatabase.getInstance(this);
		
		Settings2 settings = db.loadSettings();
		
		ColorPickerPreference colorPicker = (ColorPickerPreference)findPreference("tilecolor");
		colorPicker.onColorChanged(settings.themeColor);
		colorPicker.setDefaultValue(settings.themeColor);
	}
	
	final void pickCustomIcon() {
		Intent mainIntent = new Intent(Intent.ACTION_GET_CONTENT);
		mainIntent.setType("image/*");
		
		// Any app that offers images can answer; its result comes back to onActivityResult under
		// request code 8423.
		startActivityForResult(mainIntent, 8423);
	}
	
	final void browseMyIcons() {
		Intent icons = new Intent(TileOptionsNew.this, StockIconBrowser.class);
		icons.putExtra("uri", "file:///android_asset/myicons");
		icons.putExtra("name", "myicons");
		
		// Both asset browsers share request code 7583, so onActivityResult handles them alike;
		// they differ only in the asset path and name extras.
		startActivityForResult(icons, 7583);
	}
	
	final void browseBonusIcons() {
		Intent bonusIcons = new Intent(TileOptionsNew.this, StockIconBrowser.class);
		bonusIcons.putExtra("uri", "file:///android_asset/bonus");
		bonusIcons.putExtra("name", "bonus");
		
		startActivityForResult(bonusIcons, 7583);
	}
	
	// Handles the picked custom or stock icon.
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picked from custom icons (SD card or content provider).
		if(requestCode == 8423) {
			// A cancelled or empty result leaves iconUri and the summaries from an earlier pick
			// untouched.
			if (resultCode != RESULT_OK || data == null) {
	        	return;
	        }
			
	        // Overwritten even when getData() returns null, which discards any earlier pick.
	        iconUri = data.getData();
	        if (iconUri != null) {
	        	if (iconUri.toString().startsWith("file://")) {
	             	Preference pref = findPreference("tile_iconfromsdcard");
	      			pref.setSummary(iconUri.getPath());
					pref.setEnabled(true);
	        	} else {
	        		// It's a not a file (content:// resolved by content provider)
	                String dataColumn = "_data";
	                String displayNameColumn = "_display_name";
	                // Content URIs are queried for two columns; getString(1) reads the second one,
	                // _display_name, so the summary shows the file's display name.
	                Cursor cur = managedQuery(iconUri, new String[] {
	                    dataColumn,displayNameColumn
	                }, null, null, null);
	                if (cur != null && cur.moveToFirst()) {
	                    String filePath = cur.getString(1);
	                    Preference pref = findPreference("tile_iconfromsdcard");
		      			pref.setSummary(filePath);
						pref.setEnabled(true);
	                    // The cursor came from managedQuery, so it is released from activity
	                    // management before it is closed here.
	                    stopManagingCursor(cur);
	                    cur.close();
	                }	
	        	}
	        }	
	    // Picked a file from bonus/myicons.
		} else if(requestCode == 7583) {
			if(resultCode != RESULT_OK || data == null) {
				return;
			}
			
			// The browser's result carries two extras: "filename", parsed into iconUri, and
			// "file", shown as the summary. getExtras() must not be null here.
			iconUri = Uri.parse(data.getExtras().getString("filename"));
			
			String stockFile = data.getExtras().getString("file");
			Preference pref = findPreference("tile_iconfromstock");
			pref.setSummary(stockFile);
			pref.setEnabled(true);
		}
	}
	
	final void saveTile() {
		SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
		// Only "1x1" takes the small-tile path; "2x1", "1x2" or any other value is built as a hub
		// tile.
		String size = prefs.getString("tile_size", "1x1");
		
		if("1x1".equals(size)) {
			buildSmallTileResult(prefs);
		} else {
			buildWideTileResult(prefs); 
		}
	}
	
	private void buildSmallTileResult(SharedPreferences prefs) {
		Intent result = new Intent();
		
		String tileText = prefs.getString("tile_name", "");
		// An empty name is sent as a single space, so the title extra is never empty on this path.
		if("".equals(tileText)) { 
			tileText = " ";
		}
		
		String extraType = prefs.getString("tile_extraopts", "none");
	
		// Calendar tiles require the '2x1' size.
		if("calendartile".equals(extraType)) {
			// Returning without setResult keeps the screen open so the user can pick a different
			// size.
			Toast.makeText(TileOptionsNew.this, StringResources.pick2x1, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String smallIcon = prefs.getString("tile_icon", "stock");
		
		// A stock icon sends the app's own icon through compName. Any other icon value needs
		// iconUri, so choosing a non-stock icon without picking a file shows the bitmapRequired
		// toast and saves nothing.
		if("stock".equals(smallIcon)) {
			result.putExtra("actionType", "appicon");
			result.putExtra("title", tileText);
			result.putExtra("compName", componentName);
		} else {
			if(iconUri == null) {
				Toast.makeText(TileOptionsNew.this, StringResources.bitmapRequired, Toast.LENGTH_SHORT).show();
				return;
			} else {
				result.putExtra("actionType", "customicon");
				result.putExtra("size", "tile");
				result.putExtra("title", tileText);
				result.putExtra("uri", iconUri);
			}
		}
		
		// Set this to pass intent for special tiles in-place 
		if("phonetile".equals(extraType)) {
			// Each listed extra type maps to one tiletype value; "none" and any other value add no
			// tiletype extra.
			result.putExtra("tiletype", "phone");
		} else if("smstile".equals(extraType)) {
			result.putExtra("tiletype", "sms");
		} else if("gmailtile".equals(extraType)) {
			result.putExtra("tiletype", "gmail");
		} else if("contactstile".equals(extraType)) {
			result.putExtra("tiletype", "contacts");
		} else if("bitmaptile".equals(extraType)) {
			result.putExtra("tiletype", "bitmap");
		} else if("folder1x1".equals(extraType)) {
			result.putExtra("tiletype", "folder1x1");
		}
		
		ColorPickerPreference colorPicker = (ColorPickerPreference)findPreference("tilecolor");
		
		result.putExtra("compName", componentName);
		result.putExtra("color", colorPicker.getValue());
		
		setResult(RESULT_OK, result);
		
		// finishActivity closes any activity this one started with request code 225, and then
		// finish returns the result to the caller.
		finishActivity(225);
		finish();
	}
	
	/**
	 * Hub tiles need a custom icon: a stock icon or a null iconUri shows a toast and keeps the
	 * screen open, and calendar hubs are exempt from both checks. For example, size "1x2" with a
	 * picked icon and extra type "barlesshub" produces size "verticalhub" and tiletype
	 * "barlesshub".
	 */
	private void buildWideTileResult(SharedPreferences prefs) {
		String smallIcon = prefs.getString("tile_icon", "stock");
		String extraType = prefs.getString("tile_extraopts", "none");
		String size = prefs.getString("tile_size", "1x1");
		
		// Don't allow using an app icon for hub tiles.
		if("stock".equals(smallIcon) && (!"calendartile".equals(extraType))) {
			Toast.makeText(TileOptionsNew.this, StringResources.appIcon2x1, Toast.LENGTH_SHORT).show();
		} else {
			if(iconUri == null && (!"calendartile".equals(extraType))) {
				Toast.makeText(TileOptionsNew.this, StringResources.bitmapRequired, Toast.LENGTH_SHORT).show();
			} else {
				// Unlike the small-tile path, an empty name is passed on unchanged.
				String title = prefs.getString("tile_name", "");
				// Route back the hub tile result.
				Intent result = new Intent();
				result.putExtra("actionType", "customicon");
				
				// "1x2" maps to "verticalhub"; every other size that reaches this point maps to
				// "hub".
				if("1x2".equals(size)) {
					result.putExtra("size", "verticalhub");
				} else {
					result.putExtra("size", "hub");
				}
				
				result.putExtra("title", title);
				result.putExtra("uri", iconUri);
				result.putExtra("compName", componentName);
				
				if("calendartile".equals(extraType)) {
					// Copied element by element into a long[], a type Intent.putExtra accepts
					// directly.
					long[] calIds = new long[calendarIds.size()];
					for(int i = 0; i < calendarIds.size(); i++) {
						calIds[i] = calendarIds.get(i);
					}
					result.putExtra("calendarIds", calIds);
				} else if("barlesshub".equals(extraType)) {
					result.putExtra("tiletype", "barlesshub");
				}
				
				result.putExtra("compName", componentName);
				
				ColorPickerPreference colorPicker = (ColorPickerPreference)findPreference("tilecolor");
				result.putExtra("color", colorPicker.getValue());
				
				setResult(RESULT_OK, result);
				
				finishActivity(225);
				finish();
			}
		}
	}
}
