package info.wellavan.launcher7;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.WPTheme;

import info.wellavan.launcher7.database.FolderContent;
import info.wellavan.launcher7.database.FolderItem;
import info.wellavan.launcher7.database.IconCache;
import info.wellavan.launcher7.database.TileDatabase;

import java.io.File;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;
import java.util.List;

/**
 * A simple activity that shows the contents of a folder.
 * 
 * 
 */
public class FolderActivity extends BaseActivity implements ViewStyleListener {

	/** the main title */
	private TextView titleView;

	/** list of items */
	private AbsListView listView;

	/** the folder to be shown */
	private FolderItem folder;

	/** the selected packaged name for theme */
	private String themePackage;

	/** the font applied to the title */ 
	private Typeface titleFont;
	
	/** selected index for visual feedback of selection */
	int selectedIndex = 0;

	/** tells if an item has been selected */
	boolean itemSelected = false;

	/** tells whether theme needs light theme cell view */
	boolean lightTheme;

	/** track whether we have set cache hint */
	private boolean cacheHintSet = false;

	/** holds the inflater used to load theme view */
	LayoutInflater themeInflater = null;

	/** the theme layout parser */
	XmlResourceParser themeLayout = null;

	/** the item layout id inside the theme */
	int itemLayoutId = 0;

	/** image view ID inside the item */
	int imageViewId = 0;

	/** ID of the container */
	int tileId = 0;

	/** the theme resources */
	Resources themeResources = null;
	
	/** tells whether to use dark theme */
	boolean useDarkTheme = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(Layout2.folder);
		
		useDarkTheme = WPTheme.isDark();
		
		// The default views are looked up first; loadThemeLayout then replaces titleView and
		// listView on success and leaves them as they are on failure.
		titleView = (TextView) findViewById(Id.title);
		listView = (AbsListView) findViewById(Id.grid);
		// Throws NullPointerException if the intent carries no extras.
		themePackage = getIntent().getExtras().getString("themeProvider");

		// check theme access and load associated layout if accessible
		loadThemeLayout();

		if (WPTheme.isDark()) {
			lightTheme = false;
		} else {
			lightTheme = true;
		}
		
		// Title font is read from a fixed file on external storage; when it is missing the default
		// typeface stays.
		File f = new File("/sdcard/SegoeWP-Light.ttf");
		if(f.exists()){
			titleFont = Typeface.createFromFile(f);
		}
		else{
			titleFont = null;
		}
		
		// id defaults to 0; if no folder matches, folder stays null and the not-found text is
		// shown.
		long id = getIntent().getLongExtra("id", 0);
		List<FolderItem> folders = TileDatabase.getInstance(this).loadFolders(
				this);

		for (FolderItem item : folders) {
			if (item.id == id) {
				folder = item;
				break;
			}
		}

		if (folder == null) {
			titleView.setText(getResources().getString(StringResources.folderNotFound));
		} else {
			titleView.setText(folder.name);

			// this will be used for creating icons
			ArrayAdapter<FolderContent> adap = null;
			
			LayoutInflater inflater = getLayoutInflater();
			Launcher7App cacl = (Launcher7App) getApplication();
			IconCache cache = cacl.getIconCache();
			
			// create an appropriate adapter decision grid or list
			if (listView instanceof GridView) {
				adap = new FolderAppAdapter(this, this,
						Layout2.application_boxed, folder.contents, inflater, cache);
			} else if(listView instanceof ListView){
				adap = new FolderListAdapter(this, this,
						Layout2.listitem2, folder.contents, inflater, cache);
			}
			
			if(adap != null){
				setListAdapter(adap);
			}
			
			if(listView != null){
				listView.setOnItemClickListener(new FolderItemClickListener(this));
				Log.i("gllauncher", "cache hint="+cacheHintSet);
				// The default hint is applied only if clearCacheHint() has not been called by this
				// point.
				if (!cacheHintSet) {
					listView.setCacheColorHint(WPTheme.isDark() ? 0xFF000000 : 0xFFFFFFFF);
				}
			}
		}
		
