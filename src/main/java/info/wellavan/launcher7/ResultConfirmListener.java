package info.wellavan.launcher7;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Click listener that returns the picker's intent extras as a successful
 * result and closes the picker.
 */
class ResultConfirmListener implements View.OnClickListener {
	final OrientationPicker picker;
	ResultConfirmListener(OrientationPicker picker) {
		this.picker = picker;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		// Pass the extras the picker was started with back to the caller
		intent.putExtras(picker.getIntent().getExtras());
		
		// Finish the activity started with the request code given in the extras
		picker.setResult(Activity.RESULT_OK, intent);
		// The picker's intent must carry extras. The request code is read from "reqCode", and 905
		// is used when that key is absent.
		picker.finishActivity(picker.getIntent().getExtras().getInt("reqCode", 905));
		// The result is set before finish() so the caller receives it.
		picker.finish();
	}
}
