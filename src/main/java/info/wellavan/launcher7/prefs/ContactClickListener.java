/*
 * On click, queries the contact whose id the tile settings hold and hands the resulting cursor to
 * those settings to load.
 */
package info.wellavan.launcher7.prefs;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

class ContactClickListener implements View.OnClickListener {
	final ContactTileSettings settings;
	
	ContactClickListener(ContactTileSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void onClick(View v) {
		// A contactId of 0 counts as no contact chosen, so nothing is queried.
		if (settings.contactId != 0) {
			Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, Integer.toString(settings.contactId));
			
			Cursor cursor = settings.managedQuery(uri, null, null, null, null);
			settings.loadContactCursor(cursor);
		}
	}

}
