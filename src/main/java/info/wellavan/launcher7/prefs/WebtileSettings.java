/*
 * Creates or edits a web tile: an "id" extra above zero loads that tile from TileDatabase,
 * prefills its URL, locks the size spinner to its type and relabels the save button. onCreate
 * picks typefaces from an SD-card font file when one exists, or from bundled assets otherwise, and
 * styles the text views. It then fills a bookmark spinner from browser bookmarks and a size
 * spinner from resources, and attaches WebtileSpinnerListener and WebtileSaveListener, both of
 * which receive this activity. urlField, tileItem and bookmarkUrls are package-visible, so those
 * listeners can reach them.
 */
package info.wellavan.launcher7.prefs;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPFonts;
import com.taltelio.android.wp7ui.widget.WPRadioButton;

import info.wellavan.launcher7.ArrayRes;
import info.wellavan.launcher7.BaseActivity;
import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.tiles.WebTile;
import info.wellavan.launcher7.tiles.WebTile2;
import info.wellavan.launcher7.tiles.WideWebTile;

import java.io.File;

public class WebtileSettings extends BaseActivity {
	
	/**
	 * 0 when the "id" extra is missing, which means a new tile; any positive id puts the screen in
	 * edit mode.
	 */
	private int tileId;
	private float screenDensity;
	
	private Typeface lightTypeface;
	private Typeface boldTypeface;
	
	EditText urlField;
	private Spinner bookmarkSpinner;
	/**
	 * Tile being edited; null for a new tile or when no row matches tileId.
	 */
	Tile tileItem;
	
	/**
	 * Parallel arrays indexed like the spinner. Slot 0 is the placeholder label with a null URL,
	 * so a one-element pair remains when no bookmarks load.
	 */
	private String[] bookmarkTitles = new String[1];
	String[] bookmarkUrls = new String[1];
	private String pickBookmarkLabel;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		screenDensity = getResources().getDisplayMetrics().density;
		pickBookmarkLabel = getResources().getString(StringResources.pickBookmark);
		// Read before loadBookmarks, which copies this label into slot 0 of the arrays it builds.
		bookmarkTitles[0] = pickBookmarkLabel; 
		
		if(getIntent().getExtras() != null) {
			tileId = getIntent().getExtras().getInt("id", 0);
		}
		
		if(tileId > 0) {
			TileDatabase db = TileDatabase.getInstance(this);
			Cursor editCursor = db.queryTile(tileId);
			
			if(editCursor != null) {
				if(editCursor.moveToFirst()) {
					tileItem = db.readTile(editCursor);
				}
				
				// Closed whether or not a row was found.
				editCursor.close();
			}
		}
		
		// If a Segoe WP font file is found on the SD card, use it.
		File lightFile = new File("/sdcard/SegoeWP-Light.ttf");
		if(lightFile.exists()) {
			lightTypeface = Typeface.createFromFile(lightFile);
			// The bold face is derived from the light font file by asking Typeface for its BOLD
			// style.
			boldTypeface = Typeface.create(lightTypeface, Typeface.BOLD);
		} else {
			WPFonts.setFonts(getAssets());
			
			lightTypeface = WPFonts.getFontSet().getLight();
			boldTypeface = WPFonts.getFontSet().getBold();
		}
		setContentView(Layout2.webtilesettings);
		setupStatusBar();
		((TextView)findViewById(Id.settingsTitle)).setTypeface(boldTypeface);
		
		((WPRadioButton)findViewById(Id.pagesize256)).setTypeface(lightTypeface);
		((WPRadioButton)findViewById(Id.pagesizefull)).setTypeface(lightTypeface);
		
		if(lightTypeface != null) {
			ViewGroup rootView = (ViewGroup)findViewById(Id.contentroot);
			applyTextStyles(rootView);
		}
		
		TextView fakePivotTitle = (TextView)findViewById(Id.fakePivotTitle);
		fakePivotTitle.setText(getResources().getString(StringResources.webtileSettingsTitle));
		fakePivotTitle.setTypeface(WPFonts.getFontSet().getLight());
		
		loadBookmarks();
		
		urlField = (EditText)findViewById(Id.editUri);
		if(tileItem != null) {
			// The tile's activity name prefills the URL field.
			urlField.setText(tileItem.getActivityName());
		}
		
		bookmarkSpinner = (Spinner)findViewById(Id.bookmarkSpinner);
		
