/*
 * Shows or hides the editor's sub layout when the spinner selection changes. Position 0 hides it
 * with GONE and position 1 shows it. Any other position leaves its visibility unchanged.
 */
package info.wellavan.launcher7;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the sub layout only for the second spinner item
 */
class TileEditSpinnerListener implements AdapterView.OnItemSelectedListener {
	final TileEditWp7Activity activity;

	TileEditSpinnerListener(TileEditWp7Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			activity.subLayout.setVisibility(View.GONE);
			break;
		case 1:
			activity.subLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Clearing the selection leaves the sub layout as it was.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
