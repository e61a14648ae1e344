/*
 * Forwards every click on the view it is attached to into the button's openMenu.
 */
package info.wellavan.launcher7.views;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final ICSMenuButton button;

	MenuClickListener(ICSMenuButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		button.openMenu();
	}
}
