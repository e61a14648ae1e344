package info.wellavan.launcher7;

import android.animation.ValueAnimator;

class TestViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TestView view;

    TestViewUpdateListener(TestView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The result of getAnimatedValue() must be a Float or the cast throws; postInvalidate may
        // be called from any thread.
        view.rotationAngle = (Float) animation.getAnimatedValue();
        view.postInvalidate();
    }
}
