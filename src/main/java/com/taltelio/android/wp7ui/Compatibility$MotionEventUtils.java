/*
 * Gives one pointer's horizontal velocity from a VelocityTracker, read after its velocity has been
 * computed.
 */
package com.taltelio.android.wp7ui;

import android.view.VelocityTracker;

/** Per-pointer motion values. */
public final class Compatibility$MotionEventUtils {

	private Compatibility$MotionEventUtils() {
	}

	public static float getXVelocity(VelocityTracker tracker, int pointerId) {
		return tracker.getXVelocity(pointerId);
	}
}
