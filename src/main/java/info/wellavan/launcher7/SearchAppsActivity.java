/*
 * Shows a searchable list of apps: a loader fills a SearchAdapter bound to the results list, and
 * text typed into the search box reaches the loader through the searchLoader reference. Tapping a
 * result launches the app, or opens a Play Store search for the box's text. Long-pressing an app
 * offers pinning, which opens TileOptionsNew with request code 225. When that screen returns
 * RESULT_OK its data is handed back to this activity's caller and the activity finishes, while
 * Back finishes with RESULT_CANCELED.
 */
package info.wellavan.launcher7;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPTextBox;
import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.prefs.TileOptionsNew;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;

public class SearchAppsActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<List<SearchItem>> {
	
	AdapterView.OnItemClickListener itemClickListener;
	SearchAdapter resultAdapter;
	ListView resultsList;
	WPTextBox searchBox;
	final static Collator collator = Collator.getInstance();
	final static Comparator<SearchItem> resultOrder = new AppLabelComparator();
	SearchQueryListener searchLoader;
	
	public SearchAppsActivity() {
		itemClickListener = new SearchAppsItemClickListener(this);
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layout2.searchapps);
		setupStatusBar();
		
		// When the saved background setting is "wallpaper", the window background becomes the
		// fully transparent color 0, so whatever lies behind the window stays visible.
		if("wallpaper".equals(TileDatabase.getInstance(this).loadSettings().background)) {
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		
		resultsList = (ListView) findViewById(Id.searchResults);
		resultAdapter = new SearchAdapter(this);
		resultsList.setAdapter(resultAdapter);		
		resultsList.setDividerHeight(0);
		resultsList.setDivider(null);
		resultsList.setOnItemClickListener(itemClickListener);
		resultsList.setLongClickable(true);
		registerForContextMenu(resultsList);
		
		searchBox = (WPTextBox)findViewById(Id.searchString);
		searchBox.hideLabel();
		searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		// Loader id 0 is created through onCreateLoader and forced to load at once; the cast
		// relies on that loader also implementing SearchQueryListener.
		Loader<?> loader = getSupportLoaderManager().initLoader(0, null, this);
		loader.forceLoad();
		searchLoader = (SearchQueryListener)loader;
		
		// The text watcher is attached only after searchLoader is assigned, so any use of
		// searchLoader by the watcher finds it already set.
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	public Loader<List<SearchItem>> onCreateLoader(int id, Bundle args) {
		Log.d("gllauncher", "created loaded");
		return new SearchAppsLoader(this);
	}
   
	@Override
	public void onLoadFinished(Loader<List<SearchItem>> loader, List<SearchItem> result) {
		Log.d("gllauncher", "GOT RESULTS!!");
		// Each delivered result replaces the whole list rather than being appended to it.
		resultAdapter.clear();
		for(SearchItem app : result) {
			resultAdapter.add(app);
		}
		resultAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<List<SearchItem>> loader) {
		resultAdapter.clear();
		resultAdapter.notifyDataSetChanged();
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo ainfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		SearchItem item = resultAdapter.getItem(ainfo.position);
		// Only app results get a menu, and the uninstall and remove entries of the shared app menu
		// are hidden here.
		if(item instanceof AppItem) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(Menu2.appmenu, menu);
			menu.findItem(Id.uninstall).setVisible(false);
			menu.findItem(Id.removeFromThis).setVisible(false);
		}
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		if(item.getItemId() == Id.pinToStart) {
			openTileOptions(info);
			return true;
		}
		return super.onContextItemSelected(item);
	}
	
	void openTileOptions(AdapterView.AdapterContextMenuInfo info) {
		SearchItem item = resultAdapter.getItem(info.position);
		if(item!=null && item instanceof AppItem) {
			AppItem app = (AppItem)item;
			Intent intent = new Intent(this, TileOptionsNew.class);
			intent.putExtra("compName", app.app.componentName);
			// Request code 225 links this launch to onActivityResult and to the finishActivity
			// calls that close TileOptionsNew.
			startActivityForResult(intent, 225);
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case 225: {
				// A successful tile setup forwards TileOptionsNew's result data to this activity's
				// caller and closes the search screen; any other result goes to the superclass.
				setResult(RESULT_OK, data);
				finishActivity(225);
				finish();
				break;
			}
			default: {
				super.onActivityResult(requestCode, resultCode, data);
			}}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finishActivity(225);
		finish();
	}
	
	/**
	 * The item is looked up in the view's own adapter; null items and item types other than
	 * AppItem and PlayStoreSearchItem do nothing.
	 */
	final void handleItemClick(final AdapterView<?> adapter, final View view, final int pos, final long id) {
		SearchAdapter adapt = (SearchAdapter)adapter.getAdapter();
		SearchItem item = adapt.getItem(pos);

		if(item != null) {
			if(item instanceof AppItem) {
				AppItem app = (AppItem)item;
				if(app.app.componentName!=null) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setComponent(app.app.componentName);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
					// Launch failures are logged, and a toast is shown only when
					// TestView.showTitles is set.
					try {
						startActivity(intent);
					} catch(Exception ex) {
						Log.e("gllauncher", "Failed to start", ex);
						if(TestView.showTitles) {
							WPToast.makeText(adapter.getContext(), StringResources.failedToStart2, Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if(item instanceof PlayStoreSearchItem) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q="+Uri.encode(searchBox.getText().toString())));
				try {
					startActivity(intent);
				} catch(Exception ex) {
					Log.e("gllauncher", "Failed to start market search", ex);
				}
			}
		}
	}
	
	
}
