/*
 * Edits a folder tile on a two-page pivot. When the intent carries a positive "id", onCreate loads
 * the tile with its visuals, colour, folder id and counter. bindPageOneViews wires the check boxes
 * and spinners and fills them through refreshFolders, which also rebuilds the theme list. onResume
 * rebuilds the theme list again and posts a delayed spinner selection. A successful result for
 * request 891 reloads the folders. The parallel arrays themePackages and themeNames, the folder
 * list, and the editing and suppressChange flags are shared with the listener objects created
 * here.
 */
package info.wellavan.launcher7.prefs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.widget.WPButtonView;
import com.taltelio.android.wp7ui.widget.WPCheckBox;
import com.taltelio.android.wp7ui.widget.WPTextBox;

import info.wellavan.launcher7.ArrayRes;
import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.FolderItem;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.FolderTile;
import info.wellavan.launcher7.views.AutoTextView;
import info.wellavan.launcher7.views.PivotControl;

import java.util.Collections;
import java.util.List;

/**
 * Tile editor activity for editing folder tile properties.
 *
 */
public class FolderTileSettings extends TileSettingsBase {

	WPTextBox visualsTitleBox;
	FolderItem selectedFolder;
	private LinearLayout themeContainer;
	List<FolderItem> folders;
	private Spinner folderSpinner;
	boolean folderChanged=false;
	/**
	 * Set to true only when an existing tile is loaded.
	 */
	boolean suppressChange=false;
	WPCheckBox contentCheck;
	WPCheckBox animateCheck;
	private View pageOne;
	private AutoTextView noFolders;
	Spinner themeSpinner;
	/**
	 * Parallel to themeNames; index 0 is always the default theme and holds a null package.
	 */
	String[] themePackages;
	private String[] themeNames;
	private WPButtonView downloadTheme;
	private Settings2 settings;
	String savedTitle;
	private boolean darkTheme;
	boolean editing=false;
	/**
	 * null both before any choice and after the default theme is chosen, since the default package
	 * is null.
	 */
	String selectedTheme=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		settings=TileDatabase.getInstance(this).loadSettings();

		setContentView(Layout2.foldertilesettings);

		setupStatusBar();

		darkTheme=WPTheme.isDark();

		// Only a positive id loads an existing tile and sets editing. Otherwise tile stays
		// null and the page is set up for a new folder tile.
		if (getIntent().getExtras()!=null) {
			int tileId=getIntent().getExtras().getInt("id", 0);
			if (tileId>0) {
				TileDatabase database=TileDatabase
						.getInstance(FolderTileSettings.this);
				Cursor c=database.queryTile(tileId);
				if (c!=null) {
					if (c.moveToFirst()) {
						tile=database.readTile(c);
						tile.loadVisuals(this);
						tile.loadTileColor(this);
						((FolderTile)tile).loadFolderId(this);
						((FolderTile)tile).loadCounter(this);

						editing=true;
						// The edited tile keeps its own title when the spinner shows its folder.
						suppressChange=true;

						savedTitle=tile.getShortcutLabel();
						Log.i("gllauncher", "tileToEdit=" + tile);
						Log.i("gllauncher", "Magic value="
								+ ((FolderTile)tile).themeProvider);
					}
					c.close();

				}

			}
		}

		// Keeps the soft keyboard hidden when the editor opens.
		getWindow().setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		WPTheme.setThemeColor(TileDatabase.getInstance(this).loadSettings().themeColor);

		PivotControl pivot=(PivotControl)findViewById(Id.pivot);
		String[] titles=getResources().getStringArray(
				ArrayRes.foldertileSettingPages);

		pageOne=getLayoutInflater().inflate(Layout2.foldertilepage1, null);
		View visuals=getLayoutInflater().inflate(Layout2.visualspage, null);

		iconUrl = null;
		bindPageOneViews(pageOne);
		initViews(visuals);
		pivot.addPage(pageOne);
		pivot.addPage(visuals);

		pivot.setTitles(titles);
		pivot.setActivePage(0);

