/*
 * Keeps the folder screen's animate checkbox enabled only while the watched checkbox is checked;
 * unchecking disables it but leaves its own checked state alone.
 */
package info.wellavan.launcher7.prefs;

import android.widget.CompoundButton;

class FolderEnableListener implements CompoundButton.OnCheckedChangeListener {

	final FolderTileSettings owner;

	FolderEnableListener(FolderTileSettings owner_) {
		this.owner = owner_;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		owner.animateCheck.setEnabled(isChecked);
		
	}
}
