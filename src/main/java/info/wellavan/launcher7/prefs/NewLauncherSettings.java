/*
 * Shows the launcher's settings as a pivot of pages: a settings list, a hidden-app filter list, an
 * optional folder list and an about page. onCreate picks fonts, builds PrefItem lists from the
 * stored Settings2 values in buildSettingsItems, then asks a SharedMethods class, found by
 * reflection, to fill pageViews, and wires the pages by how many there are. The settings page
 * shows one PrefItem list at a time; setSettingsList swaps between generalItems and its sub-lists
 * and tracks navDepth so Back returns to the general list. Dialog callbacks change items in the
 * shown adapter by tag through the update methods. onPause calls saveSettings, which reloads the
 * stored records, copies each list's values into them by tag and writes them back together with
 * the folders.
 */
package info.wellavan.launcher7.prefs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.att.preference.colorpicker.ColorPickerDialog;
import com.taltelio.android.wp7ui.WPFonts;
import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.widget.WPButtonView;
import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.AccentPicker;
import info.wellavan.launcher7.ArrayRes;
import info.wellavan.launcher7.BaseActivity;
import info.wellavan.launcher7.FolderEditor;
import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.LauncherDrawables;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.Menu2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.DesktopLayout;
import info.wellavan.launcher7.database.DropSettings;
import info.wellavan.launcher7.database.FolderItem;
import info.wellavan.launcher7.database.HiddenAppsStore;
import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.views.LauncherState;
import info.wellavan.launcher7.views.PivotControl;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen. Every setting is a PrefItem in one of the page lists; the lists are shown
 * in the settings page and written back to the database when the activity pauses.
 */
