package info.wellavan.launcher7.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A tap on a pivot title reports that title's page. The titles lie as PivotTitleControl draws
 * them: from the active one rightwards, each its width plus 16dp apart.
 */
class PivotGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PivotTitleControl owner;

	PivotGestureListener(PivotTitleControl owner) {
		this.owner = owner;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		float x = e.getX() + owner.getScrollX();
		int left = 0;
		int i = owner.activePage;
		do {
			left += owner.getPageScrollWidth(i);
			if (x < left) {
				owner.notifyPageChanged(i);
				return true;
			}
			i = (i + 1) % owner.titles.length;
		} while (i < owner.titles.length && i != owner.activePage);
		return false;
	}
}
