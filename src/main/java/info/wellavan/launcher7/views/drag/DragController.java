package info.wellavan.launcher7.views.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs one drag at a time: an image of the dragged view follows the finger over the drag layer,
 * and on release the topmost drop target under the finger takes the drop.
 */
public class DragController {
	private DragSource dragSource;
	private View dragView;
	private final ArrayList<DragListener> listeners = new ArrayList<DragListener>();
	private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
	private final int[] location = new int[2];
	private boolean dragging;
	private Object dragInfo;
	private Bitmap dragBitmap;
	// screen position of the last down, of the finger now, and of the finger inside the dragged view
	private float downX, downY, lastX, lastY, offsetX, offsetY;

	public DragController(Context context) {
	}

	public void setDragSource(DragSource source) {
		dragSource = source;
	}

	/**
	 * The view that draws the dragged image (the drag layer).
	 */
	public void setDragView(View view) {
		dragView = view;
	}

	public void addDragListener(DragListener listener) {
		listeners.add(listener);
	}

	/**
	 * Targets added later lie on top and are tried first.
	 */
	public void addDropTarget(DropTarget target) {
		dropTargets.add(target);
	}

	/**
	 * Starts dragging v from the point of the last touch down.
	 */
	public void startDrag(View v, Object info) {
		v.getLocationOnScreen(location);
		offsetX = downX - location[0];
		offsetY = downY - location[1];
		lastX = downX;
		lastY = downY;
		dragBitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(dragBitmap));
		dragInfo = info;
		dragging = true;
		for (DragListener listener : listeners)
			listener.onDragStart(dragSource, info);
		dragView.invalidate();
	}

	boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getRawX();
			downY = ev.getRawY();
		} else if (dragging && ev.getAction() != MotionEvent.ACTION_MOVE) {
			// released right after the long press, before any move reached the layer
			onTouchEvent(ev);
		}
		return dragging;
	}

	boolean onTouchEvent(MotionEvent ev) {
		if (!dragging)
			return false;
		lastX = ev.getRawX();
		lastY = ev.getRawY();
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			drop();
			endDrag();
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			dragSource.onDropCompleted(null, false);
			endDrag();
		}
		dragView.invalidate();
		return true;
	}

	private void drop() {
		final int x = (int) lastX, y = (int) lastY;
		for (int i = dropTargets.size() - 1; i >= 0; i--) {
			final View target = (View) dropTargets.get(i);
			target.getLocationOnScreen(location);
			if (target.isShown() && x >= location[0] && y >= location[1] && x < location[0] + target.getWidth() && y < location[1] + target.getHeight()) {
				dropTargets.get(i).onDrop(dragSource, (int) (lastX - offsetX), (int) (lastY - offsetY), dragInfo);
				dragSource.onDropCompleted(target, true);
				return;
			}
		}
		dragSource.onDropCompleted(null, false);
	}

	private void endDrag() {
		dragging = false;
		dragInfo = null;
		dragBitmap.recycle();
		dragBitmap = null;
		for (DragListener listener : listeners)
			listener.onDragEnd();
	}

	void draw(Canvas canvas) {
		if (dragging) {
			dragView.getLocationOnScreen(location);
			canvas.drawBitmap(dragBitmap, lastX - offsetX - location[0], lastY - offsetY - location[1], null);
		}
	}
}
