/*
 * Builds the title strip and the pager in the constructor, links them to each other, and stacks
 * them vertically. The pager has zero height and weight 1, so it takes whatever height the titles
 * leave. The page list is handed to the pager before any page exists, and addPage only appends to
 * that list. A tap on a title comes back through onPageChanged and then follows the same path as
 * setActivePage.
 */
package info.wellavan.launcher7.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A pivot: the page titles (PivotTitleControl) over the pages (HorizontalPager). A swipe pages
 * both; a tap on a title opens its page.
 */
public class PivotControl extends LinearLayout implements PageChangeListener {
	private final PivotTitleControl titleControl;
	private final HorizontalPager pager;
	private final ArrayList<View> pages = new ArrayList<View>();

	public PivotControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		titleControl = new PivotTitleControl(context);
		pager = new HorizontalPager(context);
		pager.setViews(pages);
		pager.setTitleControl(titleControl);
		titleControl.setContainer(pager);
		titleControl.setOnPageChangeListener(this);
		addView(titleControl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public void setTitles(String[] titles) {
		titleControl.setTitles(titles);
		titleControl.invalidate();
	}

	public void addPage(View page) {
		pages.add(page);
	}

	public void setActivePage(int page) {
		// Drops the pager's current child views before the new page is chosen. The title strip is
		// then moved to the same index and redrawn.
		pager.removeAllViews();
		pager.setCurrentView(page);
		titleControl.setActivePage(page);
		titleControl.invalidate();
	}

	public int getActivePage() {
		return pager.getCurrentScreenIndex();
	}

	@Override
	public void onPageChanged(int page) {
		setActivePage(page);
	}
}
