package info.wellavan.launcher7.views.drag;

/**
 * A view that takes drops. x and y are the screen position of the dragged view's top left corner.
 */
public interface DropTarget {
	void onDrop(DragSource source, int x, int y, Object dragInfo);
}
