package info.wellavan.launcher7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPFonts;

import info.wellavan.launcher7.database.FolderContent;
import info.wellavan.launcher7.database.IconCache;
import info.wellavan.launcher7.views.LauncherState;

import java.util.List;

/**
 * The folder's apps in a grid: each cell shows the app icon above its label, or the theme's own
 * item layout when the folder theme has one.
 */
class FolderAppAdapter extends ArrayAdapter<FolderContent> {

	final FolderActivity owner;
	final LayoutInflater inflater;
	final IconCache iconCache;
	final int layoutId;

	FolderAppAdapter(FolderActivity owner, Context context, int layoutId, List<FolderContent> objects,
			LayoutInflater inflater, IconCache iconCache) {
		super(context, layoutId, objects);
		this.owner = owner;
		this.layoutId = layoutId;
		this.inflater = inflater;
		this.iconCache = iconCache;
	}

	/**
	 * The icon is looked up once and kept on the FolderContent.
	 */
	static Bitmap loadIcon(FolderContent item, IconCache iconCache) {
		if (item.iconBitmap == null) {
			item.iconBitmap = iconCache.getIconForIntent(FolderItemClickListener.launchIntent(item));
			item.iconBitmap.setDensity(Bitmap.DENSITY_NONE);
		}
		return item.iconBitmap;
	}

	/**
	 * The text colour: the theme's foreground hint when it gave one, else black on a light theme
	 * and white on a dark one.
	 */
	static int textColor(FolderActivity owner) {
		if (owner.itemSelected) return owner.selectedIndex;
		return owner.lightTheme ? 0xff000000 : 0xffffffff;
	}

	/**
	 * A theme item: the icon goes into its image view, and its label into the item's first text
	 * view, if it has one.
	 */
	static View themeView(FolderActivity owner, FolderContent item, Bitmap icon, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: owner.themeInflater.inflate(owner.themeResources.getLayout(owner.itemLayoutId), parent, false);
		ImageView image = (ImageView) v.findViewById(owner.imageViewId);
		if (image != null) image.setImageBitmap(icon);
		View label = v.findViewById(android.R.id.text1);
		if (label instanceof TextView) ((TextView) label).setText(item.displayName);
		return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderContent item = getItem(position);
		Bitmap icon = loadIcon(item, iconCache);
		if (owner.themeInflater != null) {
			return themeView(owner, item, icon, convertView, parent);
		}
		TextView cell = (TextView) (convertView != null ? convertView : inflater.inflate(layoutId, parent, false));
		cell.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(icon), null, null);
		cell.setText(item.displayName);
		cell.setTextColor(textColor(owner));
		if (LauncherState.useWpFont) cell.setTypeface(WPFonts.getFontSet().getRegular());
		return cell;
	}
}
