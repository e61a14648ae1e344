/*
 * Turns each broadcast received into a change notification for the listener, ignoring broadcasts
 * whenever the listener is not listening.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiReceiver extends BroadcastReceiver {

    final WifiListener listener;

    WifiReceiver(final WifiListener listener) {
    	this.listener = listener;
    }

    public void onReceive(final Context c, final Intent intent) {

    	if (listener.listening)
    		listener.notifyChange();

    }

}
