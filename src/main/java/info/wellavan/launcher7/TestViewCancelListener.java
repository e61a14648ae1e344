package info.wellavan.launcher7;

import android.os.Process;

import com.a.a.a_2;

import info.wellavan.launcher7.anim.AnimationListener;
import info.wellavan.launcher7.tiles.Tile;

/**
 * Same rules as TestViewAnimationEndListener: b restores priority then launches the tile, while c
 * launches nothing.
 */
class TestViewCancelListener extends AnimationListener {
    final TestView view;
    private final Tile task;

    TestViewCancelListener(TestView view, Tile task) {
        this.view = view;
        this.task = task;
    }

    @Override
    public void b(a_2 animator) {
        TestView.state = LayoutMode.IDLE;
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        task.launch();
    }

    @Override
    public void c(a_2 animator) {
        TestView.state = LayoutMode.IDLE;
    }
}
