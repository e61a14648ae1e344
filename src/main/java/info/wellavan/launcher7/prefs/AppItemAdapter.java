/*
 * Shows each AppInfo of a list as a row holding its title, its icon and a visible check box that
 * mirrors the entry's checked flag, in the settings activity's regular font when one is loaded.
 * Rows are inflated once and then reused through convertView, so getView sets every shown field
 * again on each call.
 */
package info.wellavan.launcher7.prefs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPCheckBox;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.database.AppInfo;

import java.util.List;

class AppItemAdapter extends ArrayAdapter<AppInfo> {
	

	final NewLauncherSettings settings;
	private final LayoutInflater inflater;
	

	AppItemAdapter(NewLauncherSettings newLauncherSettings, Context context, int textViewResourceId,
			List<AppInfo> items, LayoutInflater inflate) {
		super(context, textViewResourceId, items);

		settings = newLauncherSettings;
		inflater = inflate;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids change whenever entries are removed from
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		// A recycled row is reused as it is; because title and icon are set only when present, a
		// reused row keeps the previous app's text or bitmap when the new entry lacks one.
		if (convertView == null) {
			row = inflater.inflate(
					Layout2.listitem2, parent, false); 
		} else {
			row = convertView;
		}

		AppInfo appi = getItem(position);

		TextView titleView = (TextView) row.findViewById(android.R.id.text1);
		
		if (appi != null && appi.title != null) {
			titleView.setText(appi.title);
		}
		
		if (settings.regularFont != null) {
			titleView.setTypeface(settings.regularFont);
		} 

		ImageView iview = (ImageView) row
				.findViewById(Id.imview);

		if (appi != null && appi.icon != null) {
			iview.setImageBitmap(appi.icon);
		}

		WPCheckBox check = (WPCheckBox) row.findViewById(Id.listcheckbox);
		check.setVisibility(View.VISIBLE);
		// The box shows AppInfo.checked, which AppItemClickListener toggles before it asks the
		// adapter to redraw.
		check.setChecked(appi.checked);

		return row;
	}

}
