/*
 * Keeps selectedTheme in step with the theme spinner: each position maps to the same index in
 * themePackages, and clearing the selection sets it to null.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;
import android.widget.AdapterView;

class ThemeSpinnerListener implements AdapterView.OnItemSelectedListener {

	final FolderTileSettings owner;

	ThemeSpinnerListener(FolderTileSettings owner_) {
		this.owner = owner_;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        owner.selectedTheme = owner.themePackages[pos];
    }

    @Override
	public void onNothingSelected(AdapterView<?> parent) {
    	owner.selectedTheme = null;
    }
}
