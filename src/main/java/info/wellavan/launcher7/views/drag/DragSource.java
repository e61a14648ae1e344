package info.wellavan.launcher7.views.drag;

import android.view.View;

/**
 * Where a drag starts. Told when the drag ends, with the target that took the drop.
 */
public interface DragSource {
	void onDropCompleted(View target, boolean success);
}
