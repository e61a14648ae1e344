/*
 * Saves the widget options whenever the preference is clicked and returns true to report the click
 * as handled.
 */
package info.wellavan.launcher7.prefs;

import android.preference.Preference;

class WidgetOptionsClickListener implements Preference.OnPreferenceClickListener {

	final WidgetOptions owner;
	
	WidgetOptionsClickListener(WidgetOptions owner_) {
		this.owner = owner_;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.saveWidgetOptions();
		return true;
	}
}
