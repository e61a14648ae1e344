package info.wellavan.launcher7;

import com.a.a.ad;
import com.a.a.w;

class TestViewUpdateListener implements ad {
    final TestView view;

    TestViewUpdateListener(TestView view) {
        this.view = view;
    }

    @Override
    public void a(w animation) {
        // The result of i() must be a Float or the cast throws; postInvalidate may be called from
        // any thread.
        view.rotationAngle = (Float) animation.i();
        view.postInvalidate();
    }
}
