package info.wellavan.launcher7;

import android.animation.Animator;
import android.os.Process;

import info.wellavan.launcher7.anim.AnimationListener;
import info.wellavan.launcher7.tiles.Tile;

/**
 * Only onAnimationEnd launches the tile, after restoring default thread priority; onAnimationCancel
 * just returns the state to IDLE.
 */
class TestViewAnimationEndListener extends AnimationListener {
    final TestView view;
    private final Tile tile;

    TestViewAnimationEndListener(TestView view, Tile tile) {
        this.view = view;
        this.tile = tile;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        TestView.state = LayoutMode.IDLE;
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        tile.launch();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        TestView.state = LayoutMode.IDLE;
    }
}
