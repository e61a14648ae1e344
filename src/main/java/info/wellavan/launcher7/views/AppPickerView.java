/*
 * Shows launchable apps with optional letter headers, a selection mode with a filter bar, and
 * looks taken from settings. setApps, addApps, removeApps and updateApps keep allApps sorted by
 * AppListLoader.appComparator. setLoading then rebuilds visibleApps by dropping apps whose
 * component is in HiddenAppsStore and, unless flatList is set, inserting a HeaderItem before each
 * new lower-cased first letter. AppListAdapter and the listeners read visibleApps and the
 * package-private look flags directly, so changes show after adapter.notifyDataSetChanged.
 */
package info.wellavan.launcher7.views;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.WPFonts;
import com.taltelio.android.wp7ui.widget.WPButtonView;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.apppicker.AppListLoader;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.HiddenAppsStore;
import info.wellavan.launcher7.database.Settings2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppPickerView extends LinearLayout implements info.wellavan.launcher7.apppicker.AppPickerView {

	public AppPickerView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}
	
	private Context context;
	private AutoTextView filterBox;
	private View filterContainer;
	private View contentView;
	private TestView mainScreen;
	
	private boolean shortDelay;
	Typeface typeface;
	/**
	 * Every known app, kept in comparator order by addApps; visibleApps is derived from it.
	 */
	private ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
	/**
	 * What the list shows: allApps minus hidden apps, plus header items unless flatList is set.
	 * AppListAdapter reads it directly.
	 */
	ArrayList<AppInfo> visibleApps = new ArrayList<AppInfo>();
	ListView listView;
	BaseAdapter adapter;
	
	/**
	 * Mirrors settings.disableJumpChars; when true no letter headers are inserted.
	 */
	boolean flatList;
	boolean hideIcons;
	boolean tileIcons;
	boolean blackText;
	/**
	 * While true, rows show checkboxes and taps toggle them; refresh sets it and hideFilter clears
	 * it.
	 */
	boolean selectionMode;
	
	private void init(final Context context) {
		LayoutInflater li = LayoutInflater.from(context);
		contentView = li.inflate(Layout2.apppicker, null);
		
		selectionMode = false;
		// A font file on external storage, when present, wins over the bundled and system fonts.
		// addShortcut repeats the same choice from settings.
		File customFont = new File("/sdcard/SegoeWP-Light.ttf");
		if (customFont.exists()) {
			typeface = Typeface.createFromFile(customFont);
		} else {
			if (LauncherState.useWpFont) {
				typeface = WPFonts.getFontSet().getRegular();
			} else {
				typeface = null;
			}
		}
		
		this.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		filterContainer = contentView.findViewById(Id.filtercontainer);
		filterBox = (AutoTextView) contentView.findViewById(Id.filterEnabled);
		listView  = (ListView) contentView.findViewById(Id.theList);
		// itemClickListener on the list below is a field initializer. Java runs it before the
		// constructor body calls init, so it is already set here.
		adapter = new AppListAdapter(this, li);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setLongClickable(true);
		listView.setOnItemClickListener(itemClickListener);
		((WPButtonView)contentView.findViewById(Id.filterok)).setOnClickListener(new ApplyClickListener(this));
		((WPButtonView)contentView.findViewById(Id.filtercancel)).setOnClickListener(new CancelClickListener(this));
		((Activity)context).registerForContextMenu(listView);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);

	/**
	 * Leaves selection mode: hides the filter bar and fast scroller and redraws the rows without
	 * checkboxes. The NoSuchMethodError is swallowed on platform versions that lack
	 * setFastScrollAlwaysVisible.
	 */
	final void hideFilter() {
		selectionMode = false;
		filterContainer.setVisibility(View.GONE);
		filterBox.setVisibility(View.GONE);
		try {
			listView.setFastScrollAlwaysVisible(false);
		} catch (NoSuchMethodError e) {
		}
		listView.setFastScrollEnabled(false);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Starts the component as a launcher main activity in a new task. A null component does
	 * nothing. A failed start is logged and, when TestView.showTitles is set, also shown as a
	 * toast.
	 */
	void launchApp(ComponentName component) {
		if (component != null) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(component);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				getContext().startActivity(intent);
			} catch (Exception e) {
				Log.e("gllauncher", "Failed to start", e);
				if (TestView.showTitles) Toast.makeText(getContext(), StringResources.sorry1, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public TestView getMainScreen() {
		return mainScreen;
	}

	public void setMainScreen(TestView mainScreen) {
		this.mainScreen = mainScreen;
	}

	@Override
	public void setLauncher(Context launcher) {
	}

	@Override
	public void setApps(final ArrayList<AppInfo> list) {
		// Reusing addApps means the sorted insertion and the visible-list rebuild happen in one
		// place.
		allApps.clear();
		addApps(list);
	}

	@Override
	public void addApps(final ArrayList<AppInfo> list) {
		final int N = list.size();

		for (int i=0; i<N; i++) {
			final AppInfo item = list.get(i);
			// The binary search needs allApps already sorted by the same comparator, and each
			// insert keeps it so. For example, with A, C, E present and D added, the search
			// returns -3 and -(-3+1) gives 2, so D lands between C and E. An equal entry returns
			// its own index, so the new item goes in front of it and duplicates are kept.
			int index = Collections.binarySearch(allApps, item, AppListLoader.appComparator);
			if (index < 0) {
				//no match found - binarySearch gives the reverse insertion point
				index = -(index + 1);
			}
			allApps.add(index, item);
		}
		// Rebuilds visibleApps; false skips setLoading's own notify because the next line notifies
		// anyway.
		setLoading(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void removeApps(final ArrayList<AppInfo> list) {
		final int N = list.size();

		for (int i=0; i<N; i++) {
			final AppInfo item = list.get(i);
			// Matches by component name only and removes the first such entry.
			int index = indexOfApp(allApps, item);
			if (index>-1) {
				allApps.remove(index);
			} else {
				Log.w("gllauncher", "couldn't find a match for item \""+item+"\"");
			}
		}
		setLoading(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void updateApps(final ArrayList<AppInfo> list) {
		// Removing and then re-adding puts each updated app back at its sorted place for its
		// current title.
		removeApps(list);
		addApps(list);
	}

	@Override
	public void setLoading(final boolean resetScroll) {
		// The hidden list is reloaded from storage on every rebuild and checked with a nested
		// scan, so cost grows with apps times hidden entries.
		final List<ComponentName> hiddenItems = HiddenAppsStore.load(getContext());
		List<AppInfo> withoutHidden = new ArrayList<AppInfo>();
		visibleApps.clear();
		out: for (AppInfo curr : allApps) {
			for (ComponentName hidden : hiddenItems) {
				if (curr.componentName.equals(hidden)) {
					continue out;
				}
			}
			withoutHidden.add(curr);
		}
		if (flatList) {
			visibleApps.addAll(withoutHidden);
		} else {
			// previous starts at char 0, so the first titled app always gets a header. For
			// example, titles Alarm, apps, Browser give header a, Alarm, apps, header b, Browser,
			// because letters are lower-cased before comparing.
			char previous = 0;
			for (AppInfo item : withoutHidden) {
				if (item.title != null && item.title.length() > 0) {
					char firstChar = Character.toLowerCase(item.title.charAt(0));
					if (previous != firstChar) {
						visibleApps.add(new HeaderItem(this, firstChar));
						previous = firstChar;
					}
					visibleApps.add(item);
				} else {
					// Apps with a null or empty title get no header and leave previous unchanged.
					visibleApps.add(item);
				}
			}
		}

		// Notifies only when asked; callers that pass false notify on their own.
		if (resetScroll) {
			adapter.notifyDataSetChanged();
		}
	}

	private static int indexOfApp(final ArrayList<AppInfo> list, final AppInfo item) {
		final ComponentName component = item.componentName;

		for (int i=0, size=list.size(); i<size; i++) {
			final AppInfo app = list.get(i);
			if (app.componentName.equals(component)) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public void setFilter(final String filter) {
		// Schedules a ScrollToLetterTask for the given text on this view's message queue. The
		// delay is 250 ms when shortDelay is set and 10 ms otherwise.
		postDelayed(new ScrollToLetterTask(this, filter), shortDelay?250:10);
	}

	@Override
	public AppInfo getApp(final int adapterPosition) {
		// Uses the same bounds rule as the adapter, so out-of-range positions give null.
		return (adapterPosition >= 0 && adapterPosition < visibleApps.size()) ? visibleApps.get(adapterPosition) : null;
	}

	@Override
	public List<AppInfo> getFilteredApps() {
		// Returns visibleApps itself, header items included, so callers see later rebuilds.
		return visibleApps;
	}

	/**
	 * Enters selection mode: clears every visible app's check, then shows the filter bar and the
	 * fast scroller. The NoSuchMethodError is handled the same way as in hideFilter.
	 */
	@Override
	public void refresh() {
		for (AppInfo curr : visibleApps) {
			curr.checked = false;
		}
		filterContainer.setVisibility(View.VISIBLE);
		filterBox.setVisibility(View.VISIBLE);
		try {
			listView.setFastScrollAlwaysVisible(true);
		} catch (NoSuchMethodError e) {
		}
		listView.setFastScrollEnabled(true);
		selectionMode = true;
		adapter.notifyDataSetChanged();
	}

	public View.OnClickListener jumplistListener = new JumplistClickListener(this);

	/**
	 * Applies Settings2 to the list's looks. Black text is used when settings.background parses as
	 * pure white. A value that parseColor rejects, such as the word wallpaper, falls back to
	 * settings.lightWallpaper.
	 */
	@Override
	public void addShortcut(final Settings2 settings) {
		try {
			final int intColor = Color.parseColor(settings.background);
			this.blackText = (intColor == Color.WHITE);
		} catch(Exception e) {
			this.blackText = settings.lightWallpaper;
		}
		if (!settings.disableAnimations) {
			// Enabled animations select the longer delay in setFilter.
			shortDelay = true;
		}
		// Headers need rebuilding only when the jump-char setting changes, so the comparison has
		// to happen before flatList is overwritten.
		boolean rebuild = (flatList != settings.disableJumpChars);
		flatList = settings.disableJumpChars;
		hideIcons = settings.disableIcons;
		File customFont = new File("/sdcard/SegoeWP-Light.ttf");
		if (customFont.exists()) {
			typeface = Typeface.createFromFile(customFont);
		} else {
			if (!settings.systemFont) {
				typeface = WPFonts.getFontSet().getRegular();
			} else {
				typeface = null;
			}
		}

		if (rebuild) {
			setLoading(false);
		}
		adapter.notifyDataSetChanged();
		// The adapter reads this when rows are next bound.
		tileIcons = !settings.noAppDrawerTiles;
	}

	@Override
	public void clear() {
	}
}
