/*
 * Forwards a tap on a button row to the item's DialogOpener, passing the settings adapter; an item
 * with no opener ignores the tap.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final SettingsAdapter adapter;
	private final ButtonItem item;
	ButtonClickListener(SettingsAdapter adapter, ButtonItem item) {
		this.adapter = adapter; 
		this.item = item; 
	}
	@Override
	public void onClick(View w) {
		if (item.listener != null) {
			item.listener.showDialog(adapter);
		}		
	}
}
