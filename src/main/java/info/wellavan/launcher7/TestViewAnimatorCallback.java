package info.wellavan.launcher7;

import com.a.a.a_2;
import com.a.a.b_2;

class TestViewAnimatorCallback implements b_2 {
    final TestView view;

    TestViewAnimatorCallback(TestView view) {
        this.view = view;
    }

    @Override
    public void a(a_2 animator) {
    }

    @Override
    public void d(a_2 animator) {
    }

    @Override
    public void b(a_2 animator) {
        // The field is nulled after the reset, so a later call does nothing until a tile is
        // selected again.
        if (view.selectedTile != null) {
            view.selectedTile.deselect(false);
            view.selectedTile.onReset();
            view.selectedTile = null;
        }
        view.draggedTile = null;
    }

    @Override
    public void c(a_2 animator) {
    }
}
