/*
 * Edits one stored tile. onCreate reads the tile whose id came in the "id" extra, fills the title,
 * launch target, color swatches and two spinners from it, and wires the buttons to listener
 * objects that call back into this activity. Picking an app, shortcut, accent color or icon image
 * starts another activity under its own request code, and onActivityResult routes each answer back
 * to the tile and the on-screen labels. The tile object is the state all handlers share, and it is
 * set only in onCreate; if no row matches, the activity finishes and the rest of the setup is
 * skipped.
 */
package info.wellavan.launcher7;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.att.preference.colorpicker.AlphaPatternDrawable;
import com.att.preference.colorpicker.ColorPickerDialog;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

import info.wellavan.launcher7.apppicker.AppListLoader;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.prefs.StockIconBrowser;
import info.wellavan.launcher7.tiles.AppTile;
import info.wellavan.launcher7.tiles.AppTile2;
import info.wellavan.launcher7.tiles.CalendarTile;
import info.wellavan.launcher7.tiles.ContactMosaicView;
import info.wellavan.launcher7.tiles.FolderTile;
import info.wellavan.launcher7.tiles.GmailTile;
import info.wellavan.launcher7.tiles.PhoneTile;
import info.wellavan.launcher7.tiles.ShortcutTile;
import info.wellavan.launcher7.tiles.TextTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.AutoTextView;

import java.util.ArrayList;
import java.util.List;

