/*
 * Keeps a pivot title strip in step with a ViewPager. While the pager scrolls, it marks the page
 * being scrolled as active and shifts the titles by the same fraction. When scrolling stops, it
 * snaps the titles to the pager's current item.
 */
package info.wellavan.launcher7.prefs;

import android.support.v4.view.ViewPager;

import info.wellavan.launcher7.views.PivotTitleControl;

public class PivotPageChangeListener implements ViewPager.OnPageChangeListener {

    PivotTitleControl titleControl;
    ViewPager pager;

    public PivotPageChangeListener(PivotTitleControl titleControl, ViewPager pager) {
        this.titleControl = titleControl;
        this.pager = pager;
    }

    /**
     * Only the idle state is handled: the title snaps to the pager's current item.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                this.titleControl.setActivePage(this.pager.getCurrentItem());
                break;
        }
    }

    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {
        // The active page is reset only when it changes, so repeated scroll callbacks for one page
        // do not call setActivePage each time.
        if ( titleControl.getActivePage() != page ) {
            titleControl.setActivePage(page);
        }
        // offset runs from 0 to 1 across the page; for example, a scroll width of 200 with an
        // offset of 0.25 gives scrollTo(50, 0).
        titleControl.scrollTo((int)(titleControl.getPageScrollWidth(page) * offset), 0);
    }

    @Override
    public void onPageSelected(int page) {
    }
}
