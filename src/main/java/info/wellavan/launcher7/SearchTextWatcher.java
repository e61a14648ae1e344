package info.wellavan.launcher7;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the search box's text becomes the loader's query.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchAppsActivity activity;

	SearchTextWatcher(SearchAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.searchLoader.setQuery(s.toString());
	}
}
