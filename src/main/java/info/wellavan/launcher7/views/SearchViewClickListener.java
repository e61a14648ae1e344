/*
 * Passes clicks on to the search view's openSearchIfVisible.
 */
package info.wellavan.launcher7.views;

import android.view.View;

class SearchViewClickListener implements View.OnClickListener {
	final SearchView searchView;
	SearchViewClickListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onClick(View view) {
		searchView.openSearchIfVisible();
	}
}
