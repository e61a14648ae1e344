package info.wellavan.launcher7.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import info.wellavan.launcher7.views.drag.DragController;
import info.wellavan.launcher7.views.drag.DragLayer;
import info.wellavan.launcher7.views.drag.DragListener;
import info.wellavan.launcher7.views.drag.DragSource;
import info.wellavan.launcher7.views.drag.DropTarget;
import info.wellavan.launcher7.widgets.WidgetChangeListener;

/**
 * The widget screen's pages: CellLayouts side by side, one screen wide each, swiped between. It
 * starts drags of its widgets, takes the drops that move them and reports each move.
 */
public class Workspace extends ViewGroup implements DragSource, DragListener, DropTarget {
	private final Scroller scroller;
	private final int touchSlop;
	private final int[] location = new int[2];
	private int currentScreen;
	private Indicators indicators;
	private DragController dragController;
	private WidgetChangeListener widgetDb;
	private OnLongClickListener longClickListener;
	private boolean allowLongPress = true;
	private boolean scrolling;
	private float downX, lastX;
	private CellInfo dragInfo;

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setIndicators(Indicators indicators) {
		this.indicators = indicators;
		indicators.setActive(currentScreen);
	}

	/**
	 * The workspace is the bottom drop target: a drop that no other target takes moves the widget.
	 */
	public void setDragController(DragController dragController) {
		this.dragController = dragController;
		dragController.addDropTarget(this);
	}

	/**
	 * The drag controller draws the dragged image on the layer; the workspace needs no hold of it.
	 */
	public void setDragLayer(DragLayer dragLayer) {
	}

	public void setWidgetDb(WidgetChangeListener widgetDb) {
		this.widgetDb = widgetDb;
	}

	/**
	 * Long presses on the pages and on every widget added later go to l.
	 */
	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		longClickListener = l;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setOnLongClickListener(l);
	}

	public boolean isDragEnabled() {
		return allowLongPress && !scrolling;
	}

	public void setAllowLongPress(boolean allowLongPress) {
		this.allowLongPress = allowLongPress;
	}

	public void addWidgetView(View view, int screen, int cellX, int cellY, int spanX, int spanY) {
		view.setOnLongClickListener(longClickListener);
		((CellLayout) getChildAt(screen)).addWidget(view, cellX, cellY, spanX, spanY);
	}

	public void addWidgetView(View view, int cellX, int cellY, int spanX, int spanY) {
		addWidgetView(view, currentScreen, cellX, cellY, spanX, spanY);
	}

	/**
	 * The page of cellInfo, or the current page for null.
	 */
	public CellLayout getCellLayout(CellInfo cellInfo) {
		return (CellLayout) getChildAt(cellInfo == null ? currentScreen : cellInfo.screen);
	}

	/**
	 * The free cells of the current page.
	 */
	public CellInfo getCellInfo() {
		return getCellLayout(null).vacantCells(null);
	}

	public View getCurrentScreenView() {
		return getChildAt(currentScreen);
	}

	/**
	 * A widget's view and its long-press check may both report the same press: one drag runs.
	 */
	public void startDrag(CellInfo cellInfo) {
		if (dragInfo != null)
			return;
		dragInfo = cellInfo;
		dragController.startDrag(cellInfo.view, cellInfo);
	}

	@Override
	public void onDragStart(DragSource source, Object info) {
		if (dragInfo != null)
			dragInfo.view.setVisibility(INVISIBLE);
	}

	@Override
	public void onDropCompleted(View target, boolean success) {
		if (dragInfo != null)
			dragInfo.view.setVisibility(VISIBLE);
	}

	@Override
	public void onDragEnd() {
		dragInfo = null;
	}

	/**
	 * Moves the widget to the cell nearest the dragged image's top left corner, if that place is
	 * free.
	 */
	@Override
	public void onDrop(DragSource source, int x, int y, Object info) {
		final CellInfo cell = (CellInfo) info;
		final CellLayout layout = (CellLayout) cell.view.getParent();
		layout.getLocationOnScreen(location);
		final int cellX = Math.round((x - location[0] - layout.getPaddingLeft()) / (float) Math.max(1, layout.cellWidth()));
		final int cellY = Math.round((y - location[1] - layout.getPaddingTop()) / (float) Math.max(1, layout.cellHeight()));
		if (layout.isVacant(cell.view, cellX, cellY, cell.spanX, cell.spanY)) {
			final CellLayoutParams lp = (CellLayoutParams) cell.view.getLayoutParams();
			lp.cellX = cellX;
			lp.cellY = cellY;
			layout.requestLayout();
			widgetDb.moveWidget((Integer) cell.view.getTag(), cell.screen, cellX, cellY);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			scrolling = false;
			allowLongPress = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				scrolling = true;
				lastX = ev.getX();
			}
			break;
		default:
			scrolling = false;
		}
		return scrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrolling = false;
			snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			break;
		}
		return true;
	}

	void snapToScreen(int screen) {
		currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		scroller.startScroll(getScrollX(), 0, currentScreen * getWidth() - getScrollX(), 0, 300);
		if (indicators != null)
			indicators.setActive(currentScreen);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
	}
}