		ArrayAdapter<String> bookmarksAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, bookmarkTitles);
		bookmarksAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		bookmarkSpinner.setAdapter(bookmarksAdapter);
		bookmarkSpinner.setSelection(0);
		bookmarkSpinner.setOnItemSelectedListener(new WebtileSpinnerListener(this));
		
		// Sizes spinner
		
		Spinner webTileSizes = (Spinner)findViewById(Id.webTileSizes);
		String[] sizeValues = getResources().getStringArray(ArrayRes.webTileSizeValues);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				ArrayRes.webTileSizeEntries, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		webTileSizes.setAdapter(adapter);
		webTileSizes.setSelection(0);
		
		if(tileItem != null) {
			if(tileItem instanceof WebTile) {
				webTileSizes.setSelection(indexOfValue(sizeValues, "1x1"));
			} else if(tileItem instanceof WideWebTile) {
				webTileSizes.setSelection(indexOfValue(sizeValues, "2x1"));
			} else if(tileItem instanceof WebTile2) {
				webTileSizes.setSelection(indexOfValue(sizeValues, "1x2"));
			}
			
			// In edit mode the size follows the tile's class and the spinner is locked; a tile
			// class not listed above keeps the first size.
			webTileSizes.setEnabled(false);
		}
		
		RadioGroup pageSizeGroup = (RadioGroup)findViewById(Id.pagesize);
		pageSizeGroup.check(Id.pagesize256);
		
		Button okButton = (Button)findViewById(Id.webtilebutton);
		okButton.setOnClickListener(new WebtileSaveListener(this, webTileSizes, pageSizeGroup));
		
		if(tileId > 0) {
			okButton.setText(StringResources.modifyWebTile);
		}
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		
		// Request code 896 is used when editing and 895 when creating, following the same tileId
		// test as onCreate.
		if(tileId > 0) {
			finishActivity(896);
		} else {
			finishActivity(895);
		}
		
		finish();
	}
	
	/**
	 * Linear search that falls back to 0, so a value missing from the array selects the first
	 * size.
	 */
	private int indexOfValue(String[] sizeValues, String value) {
		for(int i = 0; i < sizeValues.length; i++) {
			if(sizeValues[i].equals(value)) {
				return i;
			}
		}
		
		return 0;
	}
	
	/**
	 * Reads saved bookmarks.
	 */
	private void loadBookmarks() {
		try {
			// The "bookmark = 1" filter keeps bookmarked rows and leaves out plain history entries
			// from the browser provider.
			Cursor mark = managedQuery(Browser.BOOKMARKS_URI, null, "bookmark = 1", null, null);
			
			if(mark != null) {
				if(mark.moveToFirst()) {
					// One extra slot keeps the placeholder at index 0; for example, 3 bookmarks
					// give arrays of 4 with the bookmarks at 1 to 3. With no rows, the initial
					// one-element arrays stay.
					bookmarkTitles = new String[mark.getCount() + 1];
					bookmarkUrls = new String[mark.getCount() + 1];
					
					bookmarkTitles[0] = pickBookmarkLabel;
					bookmarkUrls[0] = null;
					
					int i = 1;
					
					do {
						int titleField = mark.getColumnIndex("title");
						String title = mark.getString(titleField);
						
						bookmarkTitles[i] = title;
						
						int urlField = mark.getColumnIndex("url");
						String url = mark.getString(urlField);
						
						bookmarkUrls[i++] = url;
					} while(mark.moveToNext());
				}
				
				stopManagingCursor(mark);
				mark.close();
			}
			
		} catch (Exception e) {
			// Any failure while querying or reading falls back to the placeholder alone.
			Log.w("gllauncher", "Failed to read bookmarks.", e);
			
			bookmarkTitles = new String[1]; // Just the 'please pick...' item.
			bookmarkUrls = new String[1];
			
			bookmarkTitles[0] = pickBookmarkLabel;
			bookmarkUrls[0] = null;
		}
	}
	
	/**
	 * Walks the view tree recursively, giving every TextView the bold face and resizing text whose
	 * current size is under 25 pixels. Density 1.0 gives (10 + 4) × 1.0 = 14, and density 2.0
	 * gives 10 × 2.0 = 20, passed to setTextSize as scaled units.
	 */
	private void applyTextStyles(ViewGroup viewGroup) {

		for(int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			
			if(child instanceof TextView) {
				TextView childText = (TextView) child;
				childText.setTypeface(boldTypeface);
								
				final float defaultSize = 10f;
				
				// Resize small text according to the device's screen density.
				
				if(screenDensity < 1.5f) {
					if(childText.getTextSize() < 25f) {
						childText.setTextSize((defaultSize + 4f) * screenDensity);
					}
				} else {
					if(childText.getTextSize() < 25f) {
						childText.setTextSize(defaultSize * screenDensity);						
					}					
				}

			} else if(child instanceof ViewGroup) {
				applyTextStyles((ViewGroup) child);
			}
		}
	}
	
}