public class TileEditWp7Activity extends BaseActivity {
	int currentColor;
	Tile tile = null;
	LinearLayout subLayout = null;
	private AutoTextView currentBitmapText = null;
	AutoTextView appShortcutText = null;
	Spinner optionsSpinner = null, iconSpinner = null;
	EditText titleEdit = null;
	private AppListLoader appLookup = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layout2.tileeditor);
		refreshLayout(findViewById(Id.rootContainer));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Bundle extras = getIntent().getExtras();
		// A missing "id" extra reads as 0 with getInt. The queried row, if any, is parsed into
		// tile, and the cursor is closed whenever the query returned one.
		int id = extras.getInt("id");

		TileDatabase db = TileDatabase.getInstance(this);

		appLookup = ((Launcher7App)getApplication()).appLoader;
		
		Cursor c = db.queryTile(id);
		if(c!=null) {
			if(c.moveToFirst()) {
				tile = db.readTile(c);
			}
			c.close();
		}

		// finish() does not end onCreate early, so all view setup sits in the else branch and
		// never touches a null tile.
		if(tile==null) {
			finishActivity(893);
			finish();
		} else {

			subLayout = (LinearLayout)findViewById(Id.sublayout1);
			currentBitmapText = (AutoTextView)findViewById(Id.currentBitmap);	
			colorPreview = (ImageView)findViewById(Id.colorpicker);
			textColorPreview = (ImageView)findViewById(Id.textcolorpicker);

			
			AutoTextView leftTxt = (AutoTextView)findViewById(Id.title1);
			leftTxt.setText(getResources().getString(StringResources.tileSettingsTitle).toUpperCase());
			
			WPPivotControl piv = (WPPivotControl)findViewById(Id.pivot);
			piv.setTab(0, StringResources.visuals);


			appShortcutText = (AutoTextView)findViewById(Id.appShortcutTitle);
			// A saved launch file means a custom shortcut target, shown with its stored label.
			// Otherwise the label is looked up from the tile's activity and package names through
			// the application's shared AppListLoader.
			if(tile.hasLaunchFile(this)) {
				String value = tile.readLaunchLabel(this);
				String shortcutTxt = String.format(getResources().getString(StringResources.launchShortcut), value);
				appShortcutText.setText(shortcutTxt);
			} else {
				String activityName = tile.getActivityName();
				String packageName = tile.getPackageName();				
				CharSequence appName = appLookup.findLabel(activityName, packageName);
				
				String shortcutTxt = String.format(getResources().getString(StringResources.launchApp), appName);

				appShortcutText.setText(shortcutTxt);
			}
			
			EditText editText = (EditText)findViewById(Id.titleEdit);
			if(tile.title!=null) {
				editText.setText(tile.title);
			}
			titleEdit = editText;
			
			((Button)findViewById(Id.selectStock)).setOnClickListener(selectStockListener);
			((Button)findViewById(Id.selectBonus)).setOnClickListener(selectBonusListener);
			((Button)findViewById(Id.selectSd)).setOnClickListener(selectSdListener);
			((Button)findViewById(Id.modifyButton)).setOnClickListener(modifyIconListener);
			((Button)findViewById(Id.pickApp)).setOnClickListener(pickAppListener);
			((Button)findViewById(Id.changeTextColor)).setOnClickListener(changeTextColorListener);
			
			// The color button is also registered for a context menu, so openChangeColorMenu can
			// show the accent or custom color choice on it.
			changeColorButton = (Button)findViewById(Id.changeColor);
			registerForContextMenu(changeColorButton);
			changeColorButton.setOnClickListener(changeColorListener);			
			((Button)findViewById(Id.resetColor)).setOnClickListener(resetColorListener);
			((Button)findViewById(Id.pickShortcut)).setOnClickListener(new ShortcutPickerClickListener(this));

			// Tile color and visuals are loaded before the swatches are drawn from
			// tile.getTileColor() and tile.textColor.
			tile.loadTileColor(this);
			tile.loadVisuals(this);
			
			// The checkerboard behind each swatch keeps transparent colors visible; its square
			// size is density*5 truncated, for example 7 px at density 1.5.
			colorPreview.setBackgroundDrawable(new AlphaPatternDrawable((int)(getResources().getDisplayMetrics().density*5.0F)));
			colorPreview.setImageBitmap(makeSwatchBitmap(tile.getTileColor()));
			textColorPreview.setBackgroundDrawable(new AlphaPatternDrawable((int)(getResources().getDisplayMetrics().density*5.0F)));
			textColorPreview.setImageBitmap(makeSwatchBitmap(tile.textColor));
			// currentColor starts as the text color, and showColorPicker opens with it.
			currentColor = tile.textColor;

			Spinner icon = (Spinner)findViewById(Id.iconSpinner);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, ArrayRes.tiletypes, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			icon.setAdapter(adapter);
			icon.setOnItemSelectedListener(iconSelectedListener);
			iconSpinner = icon;

			// With no stored icon URI, entry 0 of the icon spinner is selected. Otherwise entry 1
			// is selected and the URI's last path segment is shown as the current bitmap.
			iconUri = tile.getShortcutLabel();
			if(iconUri==null) {
				icon.setSelection(0);
			} else {
				icon.setSelection(1);					
				Uri uri = Uri.parse(iconUri);
				currentBitmapText.setText(uri.getLastPathSegment());
			}
			
			Spinner options = (Spinner)findViewById(Id.optionsSpinner);
			
			ArrayAdapter<CharSequence> extrasAdapter = ArrayAdapter.createFromResource(this, ArrayRes.tileextras, android.R.layout.simple_spinner_item);
			extrasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			options.setAdapter(extrasAdapter);
			optionsSpinner = options;
			// Spinner positions follow the tileextras array order. The first matching instanceof
			// branch wins, so a type that extends another listed type must be tested earlier. An
			// AppTile selects position 7 only when initMatrices() returns true; otherwise the
			// spinner keeps its initial selection.
			if(tile instanceof TextTile) {
				options.setSelection(1);
			} else if(tile instanceof PhoneTile) {
				options.setSelection(2);
			} else if(tile instanceof AppTile2) {
				options.setSelection(3);
			} else if(tile instanceof GmailTile) {
				options.setSelection(4);
			} else if(tile instanceof ContactMosaicView) {
				options.setSelection(5);
			} else if(tile instanceof CalendarTile) {
				options.setSelection(6);
			} else if(tile instanceof FolderTile) {
				options.setSelection(8);
			} else if(tile instanceof AppTile) {
				if(((AppTile)tile).initMatrices()) {
					options.setSelection(7);
				}
			} else {
				options.setSelection(0);
			}
			
		}

	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			// Request codes: 894 app picker, 111 shortcut activity picker, 112 the chosen shortcut
			// creator, 333 accent picker, 7583 bundled icon browser, 8423 image from storage.
			// Results other than RESULT_OK are ignored.
			case 894: {
				handleAppResult(data);
				break;
			}
			case 111: {
				launchShortcutPicker(data);
				break;
			}
			case 112: {
				handleShortcutResult(data);
				break;
			}
			case 333: {
				if(resultCode==RESULT_OK) {
					handleColorResult(data);
				}
				break;
			}
			case 7583: {
				// Both icon browsers return a "filename" string, which is stored as the tile's
				// shortcut label and shown by its last path segment.
				tile.setShortcutLabel(data.getExtras().getString("filename"));
				Uri uri = Uri.parse(data.getExtras().getString("filename"));
				currentBitmapText.setText(uri.getLastPathSegment());
				break;
			}
			case 8423: {
				if(data != null) {
					Uri uri = data.getData();
					if(uri!=null) {
						tile.setShortcutLabel(uri.toString());
						if(uri.toString().startsWith("file://")) {
							currentBitmapText.setText(uri.getLastPathSegment());
						} else {
							Cursor c = managedQuery(uri, new String[] { android.provider.MediaStore.Images.Media.DATA, android.provider.MediaStore.Images.Media.DISPLAY_NAME }, null, null, null);
							if(c!=null && c.moveToFirst()) {
								String name = c.getString(1);
								currentBitmapText.setText(name);
							}
						}
					}
				}
				break;
			}}
		}
	}

	/**
	 * The intent returned by the activity picker targets the chosen create-shortcut activity.
	 * Starting it with code 112 sends the finished shortcut to handleShortcutResult.
	 */
	private void launchShortcutPicker(Intent intent) {
		startActivityForResult(intent, 112);
	}
	
	/**
	 * Reads the shortcut's icon resource, name and launch intent from the extras; the name updates
	 * the label only when present. The tile gets the component's toString() (or null) as activity
	 * name and the intent's package, and saveLaunchData then stores the intent, icon and label.
	 */
	private void handleShortcutResult(Intent intent) {
		if(intent!=null) {
			Intent.ShortcutIconResource res = (Intent.ShortcutIconResource)intent.getExtras().get(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
			String label = intent.getExtras().getString(Intent.EXTRA_SHORTCUT_NAME);
			Intent launchItem = (Intent)intent.getExtras().get(Intent.EXTRA_SHORTCUT_INTENT);
			if(label!=null) {
				String shortcutTxt = String.format(getResources().getString(StringResources.launchShortcut), label);
				appShortcutText.setText(shortcutTxt);
			}
			tile.setActivityName(launchItem.getComponent()==null?null:launchItem.getComponent().toString());
			tile.setPackageName(launchItem.getPackage());
			tile.saveLaunchData(this, launchItem, res, label);
		}
	}	

	final void showColorPicker() {
		ColorPickerDialog dialog = new ColorPickerDialog(this, currentColor);
		dialog.setAlphaSliderVisible(true);
		dialog.setOnColorChangedListener(new TileBackgroundColorListener(this));
		dialog.show();
	}	
	
	/**
	 * Checks the options spinner choice against the tile type. ShortcutTile is tested first and
	 * rejects positions 6 and 7, an AppTile rejects 1 through 5, and every other case is accepted;
	 * for example, an AppTile at position 3 returns false.
	 */
	final boolean isOptionValid() {
		int spinnerPos = optionsSpinner.getSelectedItemPosition();
		if(tile instanceof ShortcutTile) {
			switch(spinnerPos) {
			case 6:
			case 7: {
				return false;
			}}
		} else if(tile instanceof AppTile) {
			switch(spinnerPos) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5: {
				return false;
			}}
		}
		return true;
	}
	
	/**
	 * The picked ComponentName is resolved through the shared app loader, and an unknown component
	 * changes nothing. A known one replaces the tile's activity and package, deletes any saved
	 * launch data so the app target applies, and sets appSelected.
	 */
	private void handleAppResult(Intent intent) {
		ComponentName name = (ComponentName)intent.getExtras().get("selectedItem");
		AppInfo chosen = appLookup.findApp(name);
		if(chosen != null) {
			CharSequence label = chosen.title;
			if(label != null) {
				String shortcutTxt = String.format(getResources().getString(StringResources.launchApplication), label);
				appShortcutText.setText(shortcutTxt);
			} 
			tile.setActivityName(chosen.componentName.getClassName());
			tile.setPackageName(chosen.componentName.getPackageName());
			tile.deleteLaunchData(this);
			appSelected = true;
		}
	}	

	
	/**
	 * Resets the tile color to the theme color from saved settings and redraws the swatch to
	 * match.
	 */
	final void applyAppIcon() {
		Settings2 s = TileDatabase.getInstance(this).loadSettings();
		tile.setTileColor(s.themeColor);
		colorPreview.setImageBitmap(makeSwatchBitmap(s.themeColor));
	}	

	final void openChangeColorMenu() {
		openContextMenu(changeColorButton);
	}	

	/**
	 * Opens the alpha-enabled color picker on the current tile color, unlike showColorPicker,
	 * which starts from currentColor.
	 */
	private void showCustomColorPicker() {
		ColorPickerDialog dialog = new ColorPickerDialog(this, tile.getTileColor());
		dialog.setAlphaSliderVisible(true);
		dialog.setOnColorChangedListener(new TileForegroundColorListener(this));
		dialog.show();
	}
	
	final void pickApp() {
		Intent intent = new Intent(this, ApplicationSelector.class);
		startActivityForResult(intent, 894);
	}	
	
	/**
	 * Both icon browsers receive an asset folder URI and a name, and they share request code 7583.
	 */
	final void pickMyIcon() {
		Intent intent = new Intent(this, StockIconBrowser.class);
		intent.putExtra("uri", "file:///android_asset/myicons");
		intent.putExtra("name", "myicons");
		startActivityForResult(intent, 7583);
	}

	final void pickBonusIcon() {
		Intent intent = new Intent(this, StockIconBrowser.class);
		intent.putExtra("uri", "file:///android_asset/bonus");
		intent.putExtra("name", "bonus");
		startActivityForResult(intent, 7583);
	}	
	
    final void pickSdIcon() {
        Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureIntent.setType("image/*");
        startActivityForResult(pictureIntent, 8423);
	}
	
	/**
	 * Builds a square swatch of 31 dp, for example 62x62 pixels at density 2. The loop visits only
	 * pixels with y >= x and mirrors each one to (y, x), which covers the whole square because
	 * width equals height. A pixel gets the color only when both coordinates lie in 2..size-3, so
	 * at 62 px the columns 0, 1, 60 and 61 stay grey.
	 */
	Bitmap makeSwatchBitmap(int color) {
		Bitmap bit = Bitmap.createBitmap((int)(31*getResources().getDisplayMetrics().density), (int)(31*getResources().getDisplayMetrics().density), Bitmap.Config.ARGB_8888);
		
		int x, y;
		int width = bit.getWidth();
		int height = bit.getHeight();
		// Fill with the colour, leaving a two pixel grey border
		for(x=0; x<width; ++x) {
			for(y=x; y<height; ++y) {
				int toSet;
				if(x > 1 && y > 1 && x < width - 2 && y < height - 2) {
					toSet = color;
				} else {
					toSet = 0xFF888888;
				}
				bit.setPixel(x, y, toSet);
				if(x!=y) bit.setPixel(y, x, toSet);
			}
		}
		return bit;
	}
	
	private Button changeColorButton;

	/**
	 * These listeners are created by field initialisers when the activity is constructed, before
	 * onCreate runs, so onCreate can attach them directly; each one receives this activity to call
	 * back into.
	 */
	private View.OnClickListener selectStockListener = new TileEditActionListener(this);
	private View.OnClickListener selectBonusListener = new TileEditSecondaryClickListener(this);
	private View.OnClickListener selectSdListener = new TileEditTertiaryClickListener(this);
	private View.OnClickListener pickAppListener = new TileEditQuaternaryClickListener(this);

	
	private AdapterView.OnItemSelectedListener iconSelectedListener = new TileEditSpinnerListener(this);
	private View.OnClickListener modifyIconListener = new TileEditSaveListener(this);

	/**
	 * appSelected is set once an app is picked; iconUri holds the tile's shortcut label as read in
	 * onCreate.
	 */
	boolean appSelected = false;
	String iconUri = null;

	private View.OnClickListener changeTextColorListener = new TileEditFinishListener(this);
	private View.OnClickListener changeColorListener = new TileEditRefreshListener(this);
	private View.OnClickListener resetColorListener = new TileEditPreviewListener(this);
	ImageView colorPreview = null;
	ImageView textColorPreview = null;
	
	/**
	 * Cleared in loadApps before each AppLoaderTask run.
	 */
	List<AppGroupEntry> appList = new ArrayList<AppGroupEntry>();


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// Only the change-color button, registered in onCreate, gets the color menu.
		if(v.getId() == Id.changeColor) {
			inflater.inflate(Menu2.colormenu, menu);
		}
	}
	

	@Override
	public boolean onContextItemSelected(MenuItem item) {
			// Stock accents open AccentPicker for this tile (globalColor false) under code 333,
			// and handleColorResult applies the answer; custom color opens the picker in place.
			if(item.getItemId()==Id.stockaccents) {
				Intent intent = new Intent(this, AccentPicker.class);
				intent.putExtra("itemPos", 0);
				intent.putExtra("globalColor", false);
				startActivityForResult(intent, 333);
			} else if(item.getItemId()==Id.customcolor) {
				showCustomColorPicker();
			} else {
				return super.onContextItemSelected(item);
			}
		    return true;
	}

	private void handleColorResult(Intent data) {
		// The selected color is stored on the tile and also drawn as the new swatch.
		tile.setTileColor(data.getExtras().getInt("selectedColor"));
		colorPreview.setImageBitmap(makeSwatchBitmap(data.getExtras().getInt("selectedColor")));
	}
	

	/**
	 * The extras give a placeholder shortcut name and an empty icon list next to the
	 * create-shortcut intent whose activities the picker lists. The chosen activity comes back
	 * under request code 111.
	 */
	final void pickShortcut() {
		Bundle bundle = new Bundle();
		ArrayList<String> shortcutNames = new ArrayList<String>();
		shortcutNames.add("[shortcut]");
		bundle.putStringArrayList(Intent.EXTRA_SHORTCUT_NAME, shortcutNames); 
		bundle.putParcelableArrayList(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, new ArrayList<Parcelable>());
		Intent i = new Intent(Intent.ACTION_PICK_ACTIVITY);
		i.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
		i.putExtra(Intent.EXTRA_TITLE, getResources().getString(StringResources.pickShortcutMenuTitle));
		i.putExtras(bundle );
		startActivityForResult(i, 111);
	}	

	/**
	 * Shows an indeterminate progress dialog and hands it to AppLoaderTask, which runs with a
	 * single null argument.
	 */
	final void loadApps() {
		ProgressDialog progress = ProgressDialog.show(this, getResources().getString(StringResources.pleasewait),  
				   getResources().getString(StringResources.loading), true);
		appList.clear();

		getPackageManager();
		AppLoaderTask task = new AppLoaderTask(this, progress);
		task.execute(new Void[] { null });
	}


	final void showAppChooser() {
		
        // Create the main dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        // Create the expandable list view and
        // set it as the view of the dialog.
        ExpandableListView expandableListView = new ExpandableListView(this);
        builder.setView(expandableListView);
        
        // Also set the title.
        builder.setTitle(StringResources.selectActivity);

        // Get the tree adapter
        LayoutInflater layoutInflater = getLayoutInflater();
        PackageManager packageManager = getPackageManager();
        AppTreeAdapter treeAdapter = new AppTreeAdapter(this, layoutInflater, packageManager);
        expandableListView.setAdapter(treeAdapter);
        expandableListView.setCacheColorHint(0);
        
        // Create the dialog
        final AlertDialog dialog = builder.create();
        expandableListView.setOnGroupExpandListener(new GroupExpandListener(this, treeAdapter, expandableListView));
        
        // Set the listener for when a child is chosen.
        expandableListView.setOnChildClickListener(new ChildClickListener(this, treeAdapter, dialog));
        
        
        // Show the dialog
        dialog.show();
        
    }




}
