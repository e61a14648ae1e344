/*
 * Supplies helpers for a tile's shortcut: loading a stored tile, filling tagged view fields, and
 * getting icons from a drawn placeholder, installed apps, another package's resources, bundled
 * assets or files. Picking an activity runs in stages. showAppPicker clears the shared static app
 * list and starts the loader task, whose completion calls showAdvancedDialog to open the picker
 * keyed by this fragment's tag, and the pick returns through onActivityResult with request 916.
 * Picking a bundled icon starts in showAssetPicker and ends in onAssetSelected.
 */
package info.wellavan.launcher7.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPTheme;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.StyleIds;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.ComponentEntry;
import info.wellavan.launcher7.tiles.Tile;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortcutFragment extends Fragment {

	protected info.wellavan.launcher7.tiles.Tile tile;
	/**
	 * Shared by the loader task, the picker adapter and the expand listener; being static, it
	 * outlives any one fragment and holds the last loaded list until the next showAppPicker clears
	 * it.
	 */
	public static List<AppGroup> appGroups = new ArrayList<AppGroup>();

	protected void loadShortcut(Context cx, int id) {
		Cursor c = TileDatabase.getInstance(cx).queryTile(id);
		// The finally closes the cursor even if reading or initializing the tile throws; a query
		// with no row leaves the tile unchanged.
		if (c!=null) try {
			if (c.moveToFirst()) {
				tile = TileDatabase.getInstance(cx).readTile(c);
				tile.initialize(cx, null);
				ComponentEntry live = Tile.loadLiveData(cx, id);
				tile.isRemoved = live.enabled;
				tile.component = live.componentName;
			}
		} finally {
			c.close();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			// Only fields declared on the runtime class itself are scanned, not those inherited
			// from its superclasses.
			Class<?> c = this.getClass();
			Field[] fields = c.getDeclaredFields();
			Log.i("tiku","Processing fields "+fields.length);
			for (Field field : fields) {
				Log.i("tiku",field.getName()+"->"+field.isAnnotationPresent(ViewTag.class));
				for (Annotation an : field.getAnnotations()) {
					if (an instanceof ViewTag) {
						ViewTag vt = (ViewTag) an;
						// A tag with no matching view gives null, and that null is written into
						// the field.
						View taggedView = view.findViewWithTag(vt.value());
						Log.d("tiku","Setting "+field.getName()+" to "+taggedView);
						// Access is opened only for the write and then restored, which lets
						// private fields be filled.
						boolean acs = field.isAccessible();
						field.setAccessible(true);
						field.set(this, taggedView);
						field.setAccessible(acs);
					}

				}
			}
		} catch (Exception e) {
			// Any failure, such as a field whose type can't hold the found view, also skips all
			// remaining fields.
			Log.e("tiku","Failed to process annotations.",e);
		}
	}

	protected Bitmap createPlaceholderIcon(int color) {
		float density = getResources().getDisplayMetrics().density;
		// 31 dp in pixels, e.g. density 2.0 gives a 62-pixel square.
		int targetDip = (int)(31 * density);
		Bitmap src = Bitmap.createBitmap(targetDip, targetDip, Bitmap.Config.ARGB_8888);
		int width = src.getWidth();
		int height = src.getHeight();
		for (int x = 0; x<width; x++) {
			// Visits the lower triangle with its diagonal and mirrors each pixel across it, which
			// covers the whole square bitmap.
			for (int y = x; y<height; y++) {
				int pixel = color;
				// Pixels within two of any edge become an opaque grey border, e.g. columns 0, 1,
				// width-2 and width-1; the inside takes the given colour.
				if (!(x>1&&y>1&&x<width-2&&y<height-2))
					pixel = 0xff888888;
				src.setPixel(x, y, pixel);
				if (x!=y)
					src.setPixel(y, x, pixel);
			}
		}
		return src;
	}

	protected Bitmap loadActivityIcon(String intent, String label) {
		// intent and label serve as the package and class of the component looked up in the app
		// loader; null comes back when no app matches.
		ComponentName i = new ComponentName(intent, label);
		Launcher7App app = (Launcher7App) getActivity().getApplication();
		AppInfo info = app.appLoader.findApp(i);
		return info!=null?info.icon:null;
	}

	protected Bitmap loadShortcutResourceIcon(Context cx, Intent.ShortcutIconResource res) {

		try {
			Log.i("DEBUGGG", "Loading from "+cx+" "+cx.getPackageManager()+" "+res);
			Resources r = cx.getPackageManager().getResourcesForApplication(res.packageName);
			if (r==null)
				return null;
			// With no default type or package given, the name must be fully qualified; an unknown
			// name yields 0, getDrawable then throws, and the error is logged.
			int resId = r.getIdentifier(res.resourceName, null, null);
			Drawable drawable = r.getDrawable(resId);
			if (drawable!=null) {
				// Only bitmap drawables are handled; any other drawable type fails the cast, and
				// the error is logged.
				return ((BitmapDrawable)drawable).getBitmap();
			}
		} catch (Exception e) {
			Log.e("gllauncher","Failed to load resources",e);
		}
		return null;
	}

	protected Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		if (url!=null) {

			if (url.startsWith("file:///android_asset/"))
				bitmap = loadAssetBitmap(url.substring(22));
			else {
				if (url.startsWith("media://")) {
					// A media URI is resolved to a file path through the media store query and
					// rebuilt as a file URI.
					url = "file://"+getPathFromUri(Uri.parse(url));
				}
				try {
					Uri uri = Uri.parse(url);
					// Only the URI's path is opened as a local file; any failure is logged and
					// null is returned.
					FileInputStream is = new FileInputStream(uri.getPath());
					try {
						bitmap = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
				} catch (Exception e) {
					Log.e("gllauncher","Failed to open bitmap",e);
				}
			}
		}
		return bitmap;
	}
	Bitmap loadAssetBitmap(String fileName) {

		Bitmap bitmap = null;
		try {
			// fileName is relative to the assets root, such as folder plus name; a missing or
			// undecodable asset gives null.
			InputStream is = getActivity().getAssets().open(fileName);
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e("CommonFragment","Failed to read asset "+fileName,e);
		}
		return bitmap;
	}
	
	protected void showAppPicker() {
		// show app picker for available activities on device
		int theme = WPTheme.isDark()?StyleIds.AlertDialogHoloDark:StyleIds.AlertDialogHoloLight;
		final ProgressDialog progress = new ProgressDialog(getActivity(), theme);
		progress.setCustomTitle(createDialogTitle(getActivity(), StringResources.pleasewait));
		progress.setIndeterminate(true);
		progress.setMessage(getResources().getString(StringResources.loading));
		progress.show();


		// Cleared before the loader appends, so reopening the picker doesn't duplicate groups.
		appGroups.clear();
		final PackageManager pm = getActivity().getPackageManager();
		AppLoaderTask alt = new AppLoaderTask(this, pm, progress);
		// The task calls showAdvancedDialog when it finishes, so this method returns while the
		// spinner is still showing.
		alt.execute(new Void[]{null});
	}


	void showAdvancedDialog() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("advshort");
		// Removing an earlier picker in the same transaction keeps only one picker open.
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		ActivityPickerDialog newFragment = ActivityPickerDialog.newInstance(getTag());
		newFragment.show(ft, "advshort");
	}

	protected void showAssetPicker() {
		AssetManager am = getActivity().getAssets();
		List<AssetEntry> list = new ArrayList<AssetEntry>();
		try {
			String[] myicons = am.list("myicons");
			String[] bonusicons = am.list("bonus");
			// Both listings run before either loop, so a listing failure leaves the list empty and
			// the dialog still opens.
			for (String icon : myicons) {
				AssetEntry ae = new AssetEntry();
				ae.name = icon;
				ae.folder = "myicons";
				ae.bitmap = new WeakReference<Bitmap>(null);
				list.add(ae);
			}
			for (String icon : bonusicons) {
				AssetEntry ae = new AssetEntry();
				ae.name = icon;
				ae.folder = "bonus";
				ae.bitmap = new WeakReference<Bitmap>(null);
				list.add(ae);
			}
		} catch (Exception e) {
			Log.e("CommonFragment","Failed to load assets",e);
		}

		Collections.sort(list, new AssetNameComparator(this));

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		builder.setTitle(getResources().getString(StringResources.selectbitmap));
		ArrayAdapter<AssetEntry> adapter = new AssetIconAdapter(this, getActivity(), Layout2.bitmaplistitem, list, inflater);

		builder.setAdapter(adapter, new AssetClickListener(this, adapter));
		builder.show();
	}

	/**
	 * Empty hook that receives the chosen asset URL.
	 */
	protected void onAssetSelected(String url) {
	}
	/**
	 * Returns the first row's MediaStore DATA column, or null when the query yields no cursor or no row.
	 */
	protected String getPathFromUri(Uri uri) {

		String s = null;
		String[] proj = { android.provider.MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null); 
		if (cursor!=null) {
			int column_index = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst())
				s = cursor.getString(column_index);
			cursor.close();
		}
		return s;
	}

	static public View createDialogTitle(Context cx, int resId) {
		return createDialogTitle(cx, cx.getString(resId));
	}

	static public View createDialogTitle(Context cx, String title) {
		// Inflates the custom title layout used by the picker and progress dialogs and sets its
		// text.
		View view = View.inflate(cx, Layout2.alert_dialog_title, null);
		TextView tv = (TextView)view.findViewById(Id.alertTitle);
		tv.setText(title);
		return view;
	}
}
