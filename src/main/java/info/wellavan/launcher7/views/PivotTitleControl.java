/*
 * Draws a horizontal strip of page titles and slides it sideways when the page changes. draw lays
 * the titles out in a ring: the one before the active page sits just off the left edge, then the
 * active page and those after it. animateToPage records targetPage and starts a Scroller.
 * computeScroll then steps the scroll each frame, and once the scroller has finished it snaps back
 * to zero and makes targetPage the active page. The width helpers and draw all measure into the
 * shared textBounds rect.
 */
package info.wellavan.launcher7.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.taltelio.android.wp7ui.WPFonts;
import com.taltelio.android.wp7ui.WPTheme;

public class PivotTitleControl extends View implements View.OnTouchListener {

	String[] titles;
	int activePage;
	
	/**
	 * In dp; multiplied by density for both the text size and the baseline y.
	 */
	static float baseTextSize = 42.f;
	float density;
	
	private Paint paint;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	
    /**
     * -1 means no transition; otherwise the page being animated to, which draw highlights instead
     * of activePage.
     */
    private int targetPage = -1;
	
	private HorizontalPager container;
	
	/**
	 * Scratch rect overwritten by every measurement, so its width is read straight after
	 * measuring.
	 */
	Rect textBounds = new Rect();
	
	public PivotTitleControl(Context context, AttributeSet attributes) {
		super(context, attributes);
		init(context);
	}
	
	public PivotTitleControl(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		this.titles = new String[0];
		this.activePage = 0;
		
		this.paint = new Paint();
		paint.setTextSize(baseTextSize * density);
		paint.setSubpixelText(true);
		paint.setAntiAlias(true);
		paint.setTypeface(WPFonts.getFontSet().getLight());
		
		setOnTouchListener(this);
		
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new PivotGestureListener(this), this.getHandler());
	}
	
	@Override
	public void draw(Canvas canvas) {	
		super.draw(canvas);
		
		// Wraps round, e.g. with 4 titles and activePage 0 the previous title is titles[3]; it
		// ends 16dp left of x=0, off-screen until the strip scrolls right.
		int prevTitle = activePage - 1;
		if(prevTitle < 0) prevTitle = titles.length - 1;
		
		paint.getTextBounds(titles[prevTitle], 0, titles[prevTitle].length(), textBounds);
		int textPos = 0 - textBounds.width() - (int)(16 * density);
		canvas.drawText(titles[prevTitle], textPos, baseTextSize * density, this.paint);
		
		// Brings textPos back to about 0, so the active title starts at the left edge.
		textPos += (textBounds.width()+16*density);
		
		// Draws titles from activePage round to the one before it, each placed after the previous
		// one with a 16dp gap.
		int i = activePage;
		do {
			// A transition is in progress: highlight the target page.
			if(targetPage != -1) {
				if(i == targetPage) {
					paint.setColor(WPTheme.isDark() ? Color.WHITE : Color.BLACK);
				} else {
					paint.setColor(Color.GRAY);
				}
				
			} else {
			// No transition: highlight the active page.
				if(i == activePage) {
					paint.setColor(WPTheme.isDark() ? Color.WHITE : Color.BLACK);
				} else {
					paint.setColor(Color.GRAY);
				}
			}
			
			// Measure and draw the text.
			paint.getTextBounds(titles[i], 0,
					titles[i].length(), textBounds);
			
			canvas.drawText(titles[i],
				textPos,
				baseTextSize * density, this.paint);
			
			// Move the cursor along.
			textPos += (textBounds.width()+16*density);
			
			// With 4 titles and activePage 2 this draws 2, 3, 0, 1 and stops when i comes back to
			// 2.
			i = (i + 1) % titles.length;
		} while(i < titles.length && i != activePage);
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// The touch counts as handled only when the gesture detector did not consume it.
		return !gestureDetector.onTouchEvent(e);
	}
	
	public String[] getTitles() {
		return titles;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}
	
	public void setActivePage(int page) {
		activePage = page;
	}
	
	public int getActivePage() {
		return activePage;
	}
	
	public void measureTitle(int index) {
		paint.getTextBounds(titles[index], 0,
				titles[index].length(), textBounds);
	}
	
	public int getCurrentScrollWidth() {
		measureTitle(activePage);
		// Title width plus 16dp, since 32 * density is halved first; e.g. a 100px title at density
		// 2 gives 132.
		return (int)(textBounds.width() + (32 * density) * .5f);
	}
	
	public int getPreviousScrollWidth() {
		
		int prev = activePage - 1;
		if(prev < 0) prev = titles.length - 1;
		
		measureTitle(prev);
		return (int)(textBounds.width() + (32 * density) * .5f);
	}
	
	public int getPageScrollWidth(int page) {
		measureTitle(page);
		return (int)(textBounds.width() + (32 * density) * .5f);
	}
	
	/**
	 * dir > 0 scrolls right by the active title's width, bringing the next title to the left edge;
	 * otherwise it scrolls left by the previous title's width. Subtracting the current scrollX
	 * makes an interrupted animation still end there. scrsize is the duration in ms.
	 */
	public void animateToPage(int page, int dir, int scrsize) {
		// Determine the scroll size.
		targetPage = page;
		
		int scrollW = 0;
		int scrollx = getScrollX();
		
		int delta = 0;
		
		if(dir > 0) {
			scrollW = getCurrentScrollWidth();
			delta = scrollW - scrollx;
		} else {
			scrollW = getPreviousScrollWidth();
			delta = -scrollW - scrollx;
		}
		
		Log.i("gllauncher", "scrollw="+scrollW+" "+getScrollX() + " delta " + delta);
		
		scroller.startScroll(getScrollX(), 0, delta, 0, scrsize);
		invalidate();
	}
	
	@Override
	public void computeScroll() {
		if(scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Invalidating makes the framework call computeScroll again for the next frame.
			postInvalidate();
		} else if(targetPage != -1) {
			// The redraw starts from the new activePage, placing the target title where the scroll
			// left it, so the jump back to 0 does not show.
			scrollTo(0, 0);
			activePage = targetPage;
			targetPage = -1;
			invalidate();
		}		
	}
	
	public void stopScroll() {
		scroller.abortAnimation();
	}
	
	public void resetScroll() {
		// Animates back to 0 over 500 ms without touching targetPage.
		scroller.startScroll(getScrollX(), 0, 0-getScrollX(), 0, 500);
		invalidate();
	}
	
	public void setFont(Typeface font) {
		paint.setTypeface(font);
	}
	
	public void setContainer(HorizontalPager container) {
		this.container = container;
	}

	final void notifyPageChanged(int page) {
		if(pageChangeListener != null) pageChangeListener.onPageChanged(page);
	}

	@Override
	protected void onMeasure(
		final int parentWidth,
		final int useless) {
		
		// Height ignores its spec and is 16dp plus the text size, e.g. 116px at density 2.
		final int width = MeasureSpec.getSize(parentWidth);
		final int height = (int)(
				(
				  16.f +
				  baseTextSize
				) * getResources().getDisplayMetrics().density);
		
		Log.i("GenericPageEditor", "Measured dimensions "+width+" x "+height);
		setMeasuredDimension(width, height);
	}
	
	private PageChangeListener pageChangeListener;
	public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

}
