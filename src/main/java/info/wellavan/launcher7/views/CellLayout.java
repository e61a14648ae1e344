package info.wellavan.launcher7.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the widget screen: a grid of COUNT_X by COUNT_Y cells holding widget views. Its tag
 * is the CellInfo of the last touch down: the widget there, or the free cell with the page's
 * vacant cells.
 */
public class CellLayout extends ViewGroup {
	static final int COUNT_X = 4;
	static final int COUNT_Y = 4;
	private int cellWidth;
	private int cellHeight;

	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Cells taken by a widget of this minimum size in pixels: (size + 30dp) / 70dp, as the app
	 * widget size rule counts them, kept within the grid.
	 */
	public int[] spanForSize(int minWidth, int minHeight) {
		final float density = getResources().getDisplayMetrics().density;
		return new int[] { span(minWidth, density, COUNT_X), span(minHeight, density, COUNT_Y) };
	}

	private static int span(int size, float density, int count) {
		return Math.max(1, Math.min(count, (int) ((size + 30 * density) / (70 * density))));
	}

	public boolean findVacantCell(int[] xy, int spanX, int spanY) {
		return vacantCells(null).findVacantCell(xy, spanX, spanY);
	}

	void addWidget(View child, int cellX, int cellY, int spanX, int spanY) {
		addView(child, new CellLayoutParams(cellX, cellY, spanX, spanY));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			setTag(cellInfoAt((int) ev.getX(), (int) ev.getY()));
		return false;
	}

	/**
	 * The cell under (x, y): the widget that covers it, or a free 1x1 cell that may take a widget.
	 */
	CellInfo cellInfoAt(int x, int y) {
		final int cellX = (x - getPaddingLeft()) / Math.max(1, cellWidth);
		final int cellY = (y - getPaddingTop()) / Math.max(1, cellHeight);
		for (int i = getChildCount() - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
			if (cellX >= lp.cellX && cellX < lp.cellX + lp.cellHSpan && cellY >= lp.cellY && cellY < lp.cellY + lp.cellVSpan) {
				final CellInfo info = new CellInfo();
				info.view = child;
				info.screen = ((ViewGroup) getParent()).indexOfChild(this);
				info.cellX = lp.cellX;
				info.cellY = lp.cellY;
				info.spanX = lp.cellHSpan;
				info.spanY = lp.cellVSpan;
				info.valid = true;
				return info;
			}
		}
		final CellInfo info = vacantCells(null);
		info.cellX = cellX;
		info.cellY = cellY;
		info.spanX = 1;
		info.spanY = 1;
		info.valid = info.canAddWidget = x >= getPaddingLeft() && y >= getPaddingTop() && cellX < COUNT_X && cellY < COUNT_Y;
		return info;
	}

	/**
	 * A CellInfo of this page holding, for each free cell, the free rectangles that start there:
	 * one per width, each as tall as it can go. ignore counts as not there.
	 */
	CellInfo vacantCells(View ignore) {
		final boolean[][] occupied = occupied(ignore);
		final CellInfo info = new CellInfo();
		info.screen = ((ViewGroup) getParent()).indexOfChild(this);
		for (int y = 0; y < COUNT_Y; y++)
			for (int x = 0; x < COUNT_X; x++)
				for (int spanX = 1; x + spanX <= COUNT_X && !occupied[x + spanX - 1][y]; spanX++) {
					int spanY = 1;
					while (y + spanY < COUNT_Y && isRowFree(occupied, x, y + spanY, spanX))
						spanY++;
					final VacantCell cell = VacantCell.obtain();
					cell.x = x;
					cell.y = y;
					cell.spanX = spanX;
					cell.spanY = spanY;
					info.cells.add(cell);
				}
		info.valid = true;
		return info;
	}

	boolean isVacant(View ignore, int cellX, int cellY, int spanX, int spanY) {
		if (cellX < 0 || cellY < 0 || cellX + spanX > COUNT_X || cellY + spanY > COUNT_Y)
			return false;
		final boolean[][] occupied = occupied(ignore);
		for (int y = cellY; y < cellY + spanY; y++)
			if (!isRowFree(occupied, cellX, y, spanX))
				return false;
		return true;
	}

	private static boolean isRowFree(boolean[][] occupied, int x, int y, int spanX) {
		for (int i = x; i < x + spanX; i++)
			if (occupied[i][y])
				return false;
		return true;
	}

	private boolean[][] occupied(View ignore) {
		final boolean[][] occupied = new boolean[COUNT_X][COUNT_Y];
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child == ignore)
				continue;
			final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
			for (int x = lp.cellX; x < Math.min(COUNT_X, lp.cellX + lp.cellHSpan); x++)
				for (int y = lp.cellY; y < Math.min(COUNT_Y, lp.cellY + lp.cellVSpan); y++)
					occupied[x][y] = true;
		}
		return occupied;
	}

	int cellWidth() {
		return cellWidth;
	}

	int cellHeight() {
		return cellHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		cellWidth = (width - getPaddingLeft() - getPaddingRight()) / COUNT_X;
		cellHeight = (height - getPaddingTop() - getPaddingBottom()) / COUNT_Y;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
			lp.setCellPosition(cellWidth, cellHeight, 0, 0, getPaddingLeft(), getPaddingTop());
			child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
			child.layout(lp.pixelX, lp.pixelY, lp.pixelX + lp.width, lp.pixelY + lp.height);
		}
	}
}
