/*
 * Opens the widget screen through the button when it is clicked.
 */
package info.wellavan.launcher7.views;

import android.view.View;

class WidgetButtonClickListener implements View.OnClickListener {
	
	final WidgetViewButton button;

	WidgetButtonClickListener(WidgetViewButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.openWidgetScreen();
	}

}
