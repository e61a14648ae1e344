/*
 * Opens the system contact picker for a contact tile's settings: it starts ACTION_PICK on the
 * contacts URI through ContactTileSettings with request code 450, so the chosen contact comes back
 * to that activity's onActivityResult. If the launch throws, it logs the error and shows a short
 * toast instead.
 */
package info.wellavan.launcher7.prefs;

import android.content.Intent;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

/**
 * Contact picker click listener for contact tiles.
 */
class ContactPickerClickListener implements View.OnClickListener {
	final ContactTileSettings settings;
	
	ContactPickerClickListener(ContactTileSettings contactTileSettings) {
		this.settings = contactTileSettings;
	}
	
	@Override
	public void onClick(View v) {
		try {
			Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			settings.startActivityForResult(pickIntent, 450);
		} catch (Exception e) {
			Log.e("gllauncher", "Failed to call contact picker", e);
			WPToast.makeText(settings, "Failed to open contact picker", Toast.LENGTH_SHORT).show();
		}
	}
}
