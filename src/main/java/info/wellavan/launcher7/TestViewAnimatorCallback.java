/*
 * Clears the view's selection state once an animation ends. It deselects the selected tile without
 * animating, resets it, and drops both the selected and the dragged tile references. Start, repeat
 * and cancel do nothing.
 */
package info.wellavan.launcher7;

import android.animation.Animator;

class TestViewAnimatorCallback implements Animator.AnimatorListener {
    final TestView view;

    TestViewAnimatorCallback(TestView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (view.selectedTile != null) {
            view.selectedTile.deselect(false);
            view.selectedTile.onReset();
            view.selectedTile = null;
        }
        // draggedTile is cleared even when no tile was selected.
        view.draggedTile = null;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
