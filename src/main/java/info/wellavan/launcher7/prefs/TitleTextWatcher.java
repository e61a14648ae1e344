package info.wellavan.launcher7.prefs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the folder tile's title. A title the user types stays: later folder picks no longer
 * replace it. Text the folder spinner sets arrives with folderChanged on and changes nothing.
 */
class TitleTextWatcher implements TextWatcher {

	final FolderTileSettings owner;

	TitleTextWatcher(FolderTileSettings owner_) {
		this.owner = owner_;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!owner.folderChanged) {
			owner.suppressChange = true;
		}
		owner.folderChanged = false;
	}
}
