/*
 * Resets the tile color to the default TestView.backgroundColor and redraws the preview swatch so
 * the shown color matches what will be saved.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

import info.wellavan.launcher7.TestView;

class ResetColorListener implements View.OnClickListener {

	final TileSettingsBase owner;
	
	ResetColorListener(TileSettingsBase owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onClick(View v) {
		owner.tileColor = TestView.backgroundColor;
		owner.colorPreview.setImageBitmap(owner.createSwatch(owner.tileColor));		
	}
}
