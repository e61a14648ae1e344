package info.wellavan.launcher7;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The search box's IME action hides the keyboard so that the results can be seen.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchAppsActivity activity;

	SearchEditorActionListener(SearchAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return true;
	}
}
