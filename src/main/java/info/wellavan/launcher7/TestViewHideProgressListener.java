/*
 * Maps animation progress onto the view's uiScale, which stays between 0.95 and 1.0 by the formula
 * 0.05 × progress + 0.95. While hiding, progress above 0.95 snaps straight to 1.0. While showing,
 * progress below 0.1 snaps to 0.95.
 */
package info.wellavan.launcher7;

import info.wellavan.launcher7.anim.TestViewProgressListener;

class TestViewHideProgressListener implements TestViewProgressListener {
    final TestView view;

    TestViewHideProgressListener(TestView view) {
        this.view = view;
    }

    @Override
    public void onProgress(float progress, boolean hiding) {
        if (hiding) {
            if (progress > 0.95f) {
                view.uiScale = 1.0f;
            } else {
                // For example, progress 0.5 gives 0.975, and progress 0.96 gives exactly 1.0 by
                // the branch above.
                view.uiScale = 0.05f * progress + 0.95f;
            }
        } else {
            if (progress < 0.1f) {
                view.uiScale = 0.95f;
            } else {
                view.uiScale = 0.05f * progress + 0.95f;
            }
        }
    }

}