		visualsTitleBox=(WPTextBox)visuals.findViewById(Id.tileTitle);
		visualsTitleBox.addTextChangedListener(new TitleTextWatcher(this));

		WPButtonView folderTileButton=(WPButtonView)findViewById(Id.foldertilebutton);

		folderTileButton.setOnClickListener(new FolderSaveListener(this));

        if (tile!=null) {
            // The box is checked only for a label with at least one character; an empty label
            // leaves it unchecked.
            if (tile.getShortcutLabel() != null && tile.getShortcutLabel().length() >= 1) {
                iconCheckBox.setChecked(true);
            }
            else {
                iconCheckBox.setChecked(false);
            }

        }

	}

	/**
	 * refreshFolders, called below, uses themeContainer, themeSpinner and downloadTheme, so these
	 * lookups must come before it.
	 */
	private void bindPageOneViews(View pageOne) {
		contentCheck=(WPCheckBox)pageOne.findViewById(Id.showcontent);
		animateCheck=(WPCheckBox)pageOne.findViewById(Id.animatecontent);

		folderSpinner=(Spinner)pageOne.findViewById(Id.folderspinner);
		themeSpinner=(Spinner)pageOne.findViewById(Id.themespinner);
		downloadTheme=(WPButtonView)pageOne
				.findViewById(Id.downloadTheme);

		themeContainer=(LinearLayout)pageOne.findViewById(Id.themeContainer);

		WPButtonView configureTheme=(WPButtonView)pageOne
				.findViewById(Id.configureTheme);

		configureTheme.setOnClickListener(new ThemeConfigListener(this));

		contentCheck.setOnCheckedChangeListener(new FolderEnableListener(this));

		refreshFolders();

		folderSpinner.setOnItemSelectedListener(new FolderSpinnerListener(this));

		themeSpinner.setOnItemSelectedListener(new ThemeSpinnerListener(this));

		FolderTile folderTile=(FolderTile)tile;
		// A new tile starts with content and animation off, animation disabled, and the default
		// theme at index 0.
		if (folderTile==null) {
			contentCheck.setChecked(false);
			animateCheck.setChecked(false);
			animateCheck.setEnabled(false);

			themeSpinner.setSelection(0);
			selectedTheme=themePackages[0];

		}
		else {
			contentCheck.setChecked(folderTile.showContent);
			// The animate setting is restored only when content is shown; otherwise the box is
			// cleared.
			if (folderTile.showContent) {
				animateCheck.setChecked(folderTile.animate);

			}
			else {
				animateCheck.setChecked(false);
			}

		}

		WPButtonView addFolder=(WPButtonView)this.pageOne.findViewById(Id.managefolders);
		addFolder.setOnClickListener(new NewLauncherSettingsListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();

		darkTheme=WPTheme.isDark();
	}

	@Override
	protected void onResume() {
		super.onResume();

		WPTheme.setThemeDark(darkTheme);

		// A new adapter is set on each resume, so the theme selection is applied again below.
		refreshThemes();

		FolderTile folder=(FolderTile)tile;
		// A theme chosen in this session wins. Next comes the tile's stored theme provider, and
		// failing that the default. If the chosen package is no longer installed, nothing is
		// selected.
		if (selectedTheme!=null) {
			for (int i=0; i<themePackages.length; i++) {
				if (themePackages[i]!=null
						&&themePackages[i].equals(selectedTheme)) {
					Log.i("gllauncher", "SELECTING SPINNER TO " + i);

					themeSpinner.postDelayed(new ThemeSelectionRunnable(this, i),
						100);
					break;
				}
			}

		}
		else if (folder==null
				||(folder.themeProvider==null||"".equals(folder.themeProvider))) {
			themeSpinner.setSelection(0);
			selectedTheme=themePackages[0];

		}
		else {
			for (int i=0; i<themePackages.length; i++) {
				if (themePackages[i]!=null
						&&themePackages[i].equals(folder.themeProvider)) {

					// The selection is posted 100 ms later rather than set at once; selectedTheme
					// records the matching package.
					themeSpinner.postDelayed(new ThemeSelector(this, i), 100);
					selectedTheme=themePackages[i];
					break;
				}
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (resultCode==Activity.RESULT_OK) {
			// Request 891 reloads the folders, and refreshFolders also rebuilds the theme list.
			if (requestCode==891) {
				refreshFolders();
			}
			else {
				super.onActivityResult(requestCode, resultCode, intent);
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, intent);

		}
	}

	private void refreshThemes() {
		Log.i("gllauncher", "***Refreshing themes ui");
		loadThemeList();
		Log.i("gllauncher", "*** theme count " + themeNames.length);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, themeNames);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		themeSpinner.setAdapter(adapter);

		// A length below 2 means only the default entry exists, so the download button is shown.
		if (themePackages.length<2) {
			downloadTheme.setVisibility(View.VISIBLE);
			downloadTheme.setOnClickListener(new DownloadThemeClickListener(this));

		}
		else {
			downloadTheme.setVisibility(View.GONE);

		}

	}

	private void refreshFolders() {
		refreshThemes();
		TileDatabase db=TileDatabase.getInstance(FolderTileSettings.this);
		folders=db.loadFolders(FolderTileSettings.this);
		// The folder list is sorted, and the spinner indices below refer to this sorted order.
		Collections.sort(folders, new FolderNameComparator(this));
		String[] arrays=new String[folders.size()];
		for (int i=0; i<folders.size(); i++) {
			arrays[i]=folders.get(i).name;
		}
		noFolders=(AutoTextView)pageOne.findViewById(Id.nofolders);
		noFolders.setVisibility(View.GONE);
		themeContainer.setVisibility(View.VISIBLE);

		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, arrays);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		folderSpinner.setAdapter(adapter);
		if (folders.size()>0) {

			// An existing tile selects the entry whose id equals its folder id. With no match, the
			// spinner and selectedFolder are left as they were.
			if (tile!=null) {
				FolderTile folder=(FolderTile)tile;
				Log.i("gllauncher", "I should find folder "
						+ folder.getFolderId());
				for (int i=0; i<folders.size(); i++) {
					if (folders.get(i).id==folder.getFolderId()) {
						folderSpinner.setSelection(i);
						selectedFolder=folders.get(i);
						break;
					}
				}

			}

			else {
				folderSpinner.setSelection(0);
				selectedFolder=folders.get(0);
			}
		}
		else {
			// With no folders at all, the theme options are hidden and the no-folders text is
			// shown.
			themeContainer.setVisibility(View.GONE);
			noFolders.setVisibility(View.VISIBLE);
		}
	}

	private void loadThemeList() {
		Intent intent=new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory("info.wellavan.launcher7.FOLDER_THEME");
		List<ResolveInfo> activities=getPackageManager().queryIntentActivities(
			intent, 0);
		// size stays 1 when the query returns null or nothing, so slot 0 for the default theme
		// always exists; two matching activities give arrays of 3.
		int size=1;
		if (activities!=null&&activities.size()>0) {
			size=activities.size()+1;
		}

		themePackages=new String[size];
		themeNames=new String[size];

		themePackages[0]=null;
		themeNames[0]=getResources().getString(StringResources.defaultTheme);

		if (activities!=null) {
			int i=1;
			for (ResolveInfo info : activities) {
				themePackages[i]=info.activityInfo.packageName;

				try {
					Resources res=getPackageManager().getResourcesForApplication(
						themePackages[i]);
					// Looks up a string named themeName in the theme's own package. If it is
					// missing or the package cannot be read, the catch falls back to the
					// activity's label.
					int id=res.getIdentifier(themePackages[i]
							+ ":string/themeName", null, null);
					String name=res.getString(id);
					if (name!=null) {
						themeNames[i]=name;
					}
				}
				catch (Exception ex) {
					themeNames[i]=info
							.loadLabel(getPackageManager())
							.toString();
				}
				i=i+1;
			}
		}
	}

}
