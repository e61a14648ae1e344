/*
 * Renders folder entries for the settings list. An entry flagged isAddItem becomes a plus row, and
 * any other entry shows the folder name and its item count. Both kinds of row share one layout,
 * and getView switches between them by toggling the visibility of two containers, so a recycled
 * row of either kind can serve either entry. The text color comes from the constructor, the fonts
 * come from the settings activity, and the plus image follows the WPTheme dark or light mode.
 */
package info.wellavan.launcher7.prefs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPTheme;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.LauncherDrawables;
import info.wellavan.launcher7.database.FolderItem;

import java.util.List;

class FolderItemAdapter extends ArrayAdapter<FolderItem> {
	

	final NewLauncherSettings settings;
	
	private final LayoutInflater inflater;
	/**
	 * Applied only to the count line of ordinary folder rows.
	 */
	private final int textColor;

	FolderItemAdapter(NewLauncherSettings newLauncherSettings,
			Context context, int textViewResourceId,
			List<FolderItem> items,
			LayoutInflater inflate, int color) {
		super(context, textViewResourceId, items);

		settings = newLauncherSettings;
		inflater = inflate;
		textColor = color;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		if (convertView == null) {
			row = inflater.inflate(
					info.wellavan.launcher7.Layout2.folderlistitem, parent, false);
		} else {
			row = convertView;
		}

		FolderItem fi = getItem(position);

		LinearLayout items = (LinearLayout) row
				.findViewById(info.wellavan.launcher7.Id.addcontainer);
		LinearLayout contents = (LinearLayout) row
				.findViewById(info.wellavan.launcher7.Id.foldertextcontent);
		
		
		// Each branch sets the visibility of both containers, because a reused row may come from
		// the other kind.
		if (fi.isAddItem) {
			items.setVisibility(android.view.View.VISIBLE);
			contents.setVisibility(android.view.View.GONE);
			ImageView plusv = (ImageView) row.findViewById(Id.plusimage);

			if (settings.regularFont != null) {
				TextView title = (TextView) row.findViewById(Id.folderTitleId);
				title.setTypeface(settings.regularFont);
			}
			// The plain plus image is used on a dark theme and the black one on a light theme,
			// which keeps it visible against the background.
			if (WPTheme.isDark()) {
				plusv.setImageResource(LauncherDrawables.plus);
			} else {
				plusv.setImageResource(LauncherDrawables.plusblack);
			}

		} else {
			items.setVisibility(android.view.View.GONE);
			contents.setVisibility(android.view.View.VISIBLE);

			TextView title = (TextView) row
					.findViewById(info.wellavan.launcher7.Id.folderText1);

			TextView content = (TextView) row
					.findViewById(info.wellavan.launcher7.Id.folderText2);

			content.setTextColor(textColor);

			// Empty strings are set rather than skipped, so a recycled row does not keep an
			// earlier folder's text.
			if (fi.name != null) {
				title.setText(fi.name);
			} else {
				title.setText("");
			}
			if (fi.contents != null) {
				// The count is the size of the contents list; for example, a folder with three
				// entries shows "3 items".
				content.setText(fi.contents.size() + " items");
			} else {
				content.setText("");
			}
			// Fonts change only when a regular font is loaded; the count then uses the bold font
			// on a light theme and the regular font on a dark one.
			if (settings.regularFont != null) {
				title.setTypeface(settings.regularFont);
				if (WPTheme.isDark()) {
					content.setTypeface(settings.regularFont);
				} else {
					content.setTypeface(settings.boldFont);
				}
			}
		}

		return row;
	}

}
