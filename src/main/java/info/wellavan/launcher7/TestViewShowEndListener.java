/*
 * Runs when the show animation ends. It clears view.hidden and wakes one thread waiting on
 * restoreLock. It then prepares each tile: TileWidget gets its launch-data check and WidgetTile
 * builds its jump animation. Finally it returns the shared state to IDLE and calls onHideComplete.
 */
package info.wellavan.launcher7;

import android.animation.Animator;
import android.util.Log;

import info.wellavan.launcher7.anim.AnimationListener;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.tiles.TileWidget;
import info.wellavan.launcher7.tiles.WidgetTile;

class TestViewShowEndListener extends AnimationListener {
    final TestView view;

    TestViewShowEndListener(TestView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.hidden = false;
        // restoreLock may be null. notify needs the lock's monitor, hence the synchronized block,
        // and it wakes only one waiting thread.
        if (view.restoreLock != null) {
            synchronized (view.restoreLock) {
                view.restoreLock.notify();
            }
        }

        for (Tile t : TestView.tiles) {
            if (t instanceof TileWidget) {
                ((TileWidget) t).hasLaunchData();
            } else if (t instanceof WidgetTile) {
                ((WidgetTile) t).buildJumpAnimation();
            }
        }
        TestView.state = LayoutMode.IDLE;
        view.onHideComplete();
        Log.i("gllauncher", "done... hide = " + view.hidden + " sel=" + view.selectedTile);
    }
}
