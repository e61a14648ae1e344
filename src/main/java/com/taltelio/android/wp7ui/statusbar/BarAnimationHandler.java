/*
 * Animates a panel passed as msg.obj, sliding it in or out by the status bar's measured height.
 * When arg2 is 1, it then queues a BarResetHandler to apply the new expanded state 375 ms later.
 * That delay matches the longer opening animation, so the state flips only once the panel has
 * settled.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

final class BarAnimationHandler extends Handler {

    final StatusBarView statusBar;

    BarAnimationHandler(final StatusBarView statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void handleMessage(final Message msg) {
        final View panel = (View) msg.obj;
        final boolean opening = msg.arg1 == 1 ? true : false,
                      closing = msg.arg2 == 1 ? true : false;

        // A null panel or a clock skips the animation but still reaches the closing step below.
        if (panel != null && !(panel instanceof WPDigitalClock)) {
            final int height = statusBar.getMeasuredHeight();

            // Opening moves from one bar height above to rest, and closing reverses it; with a
            // height of 48, opening runs from -48 to 0.
            final TranslateAnimation animation = new TranslateAnimation(0, 0,
                    opening ?  -height : 0, opening ? 0 : -height);

            animation.setInterpolator(opening ?
                    new BounceInterpolator() : new DecelerateInterpolator());
            animation.setDuration(opening ? 375 : 250);
            animation.setFillEnabled(true);
            // Fill after keeps the panel at its end offset once the animation stops.
            animation.setFillAfter(true);

            panel.startAnimation(animation);
        }

        // Apply the new state to the status bar after a delay.
        if (closing) {
            final BarResetHandler handler = new BarResetHandler(statusBar);
            // arg1 is carried over so the reset handler sets expanded only for an opening message.
            final Message flip = new Message(); flip.arg1 = msg.arg1;

            handler.sendMessageDelayed(flip, 375L);
        }
    }

}
