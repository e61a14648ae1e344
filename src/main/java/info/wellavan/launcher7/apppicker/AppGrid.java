/*
 * A layout that shows installed apps in a grid. It keeps every app it is given in allApps, sorted
 * by appComparator, and derives filteredApps from it by dropping the components that
 * HiddenAppsStore lists; the adapter is built on filteredApps. Each add, remove or update changes
 * allApps, then setLoading rebuilds filteredApps and the adapter is notified. fadeTo sets alpha
 * and either starts a fade animation or calls onAnimationEnd directly. onAnimationEnd then snaps
 * alpha to 1, or to 0, in which case it hides the view and detaches the adapter. A click launches
 * the app, and a long press opens TileOptionsNew for it. grid is only found in onFinishInflate, so
 * methods that touch it need inflation to have finished.
 */
package info.wellavan.launcher7.apppicker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import info.wellavan.launcher7.AnimRes;
import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.HiddenAppsStore;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.prefs.TileOptionsNew;
import info.wellavan.launcher7.views.ArrowView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppGrid extends RelativeLayout implements View.OnKeyListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, AppPickerView {

	final static Collator collator = Collator.getInstance();
	/**
	 * Sort order for allApps; addApps binary-searches with it, so allApps must stay sorted by this
	 * comparator.
	 */
	public final static Comparator<AppInfo> appComparator = new AppGridNameComparator();

	private GridView grid;
	/**
	 * Visibility level set by fadeTo: above 0.001 counts as active and above 0.999 as opaque, and
	 * onAnimationEnd snaps it to exactly 0 or 1.
	 */
	private float alpha;

	/**
	 * Taken from settings in addShortcut, which notifies the adapter afterwards.
	 */
	boolean whiteText;
	boolean showTitles;
	/**
	 * Every app passed to setApps or addApps, kept in appComparator order.
	 */
	private ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
	/**
	 * This instance is handed to the adapter and is only cleared and refilled in place by
	 * setLoading, never reassigned.
	 */
	private ArrayList<AppInfo> filteredApps = new ArrayList<AppInfo>();
	private AppGridAdapter adapter;

	public AppGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts hidden; fadeTo with a nonzero alpha shows it.
		setVisibility(View.GONE);
		setSoundEffectsEnabled(false);
		adapter = new AppGridAdapter(this, getContext(), filteredApps);
		// Automatic notification is off; each method that changes the lists calls
		// notifyDataSetChanged itself once the lists are rebuilt.
		adapter.setNotifyOnChange(false);
	}

	public AppGrid(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		// Assumes the parent is a View; the arrow view is optional and is only recoloured if it is
		// found.
		ArrowView arrowView = (ArrowView) ((View) getParent()).findViewById(Id.arrow);
		if (arrowView != null) {
			arrowView.setBackgroundColor(color);
		}
		// grid is null until onFinishInflate has found it.
		grid.setBackgroundColor(color);
		grid.setCacheColorHint(color);
	}

	@Override
	protected void onFinishInflate() {
		try {
			// Found by tag; if it is missing, the NotFoundException below is logged and grid stays
			// null.
			grid = (GridView) this.findViewWithTag("all_apps_2d_grid");
			if (grid == null)
				throw new Resources.NotFoundException();

			grid.setOnItemClickListener(this);
			grid.setDrawingCacheEnabled(false);
			grid.setScrollingCacheEnabled(true);
			// A fully transparent selector hides the default item highlight.
			grid.setSelector(new ColorDrawable(0));

			((Activity) getContext()).registerForContextMenu(grid);

			TileDatabase tiledb = TileDatabase.getInstance(getContext());
		    Settings2 settings = tiledb.loadSettings();
		    // Initial column count; addShortcut later picks the portrait or landscape count.
		    grid.setNumColumns(settings.drawerColumns);
		} catch (Resources.NotFoundException e) {
			Log.e("Launcher.AllApps2D", "Can't find necessary layout elements for AllApps2D");
		}

		setOnKeyListener(this);
	}

	@Override
	public void setLauncher(Context context) {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// While hidden, keys are not consumed and reach other handlers.
		if (!isActive()) return false;

		// consume the back key while the grid is shown
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions refer to the adapter's data, that is filteredApps.
		AppInfo info = (AppInfo) parent.getItemAtPosition(position);
		ComponentName component = info.componentName;

		Intent selected = new Intent(Intent.ACTION_MAIN);
		selected.addCategory(Intent.CATEGORY_LAUNCHER);
		selected.setComponent(component);
		selected.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getContext().startActivity(selected);
		} catch (Exception e) {
			Log.e("gllauncher", "Failed to start", e);
			if (TestView.showTitles)
				Toast.makeText(getContext(), StringResources.sorry1, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only long presses in touch mode are handled; otherwise it returns false and does not
		// consume the event.
		if (!view.isInTouchMode())
			return false;

		AppInfo info = (AppInfo) parent.getItemAtPosition(position);
		info = new AppInfo(info);

		Intent intent = new Intent(getContext(), TileOptionsNew.class);
		intent.putExtra("compName", info.componentName);
		((Activity) getContext()).startActivityForResult(intent, 225);
		return true;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		if (gainFocus) {
			grid.requestFocus();
		}
	}

	public void fadeTo(float to, boolean animate) {
		cancelLongPress();
		alpha = to;

		// Example: fadeTo(1, true) makes the view visible, attaches the adapter and fades in;
		// fadeTo(0, false) goes straight to onAnimationEnd, which hides the view.
		if (this.isActive()) {
			setVisibility(View.VISIBLE);
			grid.setAdapter(adapter);
			if (animate) {
				Animation fadeIn = AnimationUtils.loadAnimation(getContext(), AnimRes.all_apps_2d_fade_in);
				startAnimation(fadeIn);
			} else {
				onAnimationEnd();
			}

		} else {
			if (animate) {
				Animation fadeOut = AnimationUtils.loadAnimation(getContext(), AnimRes.all_apps_2d_fade_out);
				startAnimation(fadeOut);
			} else {
				onAnimationEnd();
			}
		}
	}

	@Override
	protected void onAnimationEnd() {
		// A partial alpha such as 0.5 counts as active, so it is snapped to 1.
		if (!this.isActive()) {
			setVisibility(View.GONE);
			grid.setAdapter(null);
			alpha = 0.0f;
		} else {
			alpha = 1.0f;
		}
	}

	public boolean isActive() {
		return alpha > 0.001f; // for clever animation fades, allow a small
								// range of activity
	}

	@Override
	public boolean isOpaque() {
		return alpha > 0.999f;
	}

	@Override
	public void setApps(ArrayList<AppInfo> list) {
		// Replacing the list is a clear followed by the same sorted insert that addApps uses.
		this.allApps.clear();
		addApps(list);
	}

	@Override
	public void addApps(ArrayList<AppInfo> list) {
		final int N = list.size();

		for (int i = 0; i < N; ++i) {
			final AppInfo item = list.get(i);
			// When the item is absent, binarySearch returns -(insertion point) - 1, so -3 gives
			// index 2. When an equal item is found, the new one is inserted at that index, so
			// duplicates are kept.
			final int index = Collections.binarySearch(allApps, item, appComparator);
			allApps.add(index < 0 ? -index - 1 : index, item);
		}

		// Passing false rebuilds filteredApps without notifying; the next line does the notifying.
		setLoading(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void removeApps(ArrayList<AppInfo> list) {
		final int N = list.size();
		for (int i = 0; i < N; ++i) {
			AppInfo item = list.get(i);
			// Matches by componentName with a linear scan and removes only the first match.
			int index = indexOfApp(allApps, item);
			if (index >= 0) {
				allApps.remove(index);
			} else {
				Log.w("Launcher.AllApps2D", "couldn't find a match for item \"" + item + "\"");
			}
		}
		setLoading(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void updateApps(ArrayList<AppInfo> list) {
		// Just remove and add, so they get sorted into their new positions
		removeApps(list);
		addApps(list);
	}

	@Override
	public void setLoading(boolean localeChanged) {
		// Loaded on every call; each app is checked against every hidden component.
		List<ComponentName> hidden = HiddenAppsStore.load(getContext());
		filteredApps.clear();
		
		for (AppInfo appInfo : allApps){
			boolean isHidden = false;
			for (ComponentName hiddenCN: hidden){
				if (appInfo.componentName.equals(hiddenCN)){
					isHidden = true;
					break;
				}
			}
			if (!isHidden){
				filteredApps.add(appInfo);
				
			}
		}
		
		// Only notifies when the flag is true; callers passing false notify on their own.
		if (localeChanged)
			adapter.notifyDataSetChanged();
	}

	private static int indexOfApp(ArrayList<AppInfo> list, AppInfo item) {
		ComponentName component = item.componentName;
		final int N = list.size();
		for (int i = 0; i < N; i++) {
			AppInfo x = list.get(i);
			if (x.componentName.equals(component)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void addShortcut(Settings2 settings) {
        try {
            // whiteText is true only when the background parses to exactly white; if it cannot be
            // parsed, the lightWallpaper flag is used instead.
            whiteText = Color.parseColor(settings.background) == Color.WHITE;
        } catch (Exception e) {
        	whiteText = settings.lightWallpaper;
        }
        
        // The column count follows the current orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
        	grid.setNumColumns(settings.drawerColumns);
        } else {
        	grid.setNumColumns(settings.drawerColumnsLandscape);
        }
        
        showTitles = settings.showTitles;
        adapter.notifyDataSetChanged();
	}

	@Override
	public void refresh() {
	}

	@Override
	public void clear() {
	}

	@Override
	public void setFilter(String filter) {
	}

	@Override
	public AppInfo getApp(int position) {
		// Out-of-range positions give null rather than an exception.
		if (position < 0 || position >= filteredApps.size()) return null;
		return filteredApps.get(position);
	}

	@Override
	public List<AppInfo> getFilteredApps() {
		// Returns the live list, which changes on the next setLoading.
		return filteredApps;
	}

}
