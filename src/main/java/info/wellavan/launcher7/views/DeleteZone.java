package info.wellavan.launcher7.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import info.wellavan.launcher7.views.drag.DragController;
import info.wellavan.launcher7.views.drag.DragListener;
import info.wellavan.launcher7.views.drag.DragSource;
import info.wellavan.launcher7.views.drag.DropTarget;
import info.wellavan.launcher7.widgets.WidgetChangeListener;

/**
 * Shown while a widget is dragged; a widget dropped on it leaves the screen and the saved list.
 */
public class DeleteZone extends ImageView implements DropTarget, DragListener {
	private WidgetChangeListener widgetDb;

	public DeleteZone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The drag controller finds the zone through addDropTarget; the zone needs no hold of it.
	 */
	public void setDragController(DragController dragController) {
	}

	public void setWidgetDb(WidgetChangeListener widgetDb) {
		this.widgetDb = widgetDb;
	}

	@Override
	public void onDragStart(DragSource source, Object info) {
		setVisibility(VISIBLE);
	}

	@Override
	public void onDragEnd() {
		setVisibility(INVISIBLE);
	}

	@Override
	public void onDrop(DragSource source, int x, int y, Object info) {
		final View view = ((CellInfo) info).view;
		((ViewGroup) view.getParent()).removeView(view);
		widgetDb.removeWidget((Integer) view.getTag());
	}
}
