/*
 * Applies a delayed state change to the status bar: expanded follows arg1, and the drop listener
 * fires only on expanding. Both motion flags then clear and the bar is redrawn.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.os.Handler;
import android.os.Message;

final class BarResetHandler extends Handler {
    final StatusBarView statusBar;

    BarResetHandler(final StatusBarView view) {
	    this.statusBar = view;
    }

    @Override
    public void handleMessage(final Message msg) {
        statusBar.expanded = msg.arg1 == 1;

        if (statusBar.expanded && statusBar.onDropListener != null)
            statusBar.onDropListener.onStateChanged();

        statusBar.dropping = false;
        statusBar.collapsing = false;

        statusBar.postInvalidate();
    }
}
