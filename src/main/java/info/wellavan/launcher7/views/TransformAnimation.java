/*
 * TranslateAnimation whose overrides report that it changes the transformation matrix but never
 * the view bounds; the constructor passes every argument straight to TranslateAnimation.
 */
package info.wellavan.launcher7.views;

import android.view.animation.TranslateAnimation;

class TransformAnimation extends TranslateAnimation {

    public TransformAnimation(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue,
			int toYType, float toYValue) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType,
				toYValue);
	}

	@Override
    public boolean willChangeTransformationMatrix() {
        return true;
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
