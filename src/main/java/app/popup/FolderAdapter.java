/*
 * Feeds a folder's grid: each FolderContent is shown as a boxed text view with its icon drawn
 * above its display name. Icons are fetched from the IconCache on an item's first display and
 * stored back on the item, so later redraws and scrolling reuse the same bitmap.
 */
package app.popup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPFonts;

import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.database.FolderContent;
import info.wellavan.launcher7.database.IconCache;
import info.wellavan.launcher7.views.LauncherState;

import java.util.List;

class FolderAdapter extends ArrayAdapter<FolderContent>
{
	final FolderPopup owner;
	private final IconCache iconCache;
	
	FolderAdapter(FolderPopup owner, Context context, int textViewResourceId, List objects, IconCache iconCache)
	{
		super(context, textViewResourceId, objects);
		this.owner = owner;
		this.iconCache = iconCache;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FolderContent item = getItem(position);
		View rowView = convertView;
		// Recycled rows are reused as they are; new rows are inflated from application_boxed,
		// whose root must be a TextView for the cast below.
		if (rowView == null) rowView = owner.inflater.inflate(Layout2.application_boxed, parent, false);
		TextView cb = (TextView) rowView;
		if (item.iconBitmap == null)
		{
			// The icon is looked up with the same explicit launcher intent (MAIN, LAUNCHER
			// category, new task) that ItemClickListener uses to start the app.
			ComponentName name = new ComponentName(item.pkgName, item.appName);
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setComponent(name);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			item.iconBitmap = iconCache.getIconForIntent(launchIntent);
		}
		// DENSITY_NONE keeps the drawable from rescaling the bitmap for screen density.
		item.iconBitmap.setDensity(Bitmap.DENSITY_NONE);
		cb.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(item.iconBitmap), null, null);
		cb.setText(item.displayName);
		cb.setTextColor(0xffffffff);
		if (LauncherState.useWpFont) cb.setTypeface(WPFonts.getFontSet().getRegular());
		return rowView;
	}
};