public class NewLauncherSettings extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features have to be requested before setContentView below; Android rejects the
		// request once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Kept for applyFontToViews, which scales text sizes by it.
		density = getResources().getDisplayMetrics().density;
		
		// Load the fonts..
		File segoe = new File("/sdcard/SegoeWP-Light.ttf");
		// A font file on the external storage wins over the WP font set, and without either both
		// typefaces stay null. Later code tests regularFont != null before using boldFont, which
		// holds because both are always set or cleared together here.
		if(segoe.exists()) {
			regularFont = Typeface.createFromFile(segoe);
			boldFont = Typeface.create(regularFont, Typeface.BOLD);
		}
		
		else if(LauncherState.useWpFont) {
			regularFont = WPFonts.getFontSet().getRegular();
			boldFont = WPFonts.getFontSet().getBold();
		}
		else {
			regularFont = null;
			boldFont = null;
		}
		
		Log.i("gllauncher","SETTINGS: " + regularFont);

		// Load the main UI..
		setContentView(Layout2.newsettings);

		View rootView = findViewById(Id.rootContainer);
		refreshLayout(rootView);
		// Build the list of PrefItems (our settings backend system)
		buildSettingsItems();
		
		// Setup the typeface for the settings title
		TextView settingsTitle = (TextView)findViewById(Id.settingsTitle);
		// Passing a null family yields the default typeface in bold, so the title is bold
		// whichever font was chosen above.
		settingsTitle.setTypeface(Typeface.create((Typeface)null, Typeface.BOLD));
		
		// Setup the panorama view
		pivot = (PivotControl)findViewById(Id.newPivot);
		// Filled by the reflected call below; if that call fails the list stays empty and none of
		// the pages get listeners or adapters.
		pageViews = new ArrayList<View>();
		try {
			// Let the shared methods layer setup the pivot and page view indices
			Class<?> mClass = Class.forName("info.wellavan.launcher7.SharedMethods");
			Method m = mClass.getMethod("initializeSettings", Context.class, PivotControl.class, ArrayList.class);
			// initializeSettings is static, so the receiver is null. Any failure to find or run
			// it, such as the class being absent, lands in the catch below and is only logged.
			m.invoke(null, this, pivot, pageViews);
			
			// Now setup the various pages
			if(pageViews.size() == 4) {
				setupSettingsList(pageViews.get(0));
				setupFilterList(pageViews.get(1));
				setupAboutPage(pageViews.get(3));
				setupFolderList(pageViews.get(2));
			} else if(pageViews.size() == 3){
				setupSettingsList(pageViews.get(0));
				setupFilterList(pageViews.get(1));
				setupAboutPage(pageViews.get(2));
			}
		} catch(Exception ex) {
			Log.e("gllauncher", "Failed to locate shared methods.", ex);
		}
		
		if(getIntent().getExtras() != null) {
			// The "page" extra picks the page to open; -1 is the default when it is missing. The
			// runnable is posted to run 350 ms later, so it acts after the setActivePage(1) call
			// below has already shown page 1.
			int page = getIntent().getExtras().getInt("page", -1);
			if(page >= 0) {
				pivot.postDelayed(new ActivePageRunnable(this, page), 350);
			}
		}
		pivot.setActivePage(1);
	}

	/**
	 * This method handles instantiating all of the settings items into PrefItem objects and adding them into the
	 * various page's lists..
	 */
	private void buildSettingsItems() {
		// Each call starts from empty lists, so the lists always mirror the stored settings at the
		// time of the call. The order of add calls is the order the rows appear on screen.
		generalItems = new ArrayList<PrefItem>();
		animationItems = new ArrayList<PrefItem>();
		statusItems = new ArrayList<PrefItem>();
		drawerItems = new ArrayList<PrefItem>();
		backupItems = new ArrayList<PrefItem>();

		// The values loaded here only seed the items; saveSettings reads the items back, matching
		// them by the tag string given as the second argument.
		Settings2 settings = TileDatabase.getInstance(this).loadSettings();

		PrefItem2 pref;
		pref = new PrefItem2<Boolean>(this, "lockLayout", StringResources.lockLayout, -1, settings.lockLayout);
		generalItems.add((PrefItem)pref);

		// Shown inverted: the row is on when landscape is disabled, and saveGeneralPrefs inverts
		// it again when writing landscapeEnabled.
		pref = new PrefItem2<Boolean>(this, "lockOri", StringResources.lockOrientation, -1, !settings.landscapeEnabled);
		generalItems.add((PrefItem)pref);

		ListItem listPref;
		// The value strings are paired with the entries resource; settings.background selects the
		// current one and "#FF000000" is the fallback value. The listener lets a change here reach
		// promptRestart.
		listPref = new ListItem(this, "background", StringResources.backgroundColor, new String[] { "#FF000000", "#FFFFFFFF", "wallpaper" }, ArrayRes.bkEntries,
				settings.background, "#FF000000");
		listPref.divider = true;
		listPref.listener2 = new SettingChangeListener(this);
		generalItems.add((PrefItem)listPref);

		ActionItem wallpaperItem = new ActionItem(this, StringResources.changeWallpaper, StringResources.changeWallpaperSummary);
		wallpaperItem.setAction(new WallpaperPickAction(this));
		generalItems.add((PrefItem)wallpaperItem);

		ColorItem colorItem = new ColorItem(this, "themeColor", StringResources.tileColor, settings.themeColor);
		generalItems.add((PrefItem)colorItem);

		ActionItem animationItem = new ActionItem(this, StringResources.animationOptions, StringResources.animationOptionsSummary);
		animationItem.setAction(new SettingFAction(this));
		animationItem.divider = true;
		generalItems.add((PrefItem)animationItem);

		ActionItem actionItem = new ActionItem(this, StringResources.customizeStatusbar, StringResources.customizeStatusbarOptions);
		actionItem.setAction(new SettingUAction(this));
		generalItems.add((PrefItem)actionItem);

		ActionItem appDrawerItem = new ActionItem(this, StringResources.appDrawer, StringResources.appDrawerSummary);
		appDrawerItem.priority = LauncherDrawables.tilelayout;
		appDrawerItem.setAction(new SettingVAction(this));
		generalItems.add((PrefItem)appDrawerItem);

		// Starts with 0 access flags; updateWidgetAccess changes them and saveGeneralPrefs writes
		// them into DesktopLayout.flags rather than Settings2.
		WidgetAccessPref wpref = new WidgetAccessPref(this, "widgetAccess", 0);
		generalItems.add((PrefItem)wpref);

		// Also inverted: the row shows enabled when disableActionFolder is false, and the save
		// path negates it back.
		pref = new PrefItem2<Boolean>(this, "enableActionFolder", StringResources.enableFolderAction, -1, !settings.disableActionFolder);
		generalItems.add((PrefItem)pref);
		
		// tile174
		PrefItem2 tilePref = new PrefItem2<Boolean>(this, "tile174", StringResources.useCorrectSizeTiles, StringResources.useCorrectSizeTilesDesc, settings.correctSizeTiles);
		generalItems.add((PrefItem)tilePref);
		
		// useSysFont
		pref = new PrefItem2<Boolean>(this, "useSysFont", StringResources.useSysfont, StringResources.useSysfontDesc, settings.systemFont);
		generalItems.add((PrefItem)pref);
		// tilePref still points at the "tile174" item even though pref has moved on, so the notice
		// host is attached to the tile-size row.
		tilePref.host = new TileSizeNotice(this);
		
		actionItem = new ActionItem(this, StringResources.backupRestore, StringResources.backupRestoreSummary);
		actionItem.divider = true;
		actionItem.setAction(new SettingWAction(this));
		generalItems.add((PrefItem)actionItem);
		
		actionItem = new ActionItem(this, StringResources.wizRunIC, StringResources.wizRunICdesc);
		actionItem.divider = true;
		actionItem.setAction(new TileWizardAction(this));
		generalItems.add((PrefItem)actionItem);
		
		// hasAds returns false when the reflected call fails, so the ads row is then left out.
		if(hasAds()) {
			actionItem = new ActionItem(this, StringResources.disableAds, StringResources.disableAdsSummary);
			actionItem.divider = true;
			actionItem.setAction(new MarketLinkListener(this));
			generalItems.add((PrefItem)actionItem);
		}

		// Animation settings

		listPref = new ListItem(this, "layoutAnim", StringResources.layoutAnimation, new String[] { "fly", "fade", "off" }, ArrayRes.layoutAnims,
				settings.animStyle, "fly");
		animationItems.add((PrefItem)listPref);

		// The stored boolean is mapped to "on"/"off" here and back with "on".equals in
		// saveAnimationPrefs; any value other than "on" saves as false.
		listPref = new ListItem(this, "homeAnim", StringResources.homeAnimation, new String[] { "on", "off" }, ArrayRes.homeAnimations,
				settings.homeKeyAnimation ? "on" : "off", "off");
		animationItems.add((PrefItem)listPref);

		pref = new PrefItem2<Boolean>(this, "animScroll", StringResources.animateWhileScrolling, StringResources.animateWhileScrollingSummary, settings.animateWhileScrolling);
		animationItems.add((PrefItem)pref);

		pref = new PrefItem2<Boolean>(this, "staticBkg", StringResources.staticBackground, StringResources.staticBackgroundSummary, settings.staticBackground);
		animationItems.add((PrefItem)pref);

		pref = new PrefItem2<Boolean>(this, "followOri", StringResources.followOrientation, StringResources.followOrientationSummary, settings.rotation);
		animationItems.add((PrefItem)pref);

		pref = new PrefItem2<Boolean>(this, "overscroll", StringResources.bouncyScrolling, StringResources.bouncyScrollingSummary, settings.overscroll);
		animationItems.add((PrefItem)pref);
		
		pref = new PrefItem2<Boolean>(this, "wp7Margin", StringResources.alternateAlign, StringResources.alternateAlignSummary, settings.wp7Margin);
		animationItems.add((PrefItem)pref);
		
		// Speed of animation

		pref = new PrefItem2<Integer>(this, "animSpeed", StringResources.animSpeed, new StringBuilder().append(settings.animationSpeed).append(" ms").toString(), settings.animationSpeed);
		pref.divider = true;
		animationItems.add((PrefItem)pref);

		// Set after the item is in the list; the dialog action receives the same item so it can
		// change it in place.
		pref.listener = new SpeedDialogAction(this, pref);

		ButtonItem bitem = new ButtonItem(this, StringResources.returnSettings);
		bitem.setAction(new SettingSAction(this));
		animationItems.add((PrefItem)bitem);

		// Status bar settings...
		listPref = new ListItem(this, "hideStatus", StringResources.statusVisibility, new String[] { "on", "off" }, ArrayRes.statuVis, settings.fullScreen ? "off" : "on",
				"on");
		statusItems.add((PrefItem)listPref);

		listPref = new ListItem(this, "blackIcons", StringResources.statusbarColor, new String[] { "white", "black" }, ArrayRes.statusbarEntries,
				settings.blackIcons ? "black" : "white", "white");
		statusItems.add((PrefItem)listPref);

		pref = new PrefItem2<Boolean>(this, "wp7Bar", StringResources.useWp7Statusbar, StringResources.useWp7StatusbarSummary, settings.wp7Statusbar);
		statusItems.add((PrefItem)pref);

		pref = new PrefItem2<Boolean>(this, "transBar", StringResources.transparentBar, StringResources.transparentBarSummary, settings.transparentBar);
		statusItems.add((PrefItem)pref);
		
		// Drop duration lives in its own statusbar policy record, not in Settings2.
		DropSettings drop = TileDatabase.getInstance(this).loadStatusbarPolicy();
		String[] dropDurationValues = getResources().getStringArray(ArrayRes.dropDurationValues);
		String currentDropDescription = "";
		// Finds the stored duration in dropDurations and takes the label at the same index, e.g.
		// 10000 matches index 2 and uses the third string of dropDurationValues. If nothing
		// matches the summary stays empty. The labels array needs at least as many entries as
		// dropDurations.
		for(int i = 0; i < dropDurations.length; i++) {
			Log.i("gllauncher","comparing " + dropDurations[i] + " and " + drop.dropDuration);
			if(dropDurations[i] == drop.dropDuration) {
				currentDropDescription = dropDurationValues[i];
				break;
			}
		}
		LongItem dropSetting = new LongItem(this, "dropDuration", StringResources.dropDuration, currentDropDescription, drop.dropDuration);
		statusItems.add((PrefItem)dropSetting);
		
		pref = new PrefItem2<Boolean>(this, "showCharge", StringResources.statusbarShowCharge, StringResources.statusbarShowChargeSummary, settings.showCharge);
		statusItems.add((PrefItem)pref);
		
		
		bitem = new ButtonItem(this, StringResources.returnSettings);
		bitem.setAction(new SettingSCopyAction(this));
		statusItems.add((PrefItem)bitem);

		// Drawer config..

		listPref = new ListItem(this, "drawerType", StringResources.appDrawer, new String[] { "0", "1" }, ArrayRes.drawers, Integer.toString(settings.drawerType), "0");
		drawerItems.add((PrefItem)listPref);

		pref = new PrefItem2<Boolean>(this, "appDrawerTiles", StringResources.noAppDrawerTiles, StringResources.noAppDrawerTilesDesc, settings.noAppDrawerTiles);
		drawerItems.add((PrefItem)pref);
		
		pref = new PrefItem2<Boolean>(this, "hideSearch", StringResources.hideSearch, -1, settings.hideSearch);
		drawerItems.add((PrefItem)pref);
		
		pref = new PrefItem2<Boolean>(this, "blackText", StringResources.drawerTextBlack, -1, settings.lightWallpaper);
		drawerItems.add((PrefItem)pref);
		
		pref = new PrefItem2<Boolean>(this, "disableJump", StringResources.disableJumpchars, 0, settings.disableJumpChars);
		drawerItems.add((PrefItem)pref);
		
		pref = new PrefItem2<Boolean>(this, "disableIcons", StringResources.disableIcons, StringResources.disableIconsSummary, settings.disableIcons);
		drawerItems.add((PrefItem)pref);
		
		pref = new PrefItem2<Boolean>(this, "closeFolders", StringResources.closeFolders,0, settings.closeFolders);
		drawerItems.add((PrefItem)pref);
		
		// # of columns
		String desc = String.format(getResources().getString(StringResources.columnCountDesc), settings.drawerColumns);
		PrefItem2 colsPref = new PrefItem2<Integer>(this, "drawerCols", StringResources.columnCount, desc, settings.drawerColumns);
		drawerItems.add((PrefItem)colsPref);
		
		desc = String.format(getResources().getString(StringResources.columnCountDesc), settings.drawerColumnsLandscape);
		PrefItem2 colsLandPref = new PrefItem2<Integer>(this, "drawerColsL", StringResources.columnCountLandscape, desc, settings.drawerColumnsLandscape);
		drawerItems.add((PrefItem)colsLandPref);
		
		// Listeners are attached after the items are added; each action gets its own item to
		// update.
		colsPref.listener = new PromptColumnsAction(this, colsPref);
		colsLandPref.listener = new PromptColumns2Action(this, colsLandPref);

		bitem = new ButtonItem(this, StringResources.returnSettings);
		bitem.setAction(new SettingSCopy2Action(this));
		drawerItems.add((PrefItem)bitem);

		// Backup/restore..

		actionItem = new ActionItem(this, StringResources.backup, StringResources.backupSummary);
		actionItem.setAction(new BackupDialogAction(this));
		backupItems.add((PrefItem)actionItem);

		actionItem = new ActionItem(this, StringResources.restore, StringResources.restoreSummary);
		actionItem.setAction(new RestoreDialogAction(this));
		backupItems.add((PrefItem)actionItem);

		bitem = new ButtonItem(this, StringResources.returnSettings);
		bitem.setAction(new SettingSCopy3Action(this));
		backupItems.add((PrefItem)bitem);
	}
	
	// The list of different drop durations
	private static final long[]		dropDurations		= new long[] {-1, 5*1000, 10*1000, 15*1000, 30*1000};
	
	PivotControl pivot;
	private ArrayList<View> pageViews;
	/**
	 * The items in these lists are the same objects the adapters show, so edits made on screen
	 * change them directly. The save methods read these lists, not the adapter, so changes on any
	 * sub-list are saved even after another list is shown.
	 */
	ArrayList<PrefItem> generalItems, animationItems, statusItems, drawerItems, backupItems;
	/**
	 * Replaced by setSettingsList on each list change, so the update methods only search the list
	 * currently on screen.
	 */
	private ArrayAdapter<PrefItem> settingsAdapter;
	private ArrayAdapter<FolderItem> folderAdapter;
	List<AppInfo> filterApps;
	private List<FolderItem> folderItems;
	private float density;
	Typeface regularFont, boldFont;
	boolean settingsChanged = false;
	/** Set once the tile size notice has been confirmed, so it shows no more. */
	boolean modified = false;
	
	/*
	 * Below are the methods to modify the lists that ARE used..
	 */

	/**
	 * Selects an entry of the list setting with the given tag
	 * @param tag The tag of the item
	 * @param index The index of the entry to select
	 */
	public void updateMultiselectSetting(final String tag, final int index) {
		// Scans the shown list for the first item with the tag; only a ListItem gets the new
		// index, other types with that tag are left alone. The list is refreshed even when no item
		// matched.
		Log.i("DEBUGG", "Multiselect changed " + tag + " " + index + " " + settingsAdapter.getCount());
		// Find the item in the list
		for(int i = 0, count = settingsAdapter.getCount(); i < count; i++) {
			PrefItem item = settingsAdapter.getItem(i);
			if(tag.equals(item.tag)) {
				if(item instanceof ListItem) {
					Log.i("DEBUGG", "Located item " + item);
					((ListItem)item).selectIndex(index);
				}
				break;
			}
		}
		settingsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Takes the first item with the tag as a PrefItem2, so the tag has to name one, otherwise the
	 * cast throws. The new value is boxed as Integer, matching the casts in saveDrawerPrefs, and
	 * the summary uses the column-count format.
	 */
	public void updateIntSetting(final String tag, final int newCols) {
		for(int i = 0, count = settingsAdapter.getCount(); i < count; i++) {
			PrefItem item = settingsAdapter.getItem(i);
			if(tag.equals(item.tag)) {
				PrefItem2 intItem = (PrefItem2)item;
				intItem.value = newCols;
				intItem.summary = String.format(getResources().getString(StringResources.columnCountDesc), newCols);
				settingsAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Only on Honeycomb and later. The warning appears only when the chosen background differs
	 * from the stored one; a previous dialog with the "restartdlg" tag is looked up so it can be
	 * removed first.
	 */
	void promptRestart(ListItem item) { // Warn about a restart when the background setting changed
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Settings2 old = TileDatabase.getInstance(this).loadSettings();
			if(!old.background.equals(item.value)) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				Fragment prev = getSupportFragmentManager().findFragmentByTag("restartdlg");
				if(prev != null) ft.remove(prev);

				ft.addToBackStack(null);
				RestartWarningDialog dialog = RestartWarningDialog.create();
				dialog.show(getSupportFragmentManager(), "restartdlg");
			}
		}
	}
	
	/**
	 * Runs asynchronously; the path is handed to the task as its only argument.
	 */
	void runRestoreTask(String path) {
		new RestoreTask(this).execute(path);
	}

	void runBackupTask(String path) {
		new BackupTask(this).execute(path);
	}
	
	private int navDepth = 0;

	/**
	 * The settings list is page 0 in both the three- and four-page layouts; with any other count
	 * it stays null and the setAdapter call below fails.
	 */
	void setSettingsList(List<PrefItem> items) {
		ListView settingsList = null;
		if(pageViews.size() == 4) {
			settingsList = (ListView)pageViews.get(0).findViewById(Id.settingslist);
		} else if(pageViews.size() == 3){
			settingsList = (ListView)pageViews.get(0).findViewById(Id.settingslist);
		}
		
		// Showing generalItems resets the depth to 0; each other list deepens it by one, and
		// onBackPressed uses a depth above 0 to go back to the general list.
		if(items == generalItems) navDepth = 0;
		else navDepth++;

		settingsAdapter = new SettingsAdapter(this, this, Layout2.settingsitem, items);
		settingsList.setAdapter(settingsAdapter);
	}

	/**
	 * The tag has to name a WidgetAccessPref or the cast throws. The new flags are stored on the
	 * item and its description rebuilt before the list is redrawn.
	 */
	public void updateWidgetAccess(final String tag, final int newValue) {
		for(int i = 0, count = settingsAdapter.getCount(); i < count; i++) {
			PrefItem item = settingsAdapter.getItem(i);
			if(tag.equals(item.tag)) {
				WidgetAccessPref wpref = (WidgetAccessPref)item;
				wpref.accessFlags = newValue;
				wpref.updateDescription();
				settingsAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	private void setupSettingsList(View settingsView) {
		ListView settingsList = (ListView)settingsView.findViewById(Id.settingslist);
		settingsList.setDivider(null);
		// Registered so a long press can offer the color menu for ColorItem rows in
		// onCreateContextMenu.
		registerForContextMenu(settingsList);

		// The first adapter shows generalItems and is kept in settingsAdapter, which the update
		// methods search.
		SettingsListAdapter listAdapter = new SettingsListAdapter(this, this, Layout2.settingsitem, generalItems);
		settingsAdapter = listAdapter;
		if(WPTheme.isDark()) {
			settingsList.setBackgroundColor(Color.BLACK);
			settingsList.setCacheColorHint(Color.BLACK);
		} else {
			settingsList.setBackgroundColor(Color.WHITE);
			settingsList.setCacheColorHint(Color.WHITE);
		}
		settingsList.setOnItemClickListener(new MultiItemClickListener(this, listAdapter, settingsList));
		settingsList.setAdapter(listAdapter);
	}

	private void setupFilterList(View filterView) {
		// Setup the list
		TextView filterPrompt = (TextView)filterView.findViewById(Id.filterheader);
		// Testing regularFont is enough, since onCreate sets both typefaces together.
		if(regularFont != null) filterPrompt.setTypeface(boldFont);
		ListView filterList = (ListView)filterView.findViewById(Id.filterlist);
		filterList.setDivider(null);
		if(WPTheme.isDark()) {
			filterList.setBackgroundColor(Color.BLACK);
			filterList.setCacheColorHint(Color.BLACK);
		} else {
			filterList.setBackgroundColor(Color.WHITE);
			filterList.setCacheColorHint(Color.WHITE);
		}
		// Each stored hidden name is matched to an installed app in the application's app list;
		// names with no installed app are dropped from the shown list but stay in the store. The
		// checked flag is cleared on every app scanned, so selections reset whenever the page is
		// rebuilt.
		List<ComponentName> names = HiddenAppsStore.load(this);
		filterApps = new ArrayList<AppInfo>();

		Launcher7App application = (Launcher7App)getApplication();
		for(ComponentName name : names) {
			for(AppInfo info : application.allApps) {
				info.checked = false;
				if(info.componentName.equals(name)) {
					filterApps.add(info);
					break;
				}
			}
		}

		// The prompt header is only visible while no app is hidden.
		if(filterApps.size() == 0) {
			filterPrompt.setVisibility(View.VISIBLE);
		} else {
			filterPrompt.setVisibility(View.GONE);
		}
		LayoutInflater inflater = getLayoutInflater();
		AppItemAdapter appAdapter = new AppItemAdapter(this, this, Layout2.listitem2, filterApps, inflater);
		filterList.setAdapter(appAdapter);

		filterList.setOnItemClickListener(new AppItemClickListener(this));

		WPButtonView removeFromFilter = (WPButtonView)filterView.findViewById(Id.removefromfilter);
		// The remove button gets the same adapter the list shows so it can act on the checked
		// apps.
		removeFromFilter.setOnClickListener(new RemoveSelectedClickListener(this, appAdapter));

		registerForContextMenu(filterList);
	}

	private void setupFolderList(View folderView) {
		ListView folderList = (ListView)folderView.findViewById(Id.folderlist);
		folderList.setDivider(null);
		if(WPTheme.isDark()) {
			folderList.setBackgroundColor(Color.BLACK);
			folderList.setCacheColorHint(Color.BLACK);
		} else {
			folderList.setBackgroundColor(Color.WHITE);
			folderList.setCacheColorHint(Color.WHITE);
		}
		folderList.setOnItemClickListener(new FolderItemClickListener(this));

		LayoutInflater inflater = getLayoutInflater();
		// Must run before the adapter is built, since it creates folderItems, which the adapter
		// then shares.
		reloadFolders();
		// Secondary text color on dark themes, a fixed light grey (0xa3 per channel) otherwise.
		int textColor = WPTheme.isDark() ? getResources().getColor(android.R.color.secondary_text_dark) : Color.rgb(0xa3, 0xa3, 0xa3);
		// The adapter holds folderItems itself, so addFolder, deleteFolder and reloadFolders only
		// need notifyDataSetChanged to update the screen.
		folderAdapter = new FolderItemAdapter(this, this, Layout2.folderlistitem, folderItems, inflater, textColor);
		folderList.setAdapter(folderAdapter);
		registerForContextMenu(folderList);
	}

	private void setupAboutPage(View aboutView) {
		Button changeLogButton = (Button)aboutView.findViewById(Id.buttonview);
		changeLogButton.setOnClickListener(new ChangeLogClickListener(this));

		Button modifyFolders = (Button)aboutView.findViewById(Id.timingsbutton);
		modifyFolders.setOnClickListener(new FolderClickListener(this));

		TextView sevenPlusLink = (TextView)aboutView.findViewById(Id.sevenplus);
		sevenPlusLink.setText(Html.fromHtml("In collaboration with <a href='http://sevenplusandroid.org'>sevenplusandroid.org</a>"));
		sevenPlusLink.setMovementMethod(LinkMovementMethod.getInstance());
		// The custom typeface is applied only when one was loaded; otherwise the layout's own
		// fonts stay.
		if(regularFont != null) {
			applyFontToViews((ViewGroup)aboutView);
		}
	}
	
	/**
	 * Walks the view tree depth first, giving every TextView the bold font. getTextSize is in
	 * pixels while setTextSize(float) takes sp, so small text is reset: at density 1.0 a 20 px
	 * label becomes 14 sp, at density 2.0 it becomes 20 sp.
	 */
	private void applyFontToViews(ViewGroup parent) {
		for(int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if(child instanceof TextView) {
				TextView textChild = (TextView)child;
				textChild.setTypeface(boldFont);
				if(density < 1.5f) {
					if(textChild.getTextSize() < 25) textChild.setTextSize(14 * density);
				} else {
					if(textChild.getTextSize() < 25) textChild.setTextSize(10 * density);
				}
			} else if (child instanceof ViewGroup) {
				applyFontToViews((ViewGroup)child);
			} 
		}
	}

	/**
	 * Opens a web page through an app chooser; a failure to start any activity is only logged.
	 */
	void openPlusPage() {
		// Open the developer's G+ page
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/100000000000000000000"));
		try {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, "Select app"));
		} catch(Exception ex) {
			Log.e("gllauncher", "Failed to start g+", ex);
		}
	}

	@Override
	public void onBackPressed() {
		// Back on page 0 while a sub-list is shown returns to the general list; anywhere else the
		// activity ends with RESULT_OK.
		if(navDepth > 0 && pivot.getActivePage() == 0) {
			setSettingsList(generalItems);
		} else {
			setResult(RESULT_OK);
			// Ends any child activity this one started with request code 891 before finishing.
			finishActivity(891);
			finish();
		}
	}

	/*
	 * Saves all of our settings (defined as PrefItem implementations) to the database.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause also means the current folder list is stored before the folder
		// editor opens, since starting it pauses this activity.
		saveSettings();
	}

	/**
	 * The id is the current time in milliseconds. The folder is appended after the header row and
	 * reaches the database only at the next saveSettings.
	 */
	final void addFolder() {
		FolderItem item = new FolderItem();
		item.contents = new ArrayList<>();
		item.id = System.currentTimeMillis();
		item.isAddItem = false;
		item.name = "New folder";
		folderItems.add(item);
		folderAdapter.notifyDataSetChanged();
	}

	final void saveSettings() {
		// Reloading the stored records first keeps any field that no item covers; the loops below
		// overwrite only tagged values before all three saves.
		Settings2 settings = TileDatabase.getInstance(this).loadSettings();
		DesktopLayout layout = TileDatabase.getInstance(this).loadSettings2();
		
		saveGeneralPrefs(settings, layout);
		saveAnimationPrefs(settings);
		saveStatusPrefs(settings);
		saveDrawerPrefs(settings);
		TileDatabase.getInstance(this).saveFolders(this, folderItems);
		TileDatabase.getInstance(this).saveSettings(settings);
		TileDatabase.getInstance(this).saveSettings2(layout);
	}

	/**
	 * Each branch casts to the item type built for that tag in buildSettingsItems, so changing an
	 * item's type there needs the matching cast changed here.
	 */
	private void saveGeneralPrefs(Settings2 settings, DesktopLayout layout) {
		for(PrefItem item : generalItems) {
			if("lockLayout".equals(item.tag)) {
				settings.lockLayout = (Boolean)((PrefItem2)item).value;
			}
			else if("background".equals(item.tag)) {
				settings.background = ((ListItem)item).value;
			}
			else if("themeColor".equals(item.tag)) {
				settings.themeColor = ((ColorItem)item).color;
			}
			else if("enableActionFolder".equals(item.tag)) {
				// Negated because the row shows "enabled" while the stored field means disabled.
				settings.disableActionFolder = !(Boolean)((PrefItem2)item).value;
			}
			else if("lockOri".equals(item.tag)) {
				// Negated back from the "lock orientation" row into landscapeEnabled.
				settings.landscapeEnabled = !(Boolean)((PrefItem2)item).value;
			}
			else if("tile174".equals(item.tag)) {
				settings.correctSizeTiles = (Boolean)((PrefItem2)item).value;
			}
			else if("useSysFont".equals(item.tag)) {
				settings.systemFont = (Boolean)((PrefItem2)item).value;
			}
			else if("widgetAccess".equals(item.tag)) {
				// Written into the desktop layout record, which saveSettings stores with
				// saveSettings2.
				layout.flags = ((WidgetAccessPref)item).accessFlags;
			}
		}
	}
	
	private void saveAnimationPrefs(Settings2 settings) {
		for(PrefItem item : animationItems) {
			if("layoutAnim".equals(item.tag)) {
				settings.animStyle = ((ListItem)item).value;
			}
			else if("homeAnim".equals(item.tag)) {
				// Any value other than "on" turns the home key animation off.
				settings.homeKeyAnimation = "on".equals(((ListItem)item).value);
			}
			else if("animScroll".equals(item.tag)) {
				settings.animateWhileScrolling = (Boolean)((PrefItem2)item).value;
			}
			else if("staticBkg".equals(item.tag)) {
				settings.staticBackground = (Boolean)((PrefItem2)item).value;
			}
			else if("followOri".equals(item.tag)) {
				settings.rotation = (Boolean)((PrefItem2)item).value;
			}
			else if("overscroll".equals(item.tag)) {
				settings.overscroll = (Boolean)((PrefItem2)item).value;
			}
			else if("animSpeed".equals(item.tag)) {
				settings.animationSpeed = (Integer)((PrefItem2)item).value;
			}
			else if("wp7Margin".equals(item.tag)) {
				settings.wp7Margin = (Boolean)((PrefItem2)item).value;
			}
		}
	}
	
	private void saveDrawerPrefs(Settings2 settings) {
		for(PrefItem item : drawerItems) {
			if("drawerType".equals(item.tag)) {
				// Parses the "0"/"1" value strings given to the drawer list.
				settings.drawerType = Integer.parseInt(((ListItem)item).value);
			}
			else if("blackText".equals(item.tag)) {
				settings.lightWallpaper = (Boolean)((PrefItem2)item).value;
			}
			else if("disableJump".equals(item.tag)) {
				settings.disableJumpChars = (Boolean)((PrefItem2)item).value;
			}
			else if("disableIcons".equals(item.tag)) {
				settings.disableIcons = (Boolean)((PrefItem2)item).value;
			}
			else if("closeFolders".equals(item.tag)) {
				settings.closeFolders = (Boolean)((PrefItem2)item).value;
			}
			else if("drawerCols".equals(item.tag)) {
				settings.drawerColumns = (Integer)((PrefItem2)item).value;
			}
			else if("drawerColsL".equals(item.tag)) {
				settings.drawerColumnsLandscape = (Integer)((PrefItem2)item).value;
			}
			else if("appDrawerTiles".equals(item.tag)) {
				settings.noAppDrawerTiles = (Boolean)((PrefItem2)item).value;
			}
			else if("hideSearch".equals(item.tag)) {
				settings.hideSearch = (Boolean)((PrefItem2)item).value;
			}
		}
	}
	
	private void saveStatusPrefs(Settings2 settings) {
		for(PrefItem item : statusItems) {
			if("hideStatus".equals(item.tag)) {
				// The row shows visibility, so "off" means full screen.
				settings.fullScreen = "off".equals(((ListItem)item).value);
			}
			else if("blackIcons".equals(item.tag)) {
				// Any value other than "black" saves white icons.
				settings.blackIcons = "black".equals(((ListItem)item).value);
			}
			else if("wp7Bar".equals(item.tag)) {
				settings.wp7Statusbar = (Boolean)((PrefItem2)item).value;
			}
			else if("transBar".equals(item.tag)) {
				settings.transparentBar = (Boolean)((PrefItem2)item).value;
			}
			else if("showCharge".equals(item.tag)) {
				settings.showCharge = (Boolean)((PrefItem2)item).value;
			}
			else if("dropDuration".equals(item.tag)) {
				// The duration goes into the separately loaded statusbar policy, which is stored
				// right here rather than with Settings2.
				DropSettings drop = TileDatabase.getInstance(this).loadStatusbarPolicy();
				drop.dropDuration = ((LongItem)item).value;
				// Save here.
				TileDatabase.getInstance(this).saveStatusbarPolicy();
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();

		// Show the context menu for actions on the stock items..
		View folderList = null;
		View settingsList = null;
		// With three pages there is no folder list, so folderList stays null and only the settings
		// list can match.
		if(pageViews.size() == 4) {
			folderList = pageViews.get(2).findViewById(Id.folderlist);
			settingsList = pageViews.get(0).findViewById(Id.settingslist);
		} else if(pageViews.size() == 3){
			settingsList = pageViews.get(0).findViewById(Id.settingslist);
		}
		// Lists are told apart by comparing the pressed view with the views found in the pages;
		// any other view, such as the filter list, falls through to the filter menu.
		if(folderList == v) {
			AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
			// Position 0 is the "add" header row, so it gets no menu.
			if(adapterMenuInfo.position > 0) {
				inflater.inflate(Menu2.foldermenu, menu);
				FolderItem folder = folderAdapter.getItem(adapterMenuInfo.position);
				String title = folder != null ? folder.name : "";

				MenuItem item = menu.findItem(Id.deleteFolder);
				// The delete entry's title names the folder, an empty name being used if no folder
				// is at that position.
				item.setTitle(String.format(getResources().getString(StringResources.deleteItem), title));
			}
		} else if(settingsList == v) {
			// Long press on SettingsList
			AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
			Object item = ((ListView)settingsList).getAdapter().getItem(adapterMenuInfo.position);
			// If it's an instance of a color dialog selector inflate the color context menu
			if(item instanceof ColorItem) {
				inflater.inflate(Menu2.colormenu, menu);
			}
		} else {
			Log.d("gllauncher", "settingsList = " + settingsList + " view " + v);
			inflater.inflate(Menu2.filtermenu, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Cast before the dispatch, so every menu here must come from an adapter view.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		boolean handled = true;
		if(item.getItemId() == Id.unfilterApp) {
			unfilterApp(menuInfo);
		} else if(item.getItemId() == Id.deleteFolder) {
			deleteFolder(menuInfo);
		} else if(item.getItemId() == Id.modifyFolder) {
			modifyFolder(menuInfo);
		} else if(item.getItemId() == Id.customcolor) {
			// The pressed row is again looked up in page 0's list by the menu position; the dialog
			// shows an alpha slider and its listener updates that ColorItem.
			ListView settingsList = (ListView)pageViews.get(0).findViewById(Id.settingslist);

			ColorItem colorItem = (ColorItem)settingsList.getAdapter().getItem(menuInfo.position);
			ColorPickerDialog diag = new ColorPickerDialog(this, colorItem.color);
			diag.setAlphaSliderVisible(true);
			diag.setOnColorChangedListener(new ColorPickListener(this, colorItem, settingsList));
			diag.show();
		} else if(item.getItemId() == Id.stockaccents) {
			// The list position goes out as "itemPos" and returns in the result for request 333,
			// where applyThemeColor uses it.
			Intent accentPicker = new Intent(this, AccentPicker.class);
			accentPicker.putExtra("itemPos", menuInfo.position);
			startActivityForResult(accentPicker, 333);
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 332 is the folder editor, 333 the accent picker started from the color menu, and 913
		// triggers a reload of the application's app loader.
		switch(requestCode) {
			case 332:
				// Reload folders...
				reloadFolders();
				break;
			case 333:
				if(resultCode == RESULT_OK) applyThemeColor(data);
				break;
			case 913:
				((Launcher7App)this.getApplication()).appLoader.reload();
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void applyThemeColor(Intent data) {
		// The color is taken from WPTheme.getThemeColor(), not from the result intent, which only
		// carries the row position. If that row is no longer a ColorItem, for example because
		// another list is shown, the cast fails and a toast reports it.
		int colorPos = data.getExtras().getInt("itemPos");
		ListView settingsList = (ListView)pageViews.get(0).findViewById(Id.settingslist);
		try {
			ColorItem colorItem = (ColorItem)settingsList.getAdapter().getItem(colorPos);
			colorItem.setColor(WPTheme.getThemeColor());
			((ArrayAdapter)settingsList.getAdapter()).notifyDataSetChanged();
		} catch(ClassCastException ex) {
			WPToast.makeText(this, "Tilt! ColorSettingItem is invalid", Toast.LENGTH_SHORT).show();
		}
	}

	private void reloadFolders() {
		// The same list object is reused so the adapter that holds it stays valid; items changed
		// in memory but not yet saved are dropped.
		if(folderItems == null) {
			folderItems = new ArrayList<FolderItem>();
		} else {
			folderItems.clear();
		}
		// Add a header..
		FolderItem header = new FolderItem();
		// Index 0 is always the "add" header, followed by the stored folders.
		header.isAddItem = true;
		folderItems.add(header);

		List<FolderItem> newItems = TileDatabase.getInstance(this).loadFolders(this);
		folderItems.addAll(newItems);
		if(folderAdapter != null) folderAdapter.notifyDataSetChanged();
	}

	private void deleteFolder(AdapterView.AdapterContextMenuInfo menuInfo) {
		// Delete an item
		if(menuInfo != null) {
			// The header row can also be removed here; it is in the same list as the folders.
			FolderItem folder = folderAdapter.getItem(menuInfo.position);
			if(folder != null) {
				folderItems.remove(folder);
				folderAdapter.notifyDataSetChanged();
			}
		}
	}

	void openFolderEditor(FolderItem folder) {
		Intent folderEdit = new Intent(this, FolderEditor.class);
		// The index given to the editor excludes the header, so the first stored folder is 0; the
		// folder id is sent alongside.
		folderEdit.putExtra("index", folderItems.indexOf(folder) - 1);
		folderEdit.putExtra("id", folder.id);
		startActivityForResult(folderEdit, 332);
	}

	private void modifyFolder(AdapterView.AdapterContextMenuInfo menuInfo) {
		// Edit an item
		if(menuInfo != null) {
			FolderItem folder = folderAdapter.getItem(menuInfo.position);
			if(folder != null) {
				openFolderEditor(folder);
			}
		}
	}

	/**
	 * Remove item from filter..
	 * @param menuInfo The filtered selection
	 */
	private void unfilterApp(AdapterView.AdapterContextMenuInfo menuInfo) {
		// The menu id is used as an index into filterApps and checked against its size first.
		if(menuInfo.id >= 0 && menuInfo.id < filterApps.size()) {
			final AppInfo chosen = filterApps.get((int)menuInfo.id);
			if(chosen != null) {
				List<ComponentName> hiddenNames = HiddenAppsStore.load(this);

				// Only the first equal name is removed, and the loop stops at once, so the removal
				// cannot disturb the iteration.
				for(ComponentName name : hiddenNames) {
					if(name.equals(chosen.componentName)) {
						hiddenNames.remove(name);
						break;
					}
				}
				HiddenAppsStore.save(this, hiddenNames);
			} else return;

			// Update the list
			setupFilterList(pageViews.get(1));
		}
	}

	/**
	 * i indexes both dropDurations and the labels resource, e.g. i = 3 stores 15000 ms and shows
	 * the fourth label. The tag must name a LongItem or the cast throws.
	 */
	public void updateDropDuration(String tag, int i) {
		// Find the item in the list
		for(int j = 0, count = settingsAdapter.getCount(); j < count; j++) {
			PrefItem item = settingsAdapter.getItem(j);
			if(tag.equals(item.tag)) {
				LongItem longItem = (LongItem)item;
				
				String[] values = getResources().getStringArray(ArrayRes.dropDurationValues);
				
				longItem.value = dropDurations[i];
				longItem.summary = values[i];
				settingsAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Ads are reported only when the reflected call returns true; any reflection failure is logged
	 * and yields false.
	 */
	boolean hasAds() {
		boolean hasAds = false;
		try {
			Class<?> mClass = Class.forName("info.wellavan.launcher7.SharedMethods");
			Method m = mClass.getMethod("displayAdItem");
			hasAds = (Boolean)m.invoke(null);
		} catch (Exception e) {
			Log.e("gllauncher","Failed to call shared methods", e);
		}
		return hasAds;
	}
}
