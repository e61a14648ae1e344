/*
 * Fills the URL field from the bookmark list when a spinner entry is picked; position 0 and
 * positions at or past bookmarkUrls.length leave the field untouched, e.g. pos 3 with three URLs
 * is ignored.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;
import android.widget.AdapterView;

class WebtileSpinnerListener implements AdapterView.OnItemSelectedListener {

	final WebtileSettings owner;

	WebtileSpinnerListener(WebtileSettings owner_) {
		this.owner = owner_;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if(pos > 0) {
        	if(pos < owner.bookmarkUrls.length) {
        		owner.urlField.setText(owner.bookmarkUrls[pos]);
        	}
        }

    }

    public void onNothingSelected(AdapterView<?> parent) {
      // Do nothing.
    }
	
}
