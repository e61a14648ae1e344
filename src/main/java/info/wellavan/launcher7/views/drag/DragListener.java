package info.wellavan.launcher7.views.drag;

/**
 * Told when a drag starts and when it ends, whatever the drop.
 */
public interface DragListener {
	void onDragStart(DragSource source, Object dragInfo);

	void onDragEnd();
}