		if(titleFont != null){
			titleView.setTypeface(titleFont);
		}

		
	}

	/**
	 * Loads the layout of selected theme if success else default.
	 */
	private void loadThemeLayout() {
		if (themePackage == null || "".equals(themePackage)) {
			return;
		}

		try {
			Resources res = getPackageManager().getResourcesForApplication(
					themePackage);
			// getIdentifier returns 0 when the theme has no folder layout; getLayout(0) then
			// throws, and the catch below shows a toast.
			int id = res.getIdentifier(themePackage + ":layout/folder", null,
					null);
			XmlResourceParser parser = res.getLayout(id);
			Context context = createPackageContext(themePackage,
					0);

			// A cloned inflater is needed because an inflater accepts setFactory only once.
			LayoutInflater inflater = getLayoutInflater().cloneInContext(this);
			// custom factory for inflating the views of the theme package
			inflater.setFactory(new ViewInflaterFactory(this, res, this, context));
			View view = inflater.inflate(parser, null);
			TextView themeTitle = (TextView) view.findViewById(res.getIdentifier(themePackage
					+ ":id/title", null, null));
			if (themeTitle != null) {
				titleView = themeTitle;
			}
			listView = (AbsListView) view.findViewById(res.getIdentifier(themePackage
					+ ":id/grid", null, null));
			TextView subtitle = (TextView) view.findViewById(res.getIdentifier(
					themePackage + ":id/subtitle", null, null));
			// The theme's view replaces the default content; listView is null if the theme lacks
			// that id, and titleView keeps the default view if the theme lacks a title id.
			setContentView(view);

			// if there is a subtitle for folder set subtitle text
			if (subtitle != null) {
				loadTitleText(subtitle, context);
			}

			int itemid = res.getIdentifier(themePackage + ":layout/listitem", null, null);
			// The item layout is optional; without it themeInflater stays null and itemLayoutId
			// stays 0.
			if (itemid != 0) {
				themeInflater = inflater;
				itemLayoutId = itemid;
				themeResources = res;
				imageViewId = res.getIdentifier(themePackage + ":id/imview", null,
						null);
				tileId = res.getIdentifier(themePackage + ":id/tile", null,
						null);

				Log.i("gllauncher", "located extension item " + itemid + " "
						+ imageViewId);
			} else {
				Log.i("gllauncher", "item not provided.");
			}

		} catch (Exception e) {
			Log.e("gllauncher", "Failed to load theme", e);
			Toast.makeText(this, "Fail:" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Loads the text associated with the title TextView.
	 * 
	 * @param subtitle
	 *            the title text view
	 * @param context
	 *            context of the theme package
	 */
	private void loadTitleText(TextView subtitle, Context context) {
		ObjectInputStream ois = null;
		try {
			// Reads a writeUTF string from the theme package's own files; any failure leaves the
			// subtitle unchanged.
			ois = new ObjectInputStream(context.openFileInput("titletext.txt"));
			String text = ois.readUTF();
			if (text != null && text.length() >= 1) {
				subtitle.setVisibility(TextView.VISIBLE);
				subtitle.setText(text);
			} else {
				subtitle.setVisibility(TextView.GONE);
			}
		} catch (Exception e) {
			// no title text available, leave the subtitle as it is
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Sets the adapter on the internal listView through reflection.
	 * 
	 * @param adapter
	 */
	private void setListAdapter(Adapter adapter) {
		if(listView != null){
			try {
				// The method is looked up on the runtime class by its erased AdapterView signature
				// taking Adapter; failures are only logged.
				Method setAdapter = listView.getClass().getMethod("setAdapter", Adapter.class);
				setAdapter.invoke(listView, adapter);
			} catch (Exception e) {
				Log.e("gllauncher", "Failed to call setAdapter()", e);
			}
		}
	}


	@Override
	public void setForegroundColor(int index) {
		// Records the selected item for visual feedback.
		selectedIndex = index;
		itemSelected = true;
	}
	
	
	@Override
	public void clearCacheHint(){
		// Stops onCreate from applying the default cache colour hint, if called before that point.
		cacheHintSet = true;
	}
	
}
