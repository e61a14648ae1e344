/*
 * On click, opens a color dialog seeded with the current text color; picked colors arrive through
 * TextColorCallback.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class ChangeTextColorListener implements View.OnClickListener {

	final TileSettingsBase owner;
	
	ChangeTextColorListener(TileSettingsBase owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onClick(View v) {
		owner.showTextColorPicker();		
	}

}
