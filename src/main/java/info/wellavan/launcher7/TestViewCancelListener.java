/*
 * Ties a tile launch to the end of an animation on the TestView. Both the end and cancel callbacks
 * return the shared static TestView.state to IDLE, so the state does not stay in another mode
 * however the animation stops.
 */
package info.wellavan.launcher7;

import android.animation.Animator;
import android.os.Process;

import info.wellavan.launcher7.anim.AnimationListener;
import info.wellavan.launcher7.tiles.Tile;

/**
 * Same rules as TestViewAnimationEndListener: onAnimationEnd restores priority then launches the
 * tile, while onAnimationCancel launches nothing.
 */
class TestViewCancelListener extends AnimationListener {
    final TestView view;
    private final Tile tile;

    TestViewCancelListener(TestView view, Tile tile) {
        this.view = view;
        this.tile = tile;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        TestView.state = LayoutMode.IDLE;
        // Priority is restored before the launch, so the launch runs at default priority whatever
        // priority the thread had during the animation.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        tile.launch();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        TestView.state = LayoutMode.IDLE;
    }
}
