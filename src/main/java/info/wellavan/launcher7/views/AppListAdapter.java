/*
 * Binds the picker's visibleApps list, which mixes app entries with letter header items, to list
 * rows. Every row comes from one layout that holds both a jumplist button and the app part, and
 * getView shows one of the two. It then applies the picker's current font, text color, icon
 * tiling, checkbox and icon-visibility flags, so a change to those flags shows after
 * notifyDataSetChanged.
 */
package info.wellavan.launcher7.views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPCheckBox;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.database.AppInfo;

class AppListAdapter extends BaseAdapter {
	final AppPickerView pickerView;
	private final LayoutInflater inflater;

	AppListAdapter(AppPickerView pickerView, LayoutInflater inflater) {
		this.pickerView = pickerView;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return pickerView.visibleApps.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing. The click listener relies on this,
		// and getView's null checks guard title and icon.
		return (position >= 0 && position < pickerView.visibleApps.size()) ? pickerView.visibleApps.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false here makes the list ask isEnabled for each row.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows are disabled so they take no item clicks; the jumplist button inside handles
		// its own clicks.
		return !(getItem(position) instanceof HeaderItem);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AppInfo item = (AppInfo) getItem(position);

		// Rows are recycled, so each branch below sets every child's visibility and content
		// explicitly. Otherwise state from an earlier row would carry over.
		if (convertView == null) {
			convertView = inflater.inflate(Layout2.listitemwithindex, null);
		}

		if (item instanceof HeaderItem) {
			JumplistButton jumplistButton = (JumplistButton) convertView.findViewById(Id.indexbutton);
			View appView = convertView.findViewById(Id.rest);

			jumplistButton.setVisibility(View.VISIBLE);
			jumplistButton.setJumpchar(((HeaderItem) item).letter);
			jumplistButton.setUseBlackText(pickerView.blackText);
			jumplistButton.setOnClickListener(pickerView.jumplistListener);
			jumplistButton.setTypeface(pickerView.typeface);
			appView.setVisibility(View.GONE);
		} else {
			JumplistButton jumplistButton = (JumplistButton) convertView.findViewById(Id.indexbutton);
			jumplistButton.setVisibility(View.GONE);
			convertView.findViewById(Id.rest).setVisibility(View.VISIBLE);
		}

		TextView name = (TextView) convertView.findViewById(android.R.id.text1);
		// A null picker typeface falls back to the default font.
		name.setTypeface((pickerView.typeface == null)?Typeface.DEFAULT:pickerView.typeface);

		if (item != null && item.title != null) {
			name.setText(item.title);
		} else {
			name.setText("(no name)");
		}
		
		if (pickerView.blackText) {
			name.setTextColor(Color.BLACK);
		} else {
			name.setTextColor(Color.WHITE);
		}

		final TiledImageView icon = (TiledImageView) convertView.findViewById(Id.imview);
		icon.setTileMode(pickerView.tileIcons);
		WPCheckBox cb = (WPCheckBox)convertView.findViewById(Id.listcheckbox);
		// The checkbox mirrors the checked flag stored on the AppInfo itself, which
		// AppItemClickListener flips.
		if (pickerView.selectionMode) {
			cb.setVisibility(View.VISIBLE);
			cb.setChecked(item.checked);
		} else {
			cb.setVisibility(View.GONE);
		}
		if (pickerView.hideIcons) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
		}

		if (item != null && item.icon != null) {
			icon.setImageBitmap(item.icon);
		} else {
			icon.setImageBitmap(null);
		}

		return convertView;
	}
}
