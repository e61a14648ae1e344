package info.wellavan.launcher7;

import android.content.Context;
import android.graphics.Bitmap;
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
 * The folder's apps as a list: icon and label on each row, or the theme's own item layout when
 * the folder theme has one.
 */
class FolderListAdapter extends ArrayAdapter<FolderContent> {

	final FolderActivity owner;
	final LayoutInflater inflater;
	final IconCache iconCache;
	final int layoutId;

	FolderListAdapter(FolderActivity owner, Context context, int layoutId, List<FolderContent> objects,
			LayoutInflater inflater, IconCache iconCache) {
		super(context, layoutId, objects);
		this.owner = owner;
		this.layoutId = layoutId;
		this.inflater = inflater;
		this.iconCache = iconCache;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderContent item = getItem(position);
		Bitmap icon = FolderAppAdapter.loadIcon(item, iconCache);
		if (owner.themeInflater != null) {
			return FolderAppAdapter.themeView(owner, item, icon, convertView, parent);
		}
		View row = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
		row.findViewById(Id.listcheckbox).setVisibility(View.GONE);
		((ImageView) row.findViewById(Id.imview)).setImageBitmap(icon);
		TextView label = (TextView) row.findViewById(android.R.id.text1);
		label.setText(item.displayName);
		label.setTextColor(FolderAppAdapter.textColor(owner));
		if (LauncherState.useWpFont) label.setTypeface(WPFonts.getFontSet().getRegular());
		return row;
	}
}
